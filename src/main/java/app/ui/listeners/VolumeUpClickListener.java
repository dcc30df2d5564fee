package app.ui.listeners;

import android.view.View;

import events.EventBus;
import events.VolumeEvent;

/**
 * posts an {@link VolumeEvent} with the flag on on click
 */
public final class VolumeUpClickListener implements View.OnClickListener {
    /**
     * It holds no state, so this single instance can be set on every volume-up view.
     */
    public static final VolumeUpClickListener instance = new VolumeUpClickListener();

    @Override
    public final void onClick(View view) {
        // null and 2 are passed as given. Only the flag differs from VolumeDownClickListener.
        EventBus.post(new VolumeEvent(true, null));
    }
}
