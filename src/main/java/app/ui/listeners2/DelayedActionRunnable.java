/*
 * Runnable for a ControlsOverlay that branches on actionId: 0 calls onDelayElapsed, and any other
 * id starts the main bar's hide animation and schedules hideProgressBarRunnable 2000 ms, two
 * seconds, later.
 */
package app.ui.listeners2;

public final class DelayedActionRunnable implements Runnable {
    public final int actionId;
    public final ControlsOverlay overlay;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.overlay.onDelayElapsed();
                return;
            default:
                ControlsOverlay controlsOverlay = this.overlay;
                controlsOverlay.hideMainBarAnimator.start();
                controlsOverlay.postDelayedRunnable(controlsOverlay.hideProgressBarRunnable, 2000L);
                return;
        }
    }

    public DelayedActionRunnable(ControlsOverlay controlsOverlay, int actionId) {
        this.actionId = actionId;
        this.overlay = controlsOverlay;
    }
}
