/*
 * OkHttp callback that finishes an intro video download. It writes the response body to a
 * temporary file under filesDir/SongDefaults and checks with MediaMetadataRetriever that the file
 * has a video track. Only then does it swap that file in as intro.mp4. Every path ends by calling
 * onResult with isDone set to true, launched in the view model's scope.
 */
package app.intro

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.viewModelScope
import logging.ErrorLogger
import icool.room.karaoke.ui.component.setting.SettingViewModel
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException

class IntroDownloadCallback(
    private val viewModel: SettingViewModel,
    private val onResult: (message: String, isDone: Boolean) -> Unit,
    private val context: Context
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // OkHttp calls this on its own thread, so the result is sent back through viewModelScope,
        // which runs on the main dispatcher.
        viewModel.viewModelScope.launch {
            onResult("Tải bản cập nhật thất bại!", true)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val dir = File(context.filesDir.absolutePath, "SongDefaults")
            val introFile = File(dir.absolutePath, "intro.mp4")
            val tempFile = File(dir.absolutePath, "intro_temp.mp4")

            if (tempFile.exists()) tempFile.delete()
            // The whole body is loaded into memory before writing, so the file size is bounded by
            // available heap.
            tempFile.writeBytes(response.body()!!.bytes())

            // Any exception from the retriever, such as an unreadable or truncated file, is logged
            // and treated as not a video rather than propagated.
            val isValidVideo = try {
                val extractor = MediaMetadataRetriever()
                try {
                    extractor.setDataSource(context, Uri.parse(tempFile.absolutePath))
                    extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == "yes"
                } finally {
                    // Release sits in finally so the retriever's native resources are freed even
                    // when setDataSource throws.
                    extractor.release()
                }
            } catch (throwable: Throwable) {
                ErrorLogger.d(throwable, "isValidVideo()")
                false
            }

            // Because the old intro.mp4 is deleted only on this branch, a failed or non-video
            // download leaves the previous intro untouched.
            if (isValidVideo) {
                introFile.delete()
                tempFile.renameTo(introFile)
                viewModel.viewModelScope.launch {
                    onResult("Cập nhật thành công!", true)
                }
            } else {
                viewModel.viewModelScope.launch {
                    onResult("Tải bản cập nhật thất bại!", true)
                }
            }
        } else {
            // On a non-success status the body is never read, so the response is closed here.
            response.close()
            viewModel.viewModelScope.launch {
                onResult("Tải bản cập nhật thất bại!", true)
            }
        }
    }
}
