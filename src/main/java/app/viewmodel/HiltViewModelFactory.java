/*
 * Builds a view model by configuring the shared component builder, looking up a provider by the
 * model's class name in the resulting view model map, and tying a fresh CloseableSet to the model
 * so it is disposed when the model's closeables are closed.
 */
package app.viewmodel;

import androidx.lifecycle.a0;
import androidx.lifecycle.h0_2;

import app.di.DaggerAppComponent;

import java.io.Closeable;
import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * Creates view models from the component's view model map.
 * */
public final class HiltViewModelFactory extends androidx.lifecycle.a_2 {
    public final lb.e_2 builder;
    public HiltViewModelFactory(lb.e_2 builder) {
        super();
        this.builder = builder;
    }

    @Override
    public final h0_2 d(Class modelClass, a0 handle) {
        CloseableSet lifecycle = new CloseableSet();
        // The builder must be this component implementation or the cast throws ClassCastException;
        // its fields are overwritten on every call before the map is fetched.
        DaggerAppComponent.ViewModelComponentImpl component = (DaggerAppComponent.ViewModelComponentImpl) builder;
        Objects.requireNonNull(component);
        component.creationExtras = handle;
        component.closeableSet = lifecycle;
        ig.a_2<h0_2> provider = (ig.a_2<h0_2>) ((DelegatingViewModelFactory.ViewModelFactoryMap) am.h_2.g(new DaggerAppComponent.ViewModelImpl(component.savedStateHandle, component.viewModelLifecycle), DelegatingViewModelFactory.ViewModelFactoryMap.class)).getFactories().get(modelClass.getName());
        if (provider != null) {
            h0_2 viewModel = provider.get();
            // the lifecycle is disposed together with the view model
            Closeable closeable = lifecycle::dispose;
            // Closing this set runs CloseableSet.dispose, which throws unless called on the main
            // thread.
            LinkedHashSet closeables = viewModel.b;
            // When the view model holds no closeables set, the lifecycle is not registered at all;
            // otherwise it is added under the set's monitor.
            if (closeables != null) {
                synchronized (closeables) {
                    viewModel.b.add(closeable);
                }
            }
            return viewModel;
        } else throw new IllegalStateException(com.fasterxml.jackson.databind.a_2.a(modelClass, android.support.v4.media.c_2.a("Expected the @HiltViewModel-annotated class '"), "' to be available in the multi-binding of @HiltViewModelMap but none was found."));
    }
}
