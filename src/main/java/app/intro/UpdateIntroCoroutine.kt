/*
 * Starts an intro video update. It reports a progress message, then on the IO dispatcher resolves
 * the download URL from remote config and hands an async request to IntroDownloadCallback. The
 * function returns once the request is enqueued, and the final result arrives later through the
 * callback.
 */
package app.intro

import android.content.Context
import icool.room.karaoke.ui.component.setting.SettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import app.mobileweb.RemoteAppConfig

suspend fun updateIntro(
    viewModel: SettingViewModel,
    onResult: (message: String, isDone: Boolean) -> Unit,
    context: Context
) {
    // isDone is false here, so the caller can show progress until the callback reports completion.
    onResult("Đang tải bản cập nhật...", false)

    withContext(Dispatchers.IO) {
        val client = OkHttpClient()

        val appConfig = RemoteAppConfig.Holder.instance
        // If the remote value is absent, the default is used; a missing default yields the text
        // "null".
        val introLink = (appConfig.getConfigHolder().value as Map<*, *>?)
            ?.get("introLink")?.toString()
            ?: "${appConfig.defaultConfig["introLink"]}"

        // Websocket schemes are mapped to their HTTP equivalents before parsing
        val cleanedIntroLink = introLink.replace(Regex("^(ws|wss):", RegexOption.IGNORE_CASE)) { match ->
            when (match.value.lowercase()) {
                "ws:" -> "http:"
                "wss:" -> "https:"
                else -> match.value
            }
        }

        val request = Request.Builder().url(HttpUrl.get(cleanedIntroLink)).build()

        // enqueue does not block, so withContext finishes before the download does.
        client.newCall(request).enqueue(
            IntroDownloadCallback(viewModel, onResult, context)
        )
    }
}
