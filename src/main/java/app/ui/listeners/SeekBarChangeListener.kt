package app.ui.listeners

import c8.b_2
import com.google.android.material.slider.Slider
import events.CountEvent
import events.EventBus

class SeekBarChangeListener : b_2<Slider> {

    override fun a(slider: Slider) {
    }

    override fun b(slider: Slider) {
        // The Float value truncates toward zero, so 3.7 posts a count of 3.
        EventBus.post(CountEvent(slider.value.toInt()))
    }
}
