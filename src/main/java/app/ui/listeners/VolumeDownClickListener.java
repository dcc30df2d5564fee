package app.ui.listeners;

import android.view.View;

import events.EventBus;
import events.VolumeEvent;

/**
 * posts an {@link VolumeEvent} with the flag off on click
 */
public final class VolumeDownClickListener implements View.OnClickListener {
    /**
     * It holds no state, so this single instance can be set on every volume-down view.
     */
    public static final VolumeDownClickListener instance = new VolumeDownClickListener();

    @Override
    public final void onClick(View view) {
        // null and 2 are passed as given. Only the flag differs from VolumeUpClickListener.
        EventBus.post(new VolumeEvent(false, null));
    }
}
