/*
 * Reacts to ad events for the service's player: on LOADED it logs the current media item's ads id
 * beside the service's session id and, when they match, shows the player view and starts playback;
 * on COMPLETED it records an analytics event with the item's URI, stops the player and hides the
 * view. Both branches read the shared service.player, sessionId and logTag, and throw an
 * uninitialized-property exception naming "player" when the player is null. Other event types are
 * ignored.
 */
package app.ads;

import android.view.View;
import android.net.Uri;
import android.util.Log;

import app.mobileweb.Analytics;
import kotlin.collections.MapsKt;
import logging.ErrorLogger;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import icool.room.karaoke.player.exoplayer.ExoPlayerService;

public final class AdVisibilityListener implements AdEvent.AdEventListener {
    public final ExoPlayerService service;
    public final StyledPlayerView playerView;

    public AdVisibilityListener(ExoPlayerService exoPlayerService, StyledPlayerView styledPlayerView) {
        this.service = exoPlayerService;
        this.playerView = styledPlayerView;
    }

    @Override // com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener
    public final void onAdEvent(AdEvent adEvent) {
        // Fails at once if the listener was built with a null service or view.
        Intrinsics.checkNotNullParameter(this.service, "this$0");
        Intrinsics.checkNotNullParameter(this.playerView, "$playerView");
        if (adEvent.getType() == AdEvent.AdEventType.LOADED) {
            String logTag = this.service.logTag;
            StringBuilder logMessage = new StringBuilder("Ads is loaded!! sessionId:");
            ExoPlayer exoPlayerWrapper = this.service.player;
            if (exoPlayerWrapper != null) {
                MediaItem currentItem = exoPlayerWrapper.getCurrentMediaItem();
                MediaItem.LocalConfiguration localConfiguration;
                MediaItem.AdsConfiguration tag;
                Object obj = null;
                // The session id, the current media item's ads id, is only logged here; any
                // missing link in the chain yields null.
                Object sessionId = (currentItem == null || (localConfiguration = currentItem.localConfiguration) == null || (tag = localConfiguration.adsConfiguration) == null) ? null : tag.adsId;
                logMessage.append(sessionId);
                logMessage.append(" currentSessionId: ");
                logMessage.append(this.service.sessionId);
                Log.i(logTag, logMessage.toString());
                // The player is read again and the ads id recomputed, this time for the session
                // comparison rather than for logging.
                ExoPlayer exoPlayerWrapper2 = this.service.player;
                if (exoPlayerWrapper2 != null) {
                    MediaItem currentItem2 = exoPlayerWrapper2.getCurrentMediaItem();
                    MediaItem.LocalConfiguration localConfiguration2;
                    MediaItem.AdsConfiguration tag2;
                    if (!(currentItem2 == null || (localConfiguration2 = currentItem2.localConfiguration) == null || (tag2 = localConfiguration2.adsConfiguration) == null)) {
                        obj = tag2.adsId;
                    }
                    // Only show and start the player when the loaded ad belongs to the current session.
                    if (Intrinsics.areEqual(obj, this.service.sessionId)) {
                        this.playerView.setVisibility(View.VISIBLE);
                        Player playbackController = this.service.player;
                        if (playbackController != null) {
                            playbackController.setPlayWhenReady(true);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
        } else if (adEvent.getType() == AdEvent.AdEventType.COMPLETED) {
            Log.i(this.service.logTag, "Ads is completed!!");
            Analytics.Companion analyticsCompanion = Analytics.Companion;
            Analytics analytics = analyticsCompanion.getInstance();
            Pair[] pairArr = new Pair[1];
            ExoPlayer exoPlayerWrapper3 = this.service.player;
            if (exoPlayerWrapper3 != null) {
                MediaItem currentItem3 = exoPlayerWrapper3.getCurrentMediaItem();
                MediaItem.LocalConfiguration localConfiguration3;
                Uri uri;
                String url;
                // A missing item, configuration or URI gives an empty url, so the event is still
                // logged.
                if (currentItem3 == null || (localConfiguration3 = currentItem3.localConfiguration) == null || (uri = localConfiguration3.uri) == null || (url = uri.toString()) == null) {
                    url = "";
                }
                pairArr[0] = new Pair<>("url", url);
                analytics.logEvent("event_completed_video", MapsKt.mapOf(pairArr));
                // A failure in stop is logged rather than thrown, so the view is still hidden
                // afterwards.
                try {
                    Player playbackController2 = this.service.player;
                    if (playbackController2 != null) {
                        playbackController2.stop();
                    } else {
                        // This exception is thrown inside the try, so the catch below logs it and
                        // it does not leave the method.
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e, this.service.logTag);
                }
                // View.INVISIBLE keeps the view's layout space.
                this.playerView.setVisibility(View.INVISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
        }
    }
}
