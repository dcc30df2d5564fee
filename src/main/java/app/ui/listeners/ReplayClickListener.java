/*
 * Stateless listener that posts a new ReplayEvent on every click; the single shared instance can
 * serve any number of views.
 */
package app.ui.listeners;

import android.view.View;

import events.ReplayEvent;
import events.EventBus;

/**
 * posts a {@link ReplayEvent} on click
 */
public final class ReplayClickListener implements View.OnClickListener {
    public static final ReplayClickListener instance = new ReplayClickListener();

    @Override
    public final void onClick(View ignore) {
        EventBus.post(new ReplayEvent());
    }
}
