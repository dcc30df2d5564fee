package app.ads;

import android.net.Uri;
import android.webkit.WebView;


import com.google.android.exoplayer2.ui.StyledPlayerView;

import icool.room.karaoke.player.exoplayer.ExoPlayerService;

import callbacks.AdsCallback;
import kotlin.jvm.internal.Intrinsics;

/**
 * Posted work that hides both views and loads the ads page for one session into the WebView.
 */
public final class AdsViewLoader implements Runnable {
    public final /* synthetic */ ExoPlayerService service;
    public final /* synthetic */ WebView adsView;
    public final /* synthetic */ String url;
    public final /* synthetic */ AdsCallback callback;
    public final /* synthetic */ String sessionId;

    public AdsViewLoader(ExoPlayerService exoPlayerService, WebView webView, String str, AdsCallback adsCallback, String str2) {
        this.service = exoPlayerService;
        this.adsView = webView;
        this.url = str;
        this.callback = adsCallback;
        this.sessionId = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = ExoPlayerService.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(this.service, "this$0");
        Intrinsics.checkNotNullParameter(this.adsView, "$adsView");
        Intrinsics.checkNotNullParameter(this.url, "$url");
        Intrinsics.checkNotNullParameter(this.sessionId, "$sessionId");
        // Throws if the service's player view is unset, before anything is hidden or loaded.
        StyledPlayerView styledPlayerView = this.service.playerView;
        if (styledPlayerView != null) {
            styledPlayerView.setVisibility(4);
            this.adsView.setVisibility(4);
            // Clearing history and cache first keeps the previous session's page from being shown
            // or reused.
            this.adsView.clearHistory();
            this.adsView.clearCache(true);
            Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
            buildUpon.appendQueryParameter("sessionId", this.sessionId);
            this.adsView.loadUrl(buildUpon.build().toString());
            AdsCallback adsCallback = this.callback;
            if (adsCallback != null) {
                // Called right after loadUrl starts, not when the page has finished loading. A
                // null callback is skipped.
                adsCallback.onLoaded();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
    }
}
