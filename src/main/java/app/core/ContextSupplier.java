/*
 * Supplies the Android Context kept in a ValueHolder, reading it at each call rather than at
 * construction. The value is cast to Context and passed to Checks.checkNotNull before it is
 * returned.
 */
package app.core;

import android.content.Context;

import app.check.Checks;

public final class ContextSupplier implements ValueSource {
    public final ValueHolder provider;

    public ContextSupplier(ValueHolder provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return getContext();
    }

    public final Context getContext() {
        Context context = (Context) provider.value;
        Checks.checkNotNull(context);
        return context;
    }
}
