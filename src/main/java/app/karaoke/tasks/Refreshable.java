package app.karaoke.tasks;

/**
 * Implemented by a component that reloads its state when refresh is called.
 */
public interface Refreshable {
    void refresh();
}
