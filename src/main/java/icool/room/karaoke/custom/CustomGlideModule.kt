/*
 * Sets app-wide Glide defaults and routes its network image loads through OkHttp. Requests prefer
 * 16-bit RGB_565 bitmaps and cache both the fetched data and the decoded, transformed results on
 * disk. Loads of a GlideUrl as an InputStream go through an OkHttp client with short 300 ms
 * timeouts.
 */
package icool.room.karaoke.custom

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import com.squareup.okhttp.OkHttpClient

import java.io.InputStream
import java.util.concurrent.TimeUnit

@GlideModule
class CustomGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(android.util.Log.ERROR)
        val requestOptions = RequestOptions().apply {
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 image takes
            // about 2 MB instead of 4 MB.
            format(DecodeFormat.PREFER_RGB_565)
        }
        builder.setDefaultRequestOptions(
            requestOptions
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        val okHttpClient = OkHttpClient()
        // With 300 ms for connect, read and write, a slow server fails the load quickly instead of
        // stalling it.
        okHttpClient.setConnectTimeout(300, TimeUnit.MILLISECONDS)
        okHttpClient.setReadTimeout(300, TimeUnit.MILLISECONDS)
        okHttpClient.setWriteTimeout(300, TimeUnit.MILLISECONDS)

        // replace removes Glide's default loaders for this model and data pair, so this OkHttp
        // client handles every such URL load.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(okHttpClient)
        )
    }
}
