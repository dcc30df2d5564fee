// Stand-in for the Flutter engine (Flutter is not served here): it keeps the route it is asked to
// start on and the method calls sent to the Dart side, which it never runs.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.platform.PlatformViewsController

class FlutterEngine(
    context: Context,
    loader: Any?,
    jni: Any?,
    platformViewsController: PlatformViewsController,
    dartVmArgs: Array<String>?,
    automaticallyRegisterPlugins: Boolean,
    waitForRestorationData: Boolean
) {
    val navigationChannel = NavigationChannel()
    val dartExecutor = DartExecutor()

    /** Nothing runs here to stop. */
    fun destroy() {}

    class NavigationChannel {
        var route: String? = null

        /**
         * Only stored, unlike Flutter, which sends the route to Dart.
         */
        fun setInitialRoute(route: String) {
            this.route = route
        }
    }
}

/** Engines kept by id, for the fragments that show them (see FlutterEngine). */
class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine?>()

    fun put(id: String, engine: FlutterEngine?) {
        engines[id] = engine
    }

    fun get(id: String): FlutterEngine? = engines[id]

    companion object {
        private val instance = FlutterEngineCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
