package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import app.ui.listeners.Injectable;

/** One per fragment: its injectors and the view model factory of its Hilt view models. */
public abstract class FragmentComponent implements
    dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint, Injectable {
  // The fragments' injectors inject nothing: what a fragment uses comes with its view models.
  @Override
  public void inject() {
  }

  /**
   * Dagger's generated subclass supplies these ten bodies. inject() itself calls none of them.
   */
  public abstract void injectFirstFragment();

  public abstract void injectSecondFragment();

  public abstract void injectThirdFragment();

  public abstract void injectFourthFragment();

  public abstract void injectFifthFragment();

  public abstract void injectSixthFragment();

  public abstract void injectSeventhFragment();

  public abstract void injectEighthFragment();

  public abstract void injectNinthFragment();

  public abstract void injectTenthFragment();

}
