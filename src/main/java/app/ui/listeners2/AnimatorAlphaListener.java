/*
 * Pushes each animation frame onto one of two targets chosen by actionId. With id 0 the animated
 * Float goes to a ControlsOverlay's animateOverflow, and with any other id it becomes the alpha of
 * a ClearTextEndIconDelegate's end icon view.
 */
package app.ui.listeners2;

import android.animation.ValueAnimator;

import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.EndIconDelegate;

public final class AnimatorAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final int actionId;
    public final Object target;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.actionId) {
            case 0:
                ControlsOverlay overlay = (ControlsOverlay) this.target;
                overlay.animateOverflow((Float) valueAnimator.getAnimatedValue());
                return;
            default:
                // Every id other than 0 lands here, so target must be a ClearTextEndIconDelegate
                // or this cast throws ClassCastException.
                EndIconDelegate delegate = (ClearTextEndIconDelegate) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                delegate.endIconView.setAlpha(floatValue);
                return;
        }
    }

    public AnimatorAlphaListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }
}
