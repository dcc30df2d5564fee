/*
 * Keeps a StyledPlayerControlView's open settings popup sized and anchored whenever the watched
 * view changes width or height.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.PopupWindow;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class PlayerLayoutChangeListener implements View.OnLayoutChangeListener {
    public final StyledPlayerControlView controlView;

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        StyledPlayerControlView vmParent = this.controlView;
        if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && vmParent.settingsWindow.isShowing()) {
            vmParent.updateSettingsWindowSize();
            int vmWidth = vmParent.getWidth();
            PopupWindow vmSide = vmParent.settingsWindow;
            int vmPP = vmSide.getWidth() + vmParent.settingsWindowMargin;
            PopupWindow vmChrome = vmParent.settingsWindow;
            int vmMili = -vmChrome.getHeight() - vmParent.settingsWindowMargin;
            // The popup's x is the control view's width minus the popup width and margin, and its
            // y is above the anchor by popup height plus margin; -1 width and height keep the
            // current size. E.g. width 1000, popup 300, margin 10 gives x 690.
            vmParent.settingsWindow.update(view, vmWidth - vmPP, vmMili, -1, -1);
        }
    }

    public PlayerLayoutChangeListener(StyledPlayerControlView controlView) {
        this.controlView = controlView;
    }
}
