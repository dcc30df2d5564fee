/*
 * Applies a track chosen in the player settings list to the player's track selection parameters,
 * then tells the adapter and closes the popup. It copies the current overrides, drops each
 * override of the same track type, and adds one that selects only this track index in its group.
 * It also re-enables that track type if it was disabled. Without a player the click does nothing.
 */
package app.ui.listeners2;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.TrackSelectionAdapter adapter;
    public final TrackGroup trackGroup;
    public final StyledPlayerControlView.TrackInformation track;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StyledPlayerControlView.TrackSelectionAdapter refCon = this.adapter;
        TrackGroup group = this.trackGroup;
        StyledPlayerControlView.TrackInformation trackInfo = this.track;
        Player playbackController = refCon.this$0.player;
        if (playbackController != null) {
            TrackSelectionParameters parameters = playbackController.getTrackSelectionParameters();
            TrackSelectionOverrides currentOverrides = parameters.trackSelectionOverrides;
            ImmutableMap map = currentOverrides.overrides;
            // The overrides map is immutable, so it is copied into a mutable map before editing.
            HashMap hashMap = new HashMap(map);
            TrackSelectionOverrides.TrackSelectionOverride its = new TrackSelectionOverrides.TrackSelectionOverride(group, ImmutableList.of(Integer.valueOf(trackInfo.trackIndex)));
            int trackType = its.getTrackType();
            // Removing same-type overrides leaves one override for this type after the put below,
            // e.g. choosing a new audio track replaces the old audio override instead of adding a
            // second.
            Iterator it = hashMap.values().iterator();
            while (it.hasNext()) {
                TrackSelectionOverrides.TrackSelectionOverride existing = (TrackSelectionOverrides.TrackSelectionOverride) it.next();
                if (existing.getTrackType() == trackType) {
                    it.remove();
                }
            }
            TrackGroup overrideGroup = its.trackGroup;
            hashMap.put(overrideGroup, its);
            TrackSelectionOverrides newOverrides = new TrackSelectionOverrides(hashMap);
            // The chosen track's type is taken off the disabled set, so a type that was turned off
            // plays again once a track of it is picked.
            HashSet hashSet = new HashSet(parameters.disabledTrackTypes);
            hashSet.remove(Integer.valueOf(trackInfo.trackGroupInfo.trackType));
            Player playbackController2 = refCon.this$0.player;
            playbackController2.setTrackSelectionParameters(parameters.buildUpon().setTrackSelectionOverrides(newOverrides).setDisabledTrackTypes(hashSet).build());
            refCon.onTrackSelection(trackInfo.trackName);
            refCon.this$0.settingsWindow.dismiss();
        }
    }

    public TrackOptionClickListener(StyledPlayerControlView.TrackSelectionAdapter adapter, TrackGroup trackGroup, StyledPlayerControlView.TrackInformation track) {
        this.adapter = adapter;
        this.trackGroup = trackGroup;
        this.track = track;
    }
}
