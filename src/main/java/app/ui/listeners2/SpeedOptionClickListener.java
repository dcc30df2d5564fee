/*
 * Handles a tap on one row of the playback speed list, then closes the settings popup.
 */
package app.ui.listeners2;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class SpeedOptionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.PlaybackSpeedAdapter adapter;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StyledPlayerControlView.PlaybackSpeedAdapter speedholder = this.adapter;
        int whichIndex = this.position;
        if (whichIndex != speedholder.selectedIndex) {
            // Speeds are stored as integers times 100, e.g. 150 becomes 1.5f; tapping the row that
            // is already selected skips the speed change but still dismisses the popup.
            float speed = speedholder.playbackSpeedsMultBy100[whichIndex] / 100.0f;
            StyledPlayerControlView.setPlaybackSpeed(speedholder.this$0, speed);
        }
        speedholder.this$0.settingsWindow.dismiss();
    }

    public SpeedOptionClickListener(StyledPlayerControlView.PlaybackSpeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
