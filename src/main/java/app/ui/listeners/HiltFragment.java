/*
 * Fragment base that hands out a context wrapper bound to itself and injects itself once, on its
 * first attach. Both onAttach variants build the wrapper lazily, then, guarded by the injected
 * flag, obtain the component through generatedComponent() and call inject on it. Layout inflation
 * and the default view model factory are routed through the same component machinery.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * a fragment that wraps its context and injects itself once it is attached
 */
public abstract class HiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /** wrapper handed out as the fragment's context */
    public ContextWrapper contextWrapper;
    /**
     * hasContext records whether the get-context fix is disabled; when it is, getContext keeps
     * returning the wrapper even after the base context becomes null. injected stops inject from
     * running again on later attaches.
     */
    public boolean hasContext, injected = false;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public final void initContextWrapper() {
        // The wrapper is built only once, from the first base context seen, and reused afterwards.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !hasContext) return null;
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // On a reattach an existing wrapper must belong to the same activity; otherwise checkState
        // throws IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if(!injected) {
            injected = true;
            // Component creation goes through generatedComponent(), so the component manager exists before inject
            // runs.
            Injectable injector = (Injectable) generatedComponent();
            injector.inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if(!injected) {
            injected = true;
            Injectable injector = (Injectable) generatedComponent();
            injector.inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null)  componentManager = new FragmentComponentManager(this);
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a context wrapped for this fragment, so views inflated through it get
        // that wrapper rather than the plain inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
