/*
 * Provides two helpers. One appends three strings to a builder and returns its whole contents. The
 * other returns an iterator over a fixed one-element list of service factories, wrapping any
 * failure as a ServiceConfigurationError.
 */
package androidx.activity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import providers.DefaultServiceFactory;

import services.ServiceFactory;

public final class l_2 {
    /**
     * Text already in the builder is kept, so a builder holding "x" given "a", "b" and "c" returns
     * "xabc".
     */
    public static String a(StringBuilder builder, String obj, String property, String kProperty2) {
        builder.append(obj);
        builder.append(property);
        builder.append(kProperty2);
        return builder.toString();
    }

    // Fixed provider list used in place of a service loader lookup
    public static Iterator b() {
        try {
            return Arrays.asList(new ServiceFactory[]{new DefaultServiceFactory()}).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }
}
