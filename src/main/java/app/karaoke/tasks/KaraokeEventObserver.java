package app.karaoke.tasks;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.v_2;

import bus.AppEvent;
import events.SyncEvent;

import databinding.KaraokeBinding;

import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;

import lombok.RequiredArgsConstructor;

import reactive.EventCallback;

import wg.i_2;

@RequiredArgsConstructor
public final class KaraokeEventObserver implements v_2, EventCallback {
    public final KaraokeActivity activity;

    @Override
    public final void accept(Object obj) {
        KaraokeActivity activity = this.activity;
        AppEvent event = (AppEvent) obj;
        int DEFAULT_INDEX = KaraokeActivity.DEFAULT_INDEX;
        i_2.f(activity, "this$0");
        if (event instanceof SyncEvent) {
            // The message says the song list is full; the value 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity, "Danh sách bài hát đã đầy!", 1).show();
        }
    }

    @Override
    public final void d(Object obj) {
        KaraokeActivity activity = this.activity;
        Boolean bool = (Boolean) obj;
        int DEFAULT_INDEX = KaraokeActivity.DEFAULT_INDEX;
        i_2.f(activity, "this$0");
        KaraokeBinding binding = activity.binding;
        if (binding != null) {
            View view = binding.overlay;
            i_2.e(bool, "it");
            // True shows the overlay, false makes it invisible while it keeps its layout space.
            view.setVisibility(bool.booleanValue() ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        i_2.m("binding");
        throw null;
    }
}
