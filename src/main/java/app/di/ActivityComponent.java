package app.di;

import app.intro.SettingEntryPoint;
import app.karaoke.tasks.Refreshable;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/** One per activity: its injector and the view model factory of its Hilt view models. */
public abstract class ActivityComponent implements
    dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, SettingEntryPoint, Refreshable {
  // Hilt orders the activities' injectors by name: home, karaoke, setting.
  @Override
  public void inject() {
    // Injecting runs only the third activity injector.
    injectThirdActivity();
  }

  /**
   * Refreshing reruns the second activity injector, not the one inject uses.
   */
  @Override
  public void refresh() {
    injectSecondActivity();
  }

  /**
   * The bodies come from Dagger's generated subclass. Of the three, only the second and third are
   * called here.
   */
  public abstract void injectFirstActivity();

  public abstract void injectSecondActivity();

  public abstract void injectThirdActivity();
}
