/*
 * Application base class that owns the app container. ApplicationComponentManager creates the
 * container through the supplier on first request and returns that same instance afterwards.
 * onCreate then uses it to inject App's fields.
 */
package app.di;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import icool.room.karaoke.App;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class GeneratedApplication extends androidx.multidex.MultiDexApplication implements
    GeneratedComponentManager<Object> {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
              // Supplies the one required module, wrapping this application as its context.
              return DaggerAppComponent.builder().appModule(new ApplicationContextModule(GeneratedApplication.this)).build();
            }
          });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  /**
   * Injects before super.onCreate(). The casts need this object to be an App and the component an
   * AppInjector, else ClassCastException.
   */
  @Override
  public void onCreate() {
    ((AppInjector) componentManager.generatedComponent()).injectApp((App) this);
    super.onCreate();
  }
}
