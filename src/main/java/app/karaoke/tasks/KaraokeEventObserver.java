/*
 * Observer for KaraokeActivity with two roles. As an RxJava consumer, it shows a long toast for
 * each SyncEvent. As a LiveData observer, it shows or hides the binding's overlay view from a
 * Boolean.
 */
package app.karaoke.tasks;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import bus.AppEvent;
import events.SyncEvent;

import icool.room.karaoke.databinding.KaraokeBinding;

import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class KaraokeEventObserver implements Observer<Object>, Consumer<Object> {
    public final KaraokeActivity activity;

    public KaraokeEventObserver(KaraokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        KaraokeActivity activity = this.activity;
        // A value that is not an AppEvent throws ClassCastException; event types other than
        // SyncEvent are ignored.
        AppEvent event = (AppEvent) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (event instanceof SyncEvent) {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity, "Danh sách bài hát đã đầy!", 1).show();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        KaraokeActivity activity = this.activity;
        Boolean showOverlay = (Boolean) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        KaraokeBinding binding = activity.binding;
        if (binding != null) {
            View view = binding.overlay;
            Intrinsics.checkNotNullExpressionValue(showOverlay, "it");
            // INVISIBLE keeps the overlay's layout space, so showing it again does not shift other
            // views.
            view.setVisibility(showOverlay.booleanValue() ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // A null binding means the activity's view binding was never assigned, so this throws
        // instead of touching any views.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
