/*
 * Fixes the start-up order for subclasses: platform onCreate runs first, then setupViews, then
 * setupObservers.
 */
package app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        setupObservers()
    }

    abstract fun setupViews()
    abstract fun setupObservers()
}
