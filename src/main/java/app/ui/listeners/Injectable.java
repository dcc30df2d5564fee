package app.ui.listeners;

/**
 * Injects the dependencies of a fragment.
 */
public interface Injectable { void inject(); }
