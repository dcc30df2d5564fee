/*
 * Applies each animator frame, read as a Float, to a target picked by actionId. Id 0 forwards it
 * to ControlsOverlay.animateOverflow, and id 1 uses it as alpha for the overlay's background,
 * center and minimal control views. Every other id uses it as both X and Y scale of a
 * ClearTextEndIconDelegate's end icon.
 */
package app.ui.listeners2;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.EndIconDelegate;

public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int actionId;
    public final Object target;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.actionId) {
            case 0:
                ControlsOverlay overlay = (ControlsOverlay) this.target;
                overlay.animateOverflow((Float) valueAnimator.getAnimatedValue());
                return;
            case 1:
                ControlsOverlay fadingOverlay = (ControlsOverlay) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Each of the three views may be null and is then skipped, so one missing view
                // does not stop the fade of the others.
                View background = fadingOverlay.controlsBackground;
                if (background != null) {
                    background.setAlpha(floatValue);
                }
                View center = fadingOverlay.centerControls;
                if (center != null) {
                    center.setAlpha(floatValue);
                }
                View minimal = fadingOverlay.minimalControls;
                if (minimal != null) {
                    minimal.setAlpha(floatValue);
                    return;
                }
                return;
            default:
                EndIconDelegate delegate = (ClearTextEndIconDelegate) this.target;
                // Both axes get the same value, which keeps the icon's aspect ratio; for example,
                // 0.5 halves its width and its height.
                float scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                delegate.endIconView.setScaleX(scale);
                delegate.endIconView.setScaleY(scale);
                return;
        }
    }

    public AnimatorUpdateListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }
}
