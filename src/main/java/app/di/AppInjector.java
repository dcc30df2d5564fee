package app.di;

import icool.room.karaoke.App;

/** Injects the application's fields. */
public interface AppInjector {
  /**
   * Fills the given App's injected fields from the application component.
   */
  void injectApp(App app);
}
