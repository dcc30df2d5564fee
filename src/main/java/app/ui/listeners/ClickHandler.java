/*
 * Click listener whose kind picks the action on the owning controller fragment: kind 0 posts a
 * vocal on/off event chosen from the button's current label, and any other kind opens the service
 * dialog for the clicked view.
 */
package app.ui.listeners;

import android.graphics.Rect;
import android.view.View;

import icool.room.karaoke.databinding.ControllerFragmentBinding;
import kotlin.jvm.internal.Intrinsics;

import app.dialogs.ServiceDialog;

import events.EventBus;
import events.VocalEvent;

import icool.room.karaoke.R;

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
                final ControllerFragmentBinding binding = controller.binding;
                // A click that arrives before the binding is set throws an uninitialized-property
                // exception instead of posting an event.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // the button text says which vocal state a click switches to
                if (Intrinsics.areEqual(binding.tvChangeVocal.getText(), controller.requireContext().getString(R.string.btn_vocal_on))) {
                    EventBus.post(new VocalEvent(true));
                } else {
                    EventBus.post(new VocalEvent(false));
                }
                return;
            }
            default: {
                // The rect is filled with the view's visible bounds in global (root view)
                // coordinates and handed to the dialog together with the fragment's context.
                Rect localRect = new Rect();
                view.getGlobalVisibleRect(localRect);
                new ServiceDialog(owner.requireContext(), localRect).show();
                return;
            }
        }
    }
}
