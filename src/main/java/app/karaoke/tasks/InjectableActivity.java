/*
 * Base activity that builds its component manager lazily on the first get() and passes a
 * ComponentInjectCallback for itself to n during construction.
 */
package app.karaoke.tasks;

import androidx.lifecycle.j0_2;

import app.ui.BaseActivity;

import components.Provider;

import factories.ViewModelFactories;

public abstract class InjectableActivity extends BaseActivity implements Provider {
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public InjectableActivity() {
        this.n(new ComponentInjectCallback(this));
    }

    @Override
    public final Object get() {
        // Double-checked locking: the volatile field together with componentLock lets only one
        // manager be created, even with concurrent callers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.k();
    }

    @Override
    public final j0_2.b_2 r() {
        // Wraps the inherited factory with ViewModelFactories.forActivity.
        return ViewModelFactories.forActivity(this, super.r());
    }
}
