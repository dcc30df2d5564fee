/*
 * Posts a SeekEvent with the slider's value once a touch drag ends; starting a drag posts nothing.
 */
package app.ui.listeners

import com.google.android.material.slider.Slider.OnSliderTouchListener
import com.google.android.material.slider.Slider
import events.SeekEvent
import events.EventBus

class SeekBarChangeListener : OnSliderTouchListener {

    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        // Float.toInt truncates toward zero, so a value of 42.9 posts 42.
        EventBus.post(SeekEvent(slider.value.toInt()))
    }
}
