package app.ui.listeners;

import android.graphics.Rect;
import android.view.View;

import app.databinding.ControllerBinding;

import app.dialogs.ServiceDialog;

import events.EventBus;
import events.FlagEvent;

import icool.room.karaoke.R;

/**
 * Kind 0 switches vocals on click; every other kind opens the service dialog.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final ControllerFragment owner;
    public ClickHandler(ControllerFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ControllerFragment controller = owner;
                final ControllerBinding binding = controller.binding;
                if (binding == null) {
                    wg.i_2.m("binding");
                    throw null;
                }
                // the button text says which vocal state a click switches to
                if (wg.i_2.a(binding.vocalButton.getText(), controller.V().getString(R.string.btn_vocal_on))) {
                    EventBus.events.post(new FlagEvent(true));
                } else {
                    EventBus.events.post(new FlagEvent(false));
                }
                return;
            }
            default: {
                // The boolean result is ignored, so the dialog opens even when the view is not
                // visible.
                Rect localRect = new Rect();
                view.getGlobalVisibleRect(localRect);
                // The dialog gets the view's on-screen rectangle.
                new ServiceDialog(owner.y0(), localRect).show();
                return;
            }
        }
    }
}
