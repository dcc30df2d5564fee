/*
 * Base activity that wires Hilt injection. The constructor registers a SettingInjector, which
 * injects once a context exists by calling generatedComponent(). That method creates the
 * ActivityComponentManager lazily, and the default ViewModel factory is wrapped by Hilt's activity
 * factory.
 */
package app.intro;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltSettingActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the double-checked locking in generatedComponent() publishes a fully built manager
   * to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set to true once injection has run.
  public boolean injected = false;

  public HiltSettingActivity() {
    super();
    _init();
  }

  private void _init() {
    addOnContextAvailableListener(new SettingInjector(this));
  }

  @Override
  public final Object generatedComponent() {
    // The second null check inside the lock stops two threads that both saw null from each
    // creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
