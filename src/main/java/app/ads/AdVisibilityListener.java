package app.ads;

import android.net.Uri;
import android.util.Log;

import app.mobileweb.Analytics;
import collections.MapUtils;
import logging.ErrorLogger;
import app.ui.callback.ExoPlayerWrapper;
import app.ui.callback.MediaItemHolder;
import app.ui.callback.PlaybackController;
import runtime.Checks;
import tuples.Pair;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import icool.room.karaoke.player.exoplayer.ExoPlayerService;

/**
 * Reacts to ad events for the player view: shows and starts playback on LOADED, logs analytics and
 * stops and hides on COMPLETED. All other event types are ignored.
 */
public final class AdVisibilityListener implements AdEvent.AdEventListener {
    public final /* synthetic */ ExoPlayerService service;
    public final /* synthetic */ StyledPlayerView playerView;

    public AdVisibilityListener(ExoPlayerService exoPlayerService, StyledPlayerView styledPlayerView) {
        this.service = exoPlayerService;
        this.playerView = styledPlayerView;
    }

    @Override // com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener
    public final void onAdEvent(AdEvent adEvent) {
        int i = ExoPlayerService.DEFAULT_FLAG;
        Checks.checkNotNullParameter(this.service, "this$0");
        Checks.checkNotNullParameter(this.playerView, "$playerView");
        if (adEvent.getType() == AdEvent.AdEventType.LOADED) {
            String logTag = this.service.logTag;
            StringBuilder a11 = android.support.v4.media.c_2.a("Ads is loaded!! sessionId:");
            ExoPlayerWrapper exoPlayerWrapper = this.service.player;
            if (exoPlayerWrapper != null) {
                MediaItemHolder currentItem = exoPlayerWrapper.currentItem();
                MediaItemHolder.Configuration localConfiguration;
                MediaItemHolder.Tag tag;
                Object obj = null;
                // The session id from the current media item's tag is only logged here; any
                // missing link in the chain yields null.
                Object sessionId = (currentItem == null || (localConfiguration = currentItem.localConfiguration) == null || (tag = localConfiguration.tag) == null) ? null : tag.sessionId;
                a11.append(sessionId);
                a11.append(" currentSessionId: ");
                a11.append(this.service.sessionId);
                Log.i(logTag, a11.toString());
                ExoPlayerWrapper exoPlayerWrapper2 = this.service.player;
                if (exoPlayerWrapper2 != null) {
                    MediaItemHolder currentItem2 = exoPlayerWrapper2.currentItem();
                    MediaItemHolder.Configuration localConfiguration2;
                    MediaItemHolder.Tag tag2;
                    // Read again after logging, so the comparison uses the item current at this
                    // point. obj stays null when any link is missing.
                    if (!(currentItem2 == null || (localConfiguration2 = currentItem2.localConfiguration) == null || (tag2 = localConfiguration2.tag) == null)) {
                        obj = tag2.sessionId;
                    }
                    // Only show and start the player when the loaded ad belongs to the current session.
                    if (Checks.areEqual(obj, this.service.sessionId)) {
                        // 0 is View.VISIBLE.
                        this.playerView.setVisibility(0);
                        PlaybackController playbackController = this.service.player;
                        if (playbackController != null) {
                            playbackController.setPlayWhenReady(true);
                        } else {
                            // An unset player throws rather than silently skipping playback; the
                            // same holds on every branch that reads the player.
                            Checks.throwUninitializedProperty("player");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Checks.throwUninitializedProperty("player");
                    throw null;
                }
            } else {
                Checks.throwUninitializedProperty("player");
                throw null;
            }
        } else if (adEvent.getType() == AdEvent.AdEventType.COMPLETED) {
            Log.i(this.service.logTag, "Ads is completed!!");
            Analytics.Companion analyticsCompanion = Analytics.Companion.INSTANCE;
            Analytics analytics = Analytics.Companion.instance;
            Pair[] pairArr = new Pair[1];
            ExoPlayerWrapper exoPlayerWrapper3 = this.service.player;
            if (exoPlayerWrapper3 != null) {
                MediaItemHolder currentItem3 = exoPlayerWrapper3.currentItem();
                MediaItemHolder.Configuration localConfiguration3;
                Uri uri;
                String url;
                // Analytics always gets a string. A missing item, configuration or uri falls back
                // to an empty url.
                if (currentItem3 == null || (localConfiguration3 = currentItem3.localConfiguration) == null || (uri = localConfiguration3.uri) == null || (url = uri.toString()) == null) {
                    url = "";
                }
                pairArr[0] = new Pair<>("url", url);
                analytics.logEvent("event_completed_video", MapUtils.mapOf(pairArr));
                // A failure while stopping is only logged, so the view is still hidden afterwards.
                try {
                    PlaybackController playbackController2 = this.service.player;
                    if (playbackController2 != null) {
                        playbackController2.stop();
                    } else {
                        Checks.throwUninitializedProperty("player");
                        throw null;
                    }
                } catch (Throwable th2) {
                    ErrorLogger.log(th2, this.service.logTag);
                }
                // 4 is View.INVISIBLE, which keeps the view's layout space.
                this.playerView.setVisibility(4);
            } else {
                Checks.throwUninitializedProperty("player");
                throw null;
            }
        }
    }
}
