/*
 * Blocks whichever thread runs it for five seconds, then marks RoomState as not initialized.
 */
package app.karaoke.tasks;

import app.session.RoomState;

import lombok.SneakyThrows;

public final class DelayedResetRunnable implements Runnable {
    public static final DelayedResetRunnable INSTANCE = new DelayedResetRunnable();

    @Override
    @SneakyThrows
    public final void run() {
        // An interrupt during the sleep is rethrown unchecked by @SneakyThrows, and the reset is
        // skipped.
        Thread.sleep(5000L);
        RoomState.Companion companion = RoomState.Companion;
        RoomState.initialized.set(false);
    }

}
