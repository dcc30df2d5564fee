package app.karaoke.adapter;

import android.view.View;

import app.dialogs.SessionDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves many screens; actionId picks the branch and fixes the runtime type
 * target must have, or the cast throws ClassCastException.
 */
public final class SwitchClickListener implements View.OnClickListener {
  public final int actionId;

  public final Object target;

  public SwitchClickListener(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    // Ids 0 to 9 have their own cases; any other id is treated as a SessionDialog.
    switch (actionId) {
      default: {
        SessionDialog dialog = (SessionDialog) target;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The confirmation is sent before dismissing so the receiver gets it even as the dialog
        // closes.
        dialog.callback.invoke(Boolean.TRUE);
        dialog.dismiss();
        return;
      }
    }
  }
}
