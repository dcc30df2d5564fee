package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/** One per activity: its injector and the view model factory of its Hilt view models. */
public abstract class ActivityComponent implements
    dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {
  public abstract void injectFirstActivity();

  public abstract void injectSecondActivity();

  public abstract void injectThirdActivity();
}
