package app.ui.listeners;

import android.view.View;

import events.EventBus;
import events.RefreshEvent;

/**
 * posts a {@link RefreshEvent} on click
 */
public final class InfoClickListener implements View.OnClickListener {
    /**
     * This instance holds no state, so it can be shared by every view it is set on.
     */
    public static final InfoClickListener instance = new InfoClickListener();

    @Override
    public final void onClick(View view) {
        final EventBus eventBus = EventBus.INSTANCE;
        EventBus.post(new RefreshEvent());
    }
}
