/*
 * Stateless listener that posts a new NextEvent on every click; the single shared instance can
 * serve any number of views.
 */
package app.ui.listeners;

import android.view.View;

import events.EventBus;
import events.NextEvent;

/**
 * posts a {@link NextEvent} on click
 */
public final class NextSongClickListener implements View.OnClickListener {
    public static final NextSongClickListener instance = new NextSongClickListener();

    @Override
    public final void onClick(View view) {
        EventBus.post(new NextEvent());
    }
}
