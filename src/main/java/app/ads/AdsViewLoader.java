/*
 * Runnable that hides the service's player view and the ads web view, clears the web view's
 * history and cache, loads the given URL with the session id added as a sessionId query parameter,
 * and then calls the optional callback. For example, url "ads.html?a=1" with session "s1" loads
 * "ads.html?a=1&sessionId=s1".
 */
package app.ads;

import android.view.View;
import android.net.Uri;
import android.webkit.WebView;


import com.google.android.exoplayer2.ui.StyledPlayerView;

import icool.room.karaoke.player.exoplayer.ExoPlayerService;

import callbacks.AdsCallback;
import kotlin.jvm.internal.Intrinsics;

public final class AdsViewLoader implements Runnable {
    public final ExoPlayerService service;
    public final WebView adsView;
    public final String url;
    public final AdsCallback callback;
    public final String sessionId;

    public AdsViewLoader(ExoPlayerService exoPlayerService, WebView webView, String url, AdsCallback adsCallback, String sessionId) {
        this.service = exoPlayerService;
        this.adsView = webView;
        this.url = url;
        this.callback = adsCallback;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.service, "this$0");
        Intrinsics.checkNotNullParameter(this.adsView, "$adsView");
        Intrinsics.checkNotNullParameter(this.url, "$url");
        Intrinsics.checkNotNullParameter(this.sessionId, "$sessionId");
        // A null player view throws before the web view is touched or loaded.
        StyledPlayerView styledPlayerView = this.service.playerView;
        if (styledPlayerView != null) {
            styledPlayerView.setVisibility(View.INVISIBLE);
            this.adsView.setVisibility(View.INVISIBLE);
            this.adsView.clearHistory();
            this.adsView.clearCache(true);
            Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
            buildUpon.appendQueryParameter("sessionId", this.sessionId);
            this.adsView.loadUrl(buildUpon.build().toString());
            // onLoaded fires once the load has been requested; WebView loads pages asynchronously,
            // so the page may not have finished.
            AdsCallback adsCallback = this.callback;
            if (adsCallback != null) {
                adsCallback.onLoaded();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
    }
}
