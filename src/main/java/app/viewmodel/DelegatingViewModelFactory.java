package app.viewmodel;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.j0_2;

import java.util.Map;
import java.util.Set;

/**
 * View model factory that routes by class name: classes listed in hiltKeys go to a factory built
 * from the given component builder, and all others go to the wrapped delegate.
 */
public final class DelegatingViewModelFactory implements j0_2.b_2 {
    public interface ViewModelFactoryMap {
        Map<String, ig.a_2<h0_2>> getFactories();
    }
    /**
     * Matched against Class.getName(), so entries must be fully qualified binary names, with a
     * dollar sign for nested classes.
     */
    public final Set<String> hiltKeys;
    public final j0_2.b_2 delegate;
    public final HiltViewModelFactory hiltFactory;
    public DelegatingViewModelFactory(Set<String> hiltKeys, j0_2.b_2 delegate, lb.e_2 builder) {
        this.hiltKeys = hiltKeys;
        this.delegate = delegate;
        this.hiltFactory = new HiltViewModelFactory(builder);
    }

    @Override
    public final <T extends h0_2> T a(Class<T> modelClass) {
        if (hiltKeys.contains(modelClass.getName())) {
            hiltFactory.a(modelClass);
            throw null;
        }
        return delegate.a(modelClass);
    }

    @Override
    public final <T extends h0_2> T b(Class<T> modelClass, b1.a_2 extras) {
        // The creation extras are passed unchanged to whichever factory handles the class.
        if (hiltKeys.contains(modelClass.getName())) return hiltFactory.b(modelClass, extras);
        return delegate.b(modelClass, extras);
    }
}
