package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.j0_2;

import app.ui.BaseFragment;

import app.viewmodel.ViewModelFactories;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.android.internal.managers.f_2;

/**
 * a fragment that wraps its context and injects itself once it is attached
 */
public abstract class HiltFragment extends BaseFragment implements pb.b_2 {

    /** wrapper handed out as the fragment's context */
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    /**
     * Both attach callbacks inject, and injected makes sure inject runs only on the first one.
     */
    public boolean hasContext, injected = false;
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();

    public final void initContextWrapper() {
        // The wrapper is built once; later calls keep the context from the first call.
        if (contextWrapper == null) {
            Context context = super.a();
            contextWrapper = new ViewComponentManager$FragmentContextWrapper(context, this);
            hasContext = kb.a_2.a(super.a());
        }
    }

    @Override
    public final Context a() {
        // Before a base context exists, this returns null instead of wrapping a null context.
        if (super.a() == null && !hasContext) return null;
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void e0(Activity activity) {
        E = true;
        ViewComponentManager$FragmentContextWrapper wrapper = contextWrapper;
        // The first attach has no wrapper yet, so this check passes. A later attach is checked
        // against the activity the wrapper holds.
        am.i_2.d(wrapper == null || f_2.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if(!injected) {
            injected = true;
            // Component creation goes through k(), so the component manager exists before inject
            // runs.
            Injectable injector = (Injectable) k();
            ControllerFragment fragment = (ControllerFragment) this;
            injector.inject();
        }
    }

    @Override
    public final void f0(Context context) {
        super.f0(context);
        initContextWrapper();
        // The context path guards with the same flag as the activity path.
        if(!injected) {
            injected = true;
            Injectable injector = (Injectable) k();
            ControllerFragment fragment = (ControllerFragment) this;
            injector.inject();
        }
    }

    @Override
    public final Object k() {
        // Double-checked locking relies on componentManager being volatile, so other threads never
        // see a half-built instance.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null)  componentManager = new f_2(this);
            }
        }
        return componentManager.k();
    }

    @Override
    public final LayoutInflater l0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.l0(savedInstanceState);
        // A new wrapper around the inflater is created on every call, so inflated views see the
        // wrapped context.
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final j0_2.b_2 r() {
        // The default factory is wrapped, so view models are resolved through ViewModelFactories
        // first.
        return ViewModelFactories.wrap(this, super.r());
    }
}
