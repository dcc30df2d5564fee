package f3;

/** The app's own module; the component defaults it when the builder is given none. */
public final class ContextModule {
}
