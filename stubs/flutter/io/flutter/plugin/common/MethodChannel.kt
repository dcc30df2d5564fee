// Stand-in for Flutter's method channel (see FlutterEngine): calls to the Dart side are kept, as
// no Dart code runs to answer them; calls from it come through onMethodCall.
package io.flutter.plugin.common

class BinaryMessenger

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

class StandardMethodCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StandardMethodCodec()
    }
}

class MethodChannel(val messenger: BinaryMessenger, val name: String, val codec: StandardMethodCodec) {
    var handler: MethodCallHandler? = null

    /** The calls sent to the Dart side, the last one last. */
    val invoked = mutableListOf<MethodCall>()

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        this.handler = handler
    }

    /**
     * The callback is never called; Flutter answers it from Dart.
     */
    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        invoked += MethodCall(method, arguments)
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
    }
}
