package app.ui.listeners;

import android.view.View;

import events.ClearEvent;
import events.EventBus;

/**
 * posts a {@link ClearEvent} on click
 */
public final class VocalClickListener implements View.OnClickListener {
    /**
     * This instance holds no state, so it can be shared by every view it is set on.
     */
    public static final VocalClickListener instance = new VocalClickListener();

    @Override
    public final void onClick(View ignore) {
        final EventBus eventBus = EventBus.INSTANCE;
        EventBus.post(new ClearEvent());
    }
}
