/*
 * Ready callback that refreshes the owner's component once: the first onReady sets owner.injected
 * and then calls refresh on owner.get(), cast to Refreshable.
 */
package app.karaoke.tasks;

import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;

import readiness.ReadyListener;

public final class ComponentInjectCallback implements ReadyListener {
    public final InjectableActivity owner;

    @Override
    public void onReady() {
        // The flag is set before refresh, so any later onReady call does nothing.
        if (!owner.injected) {
            owner.injected = true;
            Refreshable refreshable = (Refreshable) owner.get();
            // This cast throws ClassCastException unless owner is a KaraokeActivity.
            KaraokeActivity activity = (KaraokeActivity) owner;
            refreshable.refresh();
        }
    }

    public ComponentInjectCallback(InjectableActivity owner) {
        this.owner = owner;
    }
}
