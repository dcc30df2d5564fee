// Stand-in for the Flutter embedding's FlutterFragment (see FlutterActivity): it shows the route its
// cached engine was started on instead of running Flutter.
package io.flutter.embedding.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.flutter.embedding.engine.FlutterEngineCache

enum class RenderMode { surface, texture }

enum class TransparencyMode { opaque, transparent }

class FlutterFragment : Fragment() {
    var engineId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = "Flutter ${engineId?.let { FlutterEngineCache.getInstance().get(it)?.navigationChannel?.route }}"
        }

    class CachedEngineFragmentBuilder(private val engineId: String) {
        /**
         * These settings are ignored, unlike Flutter, where the built fragment's arguments carry
         * them.
         */
        fun destroyEngineWithFragment(destroy: Boolean) = this
        fun handleDeeplinking(handle: Boolean) = this
        fun renderMode(mode: RenderMode) = this
        fun transparencyMode(mode: TransparencyMode) = this
        fun shouldAttachEngineToActivity(attach: Boolean) = this
        fun shouldAutomaticallyHandleOnBackPressed(handle: Boolean) = this
        fun shouldDelayFirstAndroidViewDraw(delay: Boolean) = this

        @Suppress("UNCHECKED_CAST")
        fun <T : FlutterFragment> build(): T = FlutterFragment().also { it.engineId = engineId } as T
    }

    companion object {
        @JvmStatic
        fun withCachedEngine(engineId: String) = CachedEngineFragmentBuilder(engineId)
    }
}
