/*
 * Runs on each layout change of the watched view and decides whether the controls overlay should
 * use minimal mode, measuring the player control view inside its padding. A mode flip is posted
 * back to the view as an f1_2 task with id 5. A width change outside minimal mode posts an
 * OverlayRunnable with id 1.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.widget.f1_2;

public final class ControlsLayoutChangeListener implements View.OnLayoutChangeListener {
    public final ControlsOverlay overlay;

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ControlsOverlay overlay = this.overlay;
        int width = (overlay.playerControlView.getWidth() - overlay.playerControlView.getPaddingLeft()) - overlay.playerControlView.getPaddingRight();
        int height = (overlay.playerControlView.getHeight() - overlay.playerControlView.getPaddingBottom()) - overlay.playerControlView.getPaddingTop();
        int centerWidthWithMargins = ControlsOverlay.getWidthWithMargins(overlay.centerControls);
        View centerControls = overlay.centerControls;
        int widthChanged = 0;
        // The center controls' padding is taken off their width with margins, and a null view
        // counts as zero padding.
        int centerWidth = centerWidthWithMargins - ((centerControls != null ? centerControls.getPaddingLeft() + centerControls.getPaddingRight() : 0) + 0);
        int centerHeightWithMargins = ControlsOverlay.getHeightWithMargins(overlay.centerControls);
        View centerControls2 = overlay.centerControls;
        int centerHeight = centerHeightWithMargins - (0 + (centerControls2 != null ? centerControls2.getPaddingTop() + centerControls2.getPaddingBottom() : 0));
        int timeAndOverflowWidth = ControlsOverlay.getWidthWithMargins(overlay.timeView) + ControlsOverlay.getWidthWithMargins(overlay.overflowShowButton);
        // Minimal mode is used when the view is too small for the center controls plus two bottom bars.
        boolean useMinimalMode = !(Math.max(centerWidth, timeAndOverflowWidth) < width && ControlsOverlay.getHeightWithMargins(overlay.bottomBar) * 2 + centerHeight < height);
        // The flag is written and the task posted only when the mode flips, so repeated layouts in
        // the same mode post nothing.
        if (overlay.isMinimalMode != useMinimalMode) {
            overlay.isMinimalMode = useMinimalMode;
            view.post(new f1_2(overlay, 5));
        }
        if (right - left != oldRight - oldLeft) {
            widthChanged = 1;
        }
        if (!overlay.isMinimalMode && widthChanged != 0) {
            view.post(new OverlayRunnable(overlay, 1));
        }
    }

    public ControlsLayoutChangeListener(ControlsOverlay overlay) {
        this.overlay = overlay;
    }
}
