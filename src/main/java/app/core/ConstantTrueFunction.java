/*
 * A single shared, stateless ValueTransform that ignores its input, null included, and always
 * returns Boolean.TRUE.
 */
package app.core;

public final class ConstantTrueFunction implements ValueTransform {
    public static final ConstantTrueFunction INSTANCE;

    static {
        INSTANCE = new ConstantTrueFunction();
    }

    @Override
    public final Object apply(Object input) {
        return Boolean.TRUE;
    }
}
