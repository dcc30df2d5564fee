// Stand-in for the Flutter embedding's FlutterActivity (Flutter is not served here): it shows which
// Flutter route was asked for instead of running a Flutter engine.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

open class FlutterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Flutter ${intent.getStringExtra("route")}" })
    }
}
