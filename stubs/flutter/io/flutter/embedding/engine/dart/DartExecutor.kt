// Stand-in for the Flutter engine's Dart executor (see FlutterEngine): no Dart code runs.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor {
    val binaryMessenger = BinaryMessenger()

    fun executeDartEntrypoint(entrypoint: DartEntrypoint) {}

    class DartEntrypoint private constructor() {
        companion object {
            @JvmStatic
            fun createDefault() = DartEntrypoint()
        }
    }
}
