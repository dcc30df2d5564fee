/*
 * Answers Flutter method-channel calls through one shared instance; only "isHasPermission" is
 * handled, replying with the isPermissionGranted callback's result. The channel and engine fields
 * are only held here for callers to set.
 */
package app.mobileweb

import android.annotation.SuppressLint
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class PermissionMethodHandler private constructor(): MethodCallHandler {

    var channel: MethodChannel? = null
    var isPermissionGranted: (() -> Boolean)? = null
    var flutterEngine: FlutterEngine? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "isHasPermission") {
            // With no callback set, the reply is true.
            result.success(isPermissionGranted?.invoke() ?: true)
        }
    }

    private object InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        val INSTANCE = PermissionMethodHandler()
    }

    companion object {
        val instance: PermissionMethodHandler
            get() = InstanceHolder.INSTANCE
    }
}
