/*
 * Handles a tap on a search suggestion. It hides the suggestion list, searches for the tapped
 * text, and writes the same text into the view model's query LiveData.
 */
package app.karaoke.tasks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.MutableLiveData;

import icool.room.karaoke.databinding.KaraokeBinding;

import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class SongItemClickListener implements AdapterView.OnItemClickListener {
    public final KaraokeActivity activity;

    public SongItemClickListener(KaraokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KaraokeActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        KaraokeBinding binding = activity.binding;
        String dataItem;
        if (binding != null) {
            binding.suggestionList.setVisibility(View.INVISIBLE);
            KaraokeViewModel viewModel = activity.getViewModel();
            ArrayAdapter<String> arrayAdapter = activity.suggestionAdapter;
            String selectedText = "";
            // A missing adapter, or a null item at position, falls back to an empty search string.
            if (arrayAdapter == null || (dataItem = arrayAdapter.getItem(position)) == null) {
                dataItem = "";
            }
            // The search is started before query is updated, so observers of query see the new
            // text only after search has been called.
            viewModel.search(dataItem);
            MutableLiveData<String> query = activity.getViewModel().query;
            ArrayAdapter<String> arrayAdapter2 = activity.suggestionAdapter;
            if (arrayAdapter2 != null) {
                // The item is read again here instead of reusing dataItem, with the same
                // empty-string fallback for a missing adapter or a null item.
                String dataItem2 = arrayAdapter2.getItem(position);
                if (dataItem2 != null) {
                    selectedText = dataItem2;
                }
            }
            // setValue must be called on the main thread; item clicks are delivered there.
            query.setValue(selectedText);
            return;
        }
        // Without a binding, nothing is hidden or searched, and this throws.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

}
