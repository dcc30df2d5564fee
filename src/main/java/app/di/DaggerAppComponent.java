/*
 * Wires the application's object graph: one app-level container holds cached providers for Gson,
 * LocalPreferences, DatabaseManager and five server providers, and hands them to App, the player
 * service and nine view models. Control flows down through builders: the app container builds a
 * retained container, which builds activity containers, which build fragment containers and,
 * through the view-model factory, one view-model container per view model. Every child keeps a
 * reference to the app container and reads its provider fields directly at get() time. Those
 * fields are therefore shared state, and initialize must set them before any child container or
 * get() call uses them.
 */
package app.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import com.google.gson.Gson;

import f3.ContextModule;
import app.karaoke.server.CMSProvider;
import app.karaoke.server.LocalServerProvider;
import app.karaoke.server.PosProvider;
import app.karaoke.server.QRCodeProvider;
import app.karaoke.server.RatingProvider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import javax.inject.Provider;
import icool.room.karaoke.App;
import icool.room.karaoke.player.mediaplayer.PlayerService;
import icool.room.karaoke.ui.component.controller.ControllerViewModel;
import icool.room.karaoke.ui.component.home.HomeViewModel;
import icool.room.karaoke.ui.component.icool.ICOOLViewModel;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;
import icool.room.karaoke.ui.component.playlists.PlaylistsViewModel;
import icool.room.karaoke.ui.component.presentation.PlayerViewModel;
import icool.room.karaoke.ui.component.setting.SettingViewModel;
import icool.room.karaoke.ui.component.singer.SingerViewModel;
import icool.room.karaoke.ui.component.youtube.YoutubeViewModel;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import app.mobileweb.DatabaseManager;
import app.mobileweb.LocalPreferences;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DaggerAppComponent extends AppComponent {
  /**
   * Self-reference handed to every SwitchingProvider and child container so they can reach the
   * provider fields below.
   */
  public final DaggerAppComponent appComponent = this;

  public final ContextModule contextModule;

  public final ApplicationContextModule appModule;

  /**
   * Each provider field here is filled by initialize with a DoubleCheck wrapper. The object is
   * built on the first get(), and that same instance is returned afterwards to App, the service
   * and every view model.
   */
  public Provider<LocalServerProvider> repositoryAProvider;

  public Provider<CMSProvider> repositoryBProvider;

  public Provider<PosProvider> repositoryCProvider;

  public Provider<QRCodeProvider> repositoryDProvider;

  public Provider<RatingProvider> repositoryEProvider;

  /**
   * Shared Gson instance. Case 0 feeds it into LocalPreferences, and view models receive the same
   * object as jsonMapper.
   */
  public Provider<Gson> jsonProvider;

  /**
   * Yields LocalPreferences (id 0), built from the application context and the shared Gson.
   */
  public Provider<LocalPreferences> httpClientProvider;

  /**
   * Yields DatabaseManager (id 7), built from the application context.
   */
  public Provider<DatabaseManager> storageProvider;

  /**
   * Stores both modules before initialize. The switching providers read appModule lazily, so it
   * must already be set when any get() runs; initialize itself constructs no bound objects.
   */
  public DaggerAppComponent(ContextModule contextModuleParam, ApplicationContextModule appModuleParam) {

    this.contextModule = contextModuleParam;
    this.appModule = appModuleParam;
    initialize(contextModuleParam, appModuleParam);

  }

  /**
   * Entry point for building the app container; see Builder.build for the required module.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Ids passed here must match the cases in SwitchingProvider.get: id 1 yields Gson, id 0
   * LocalPreferences, id 7 DatabaseManager. Nothing is constructed here. Each DoubleCheck defers
   * creation to its first get() and then caches the result, so construction order follows first
   * use, not the order of these lines.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ContextModule contextModuleParam, final ApplicationContextModule appModuleParam) {
    this.jsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(appComponent, 1));
    this.httpClientProvider = DoubleCheck.provider(new SwitchingProvider<LocalPreferences>(appComponent, 0));
    this.repositoryAProvider = DoubleCheck.provider(new SwitchingProvider<LocalServerProvider>(appComponent, 2));
    this.repositoryBProvider = DoubleCheck.provider(new SwitchingProvider<CMSProvider>(appComponent, 3));
    this.repositoryCProvider = DoubleCheck.provider(new SwitchingProvider<PosProvider>(appComponent, 4));
    this.repositoryDProvider = DoubleCheck.provider(new SwitchingProvider<QRCodeProvider>(appComponent, 5));
    this.repositoryEProvider = DoubleCheck.provider(new SwitchingProvider<RatingProvider>(appComponent, 6));
    this.storageProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseManager>(appComponent, 7));
  }

  /**
   * Fills six App fields from the shared singletons. The first call, httpClientProvider.get(),
   * also creates Gson, because case 0 asks jsonProvider for it. DatabaseManager is not requested
   * here.
   */
  @Override
  public void injectApp(App app) {
    app.preferenceManager = httpClientProvider.get();
    app.localServerProvider = repositoryAProvider.get();
    app.cmsProvider = repositoryBProvider.get();
    app.posProvider = repositoryCProvider.get();
    app.qrCodeProvider = repositoryDProvider.get();
    app.ratingProvider = repositoryEProvider.get();
  }

  /**
   * Each call returns a new builder, and the retained container it builds shares this container's
   * singletons.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilderImpl(appComponent);
  }

  /**
   * Each call returns a new builder for a service-level container backed by this app container.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilderImpl(appComponent);
  }

  /**
   * Contributes no values to this Hilt flag set; an empty immutable set is returned on every call.
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return ImmutableSet.<Boolean>of();
  }

  /**
   * Collects modules for the app container. appModule is mandatory, and contextModule gets a
   * default instance when it is left null.
   */
  public static final class Builder {
    public ContextModule contextModule;

    public ApplicationContextModule appModule;

    /**
     * Overwrites any earlier value. A null is accepted here and only fails later, in build.
     */
    public Builder appModule(ApplicationContextModule appModule) {
      this.appModule = appModule;
      return this;
    }

    /**
     * Throws IllegalStateException from checkBuilderRequirement when appModule is null. Each call
     * creates a new component with its own cached providers, so two builds yield two independent
     * graphs. The default contextModule is stored on the builder and reused by later builds.
     */
    public AppComponent build() {
      if (contextModule == null) {
        this.contextModule = new ContextModule();
      }
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new DaggerAppComponent(contextModule, appModule);
    }
  }

  /**
   * A single provider class serves all eight app-level bindings; the id chosen in initialize
   * selects the branch in get(). Dependencies are read through appComponent at call time, so they
   * resolve lazily.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final DaggerAppComponent appComponent;

    public final int id;

    public SwitchingProvider(DaggerAppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    /**
     * Builds a new object on every call; caching comes only from the DoubleCheck wrapper around
     * each instance. An id outside 0 to 7 ends in AssertionError.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: {
          // Resolves the application Context held by appModule. requireNonNull turns a null result
          // into a NullPointerException with the given message instead of passing null into
          // LocalPreferences.
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
          Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
          // Asks jsonProvider instead of calling new Gson(), so the preferences share the one
          // cached Gson. After injectApp, for example, jsonProvider.get() returns the same object
          // used here.
          return (T) new LocalPreferences(context, appComponent.jsonProvider.get());
        }

        case 1:
          return (T) new Gson();

        case 2:
          return (T) new LocalServerProvider();

        case 3:
          return (T) new CMSProvider();

        case 4:
          return (T) new PosProvider();

        case 5:
          return (T) new QRCodeProvider();

        case 6:
          return (T) new RatingProvider();

        case 7: {
          // Same context lookup and null check as case 0, here for DatabaseManager.
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
          Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
          return (T) new DatabaseManager(context);
        }

        // Reached only for an id that initialize never assigns.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Each build() creates a new retained container; no inputs are required.
   */
  public static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    public final DaggerAppComponent appComponent;

    public ActivityRetainedComponentBuilderImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentImpl build() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }

  /**
   * A Service must be supplied before build.
   */
  public static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    public final DaggerAppComponent appComponent;

    public Service service;

    public ServiceComponentBuilderImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      // Rejects null at once with NullPointerException, so build only fails for a service that was
      // never set.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponentImpl build() {
      // Throws IllegalStateException if service() was not called first.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponent);
    }
  }

  /**
   * Service-level container that reaches the app-level singletons through appComponent.
   */
  public static final class ServiceComponentImpl extends ServiceComponent {
    public final DaggerAppComponent appComponent;

    public ServiceComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;

    }

    /**
     * storageProvider is DoubleCheck-wrapped, so this yields the same DatabaseManager the view
     * models receive and creates it if it does not exist yet.
     */
    @Override
    public void injectPlayerService(PlayerService playerService) {
      // Resolves the storage singleton for the service
      appComponent.storageProvider.get();
    }
  }

  /**
   * Container kept for an activity across configuration changes. It holds one lifecycle object,
   * and the activity containers it builds share that object.
   */
  public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    public final DaggerAppComponent appComponent;

    /**
     * Self-reference passed to the activity containers this one builds.
     */
    public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * DoubleCheck-wrapped, so getActivityRetainedLifecycle returns one RetainedLifecycleImpl per
     * retained container; two calls on the same instance give the identical object.
     */
    public Provider<ActivityRetainedLifecycle> retainedLifecycleProvider;

    public ActivityRetainedComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.retainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call yields a new builder tied to this retained container and the app container.
      return new ActivityComponentBuilderImpl(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return retainedLifecycleProvider.get();
    }

    /**
     * Takes no id because this container has a single binding. get() always builds a new
     * RetainedLifecycleImpl, and the DoubleCheck above caches it.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        return (T) new RetainedLifecycleImpl();
      }
    }
  }

  /**
   * Requires both a SavedStateHandle and a ViewModelLifecycle before build. Hilt's view-model
   * factory supplies them for each view model it creates.
   */
  public static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    public final DaggerAppComponent appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentBuilderImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      // Null is rejected here with NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponentImpl build() {
      // Each check throws IllegalStateException when its setter was skipped. They run in this
      // order, so a missing handle is reported before a missing lifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponent, activityRetainedComponentImpl);
    }
  }

  /**
   * The Activity must be set before build.
   */
  public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    public final DaggerAppComponent appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public Activity activity;

    public ActivityComponentBuilderImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      // Null is rejected here with NullPointerException rather than at build.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentImpl build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The new activity container reuses this builder's retained container, so every activity
      // container built from it shares one lifecycle object.
      return new ActivityComponentImpl(appComponent, activityRetainedComponentImpl);
    }
  }

  /**
   * Per-activity container with no bindings of its own; it exposes the view-model factory and
   * builds fragment containers.
   */
  public static final class ActivityComponentImpl extends ActivityComponent {
    public final DaggerAppComponent appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl = this;

    public ActivityComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes all three containers so the fragment container can reach the activity's factory.
      return new FragmentComponentBuilderImpl(appComponent, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public void injectFirstActivity() {
    }

    @Override
    public void injectSecondActivity() {
    }

    @Override
    public void injectThirdActivity() {
    }

    /**
     * Pairs the set of nine view-model class names with a new view-model builder. Hilt's factory
     * treats only classes in this set as injectable and uses the builder to create a container per
     * view model. The names must match the keys in getHiltViewModelMap, or a listed view model
     * would find no provider. Each call creates a new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.<String>of("icool.room.karaoke.ui.component.controller.ControllerViewModel", "icool.room.karaoke.ui.component.home.HomeViewModel", "icool.room.karaoke.ui.component.icool.ICOOLViewModel", "icool.room.karaoke.ui.component.karaoke.KaraokeViewModel", "icool.room.karaoke.ui.component.presentation.PlayerViewModel", "icool.room.karaoke.ui.component.playlists.PlaylistsViewModel", "icool.room.karaoke.ui.component.setting.SettingViewModel", "icool.room.karaoke.ui.component.singer.SingerViewModel", "icool.room.karaoke.ui.component.youtube.YoutubeViewModel"), new ViewModelComponentBuilderImpl(appComponent, activityRetainedComponentImpl));
    }
  }

  /**
   * The Fragment must be set before build.
   */
  public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    public final DaggerAppComponent appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public Fragment fragment;

    public FragmentComponentBuilderImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      // Null is rejected here with NullPointerException rather than at build.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentImpl build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Only the activity container is passed on; the fragment container uses it just to reach the
      // view-model factory.
      return new FragmentComponentImpl(activityComponentImpl);
    }
  }

  /**
   * Per-fragment container with no bindings of its own.
   */
  public static final class FragmentComponentImpl extends FragmentComponent {
    public final ActivityComponentImpl activityComponentImpl;

    public FragmentComponentImpl(ActivityComponentImpl activityComponentImpl) {
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public void injectFirstFragment() {
    }

    @Override
    public void injectSecondFragment() {
    }

    /**
     * Delegates to the owning activity container, so fragments see the same nine view-model names
     * and build view models against the same retained container.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectSixthFragment() {
    }

    @Override
    public void injectEighthFragment() {
    }

    @Override
    public void injectThirdFragment() {
    }

    @Override
    public void injectFourthFragment() {
    }

    @Override
    public void injectFifthFragment() {
    }

    @Override
    public void injectSeventhFragment() {
    }

    @Override
    public void injectNinthFragment() {
    }

    @Override
    public void injectTenthFragment() {
    }
  }

  /**
   * Per-view-model container. initialize creates one uncached provider per view model, and
   * getHiltViewModelMap exposes them by class name. Every dependency is pulled from appComponent,
   * so all view models share the app-level singletons while each view model instance is new.
   */
  public static final class ViewModelComponentImpl extends ViewModelComponent {
    public final DaggerAppComponent appComponent;

    /**
     * The fields are raw-typed; the type argument given in initialize fixes what each provider
     * returns.
     */
    public SwitchingProvider controllerViewModelProvider;

    public SwitchingProvider homeViewModelProvider;

    public SwitchingProvider iCOOLViewModelProvider;

    public SwitchingProvider karaokeViewModelProvider;

    public SwitchingProvider playerViewModelProvider;

    public SwitchingProvider playlistsViewModelProvider;

    public SwitchingProvider settingViewModelProvider;

    public SwitchingProvider singerViewModelProvider;

    public SwitchingProvider youtubeViewModelProvider;

    public ViewModelComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;

      initialize();

    }

    /**
     * Ids here select the branches of SwitchingProvider.get, from 0 for the controller view model
     * up to 8. These providers are not DoubleCheck-wrapped, so each get() builds a new view model.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      this.controllerViewModelProvider = new SwitchingProvider<ControllerViewModel>(this, 0);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(this, 1);
      this.iCOOLViewModelProvider = new SwitchingProvider<ICOOLViewModel>(this, 2);
      this.karaokeViewModelProvider = new SwitchingProvider<KaraokeViewModel>(this, 3);
      this.playerViewModelProvider = new SwitchingProvider<PlayerViewModel>(this, 4);
      this.playlistsViewModelProvider = new SwitchingProvider<PlaylistsViewModel>(this, 5);
      this.settingViewModelProvider = new SwitchingProvider<SettingViewModel>(this, 6);
      this.singerViewModelProvider = new SwitchingProvider<SingerViewModel>(this, 7);
      this.youtubeViewModelProvider = new SwitchingProvider<YoutubeViewModel>(this, 8);
    }

    /**
     * Builds a new nine-entry map on each call. The keys are fully qualified class names and must
     * match the set in ActivityComponentImpl.getHiltInternalFactoryFactory; for example, the
     * HomeViewModel key maps to the provider with id 1.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(9).put("icool.room.karaoke.ui.component.controller.ControllerViewModel", controllerViewModelProvider).put("icool.room.karaoke.ui.component.home.HomeViewModel", homeViewModelProvider).put("icool.room.karaoke.ui.component.icool.ICOOLViewModel", iCOOLViewModelProvider).put("icool.room.karaoke.ui.component.karaoke.KaraokeViewModel", karaokeViewModelProvider).put("icool.room.karaoke.ui.component.presentation.PlayerViewModel", playerViewModelProvider).put("icool.room.karaoke.ui.component.playlists.PlaylistsViewModel", playlistsViewModelProvider).put("icool.room.karaoke.ui.component.setting.SettingViewModel", settingViewModelProvider).put("icool.room.karaoke.ui.component.singer.SingerViewModel", singerViewModelProvider).put("icool.room.karaoke.ui.component.youtube.YoutubeViewModel", youtubeViewModelProvider).build();
    }

    /**
     * Id-based provider for the nine view models; each branch constructs one view model and fills
     * its fields.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final ViewModelComponentImpl viewModelComponentImpl;

      public final int id;

      public SwitchingProvider(ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Read once per call, so every branch takes the shared app-level providers from the same
        // container.
        DaggerAppComponent appComponent = viewModelComponentImpl.appComponent;
        switch (id) {
          case 0: // icool.room.karaoke.ui.component.controller.ControllerViewModel 
          // Built with the no-argument constructor and filled field by field afterwards, so these
          // fields are assigned only after the constructor returns.
          ControllerViewModel controllerViewModel = new ControllerViewModel();
          controllerViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          controllerViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          controllerViewModel.posProvider = appComponent.repositoryCProvider.get();
          controllerViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          controllerViewModel.databaseManager = appComponent.storageProvider.get();
          controllerViewModel.localPreferences = appComponent.httpClientProvider.get();
          // jsonMapper is the same cached Gson that LocalPreferences was built with.
          controllerViewModel.jsonMapper = appComponent.jsonProvider.get();

          return (T) controllerViewModel;

          case 1: // icool.room.karaoke.ui.component.home.HomeViewModel 
          HomeViewModel homeViewModel = new HomeViewModel();
          homeViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          homeViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          homeViewModel.posProvider = appComponent.repositoryCProvider.get();
          homeViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          homeViewModel.databaseManager = appComponent.storageProvider.get();
          homeViewModel.localPreferences = appComponent.httpClientProvider.get();
          homeViewModel.jsonMapper = appComponent.jsonProvider.get();
          // Only the home and karaoke view models also receive RatingProvider; the other seven
          // branches do not set it.
          homeViewModel.ratingProvider = appComponent.repositoryEProvider.get();

          return (T) homeViewModel;

          case 2: // icool.room.karaoke.ui.component.icool.ICOOLViewModel 
          ICOOLViewModel iCOOLViewModel = new ICOOLViewModel();
          iCOOLViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          iCOOLViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          iCOOLViewModel.posProvider = appComponent.repositoryCProvider.get();
          iCOOLViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          iCOOLViewModel.databaseManager = appComponent.storageProvider.get();
          iCOOLViewModel.localPreferences = appComponent.httpClientProvider.get();
          iCOOLViewModel.jsonMapper = appComponent.jsonProvider.get();

          return (T) iCOOLViewModel;

          case 3: // icool.room.karaoke.ui.component.karaoke.KaraokeViewModel 
          KaraokeViewModel karaokeViewModel = new KaraokeViewModel();
          karaokeViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          karaokeViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          karaokeViewModel.posProvider = appComponent.repositoryCProvider.get();
          karaokeViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          karaokeViewModel.databaseManager = appComponent.storageProvider.get();
          karaokeViewModel.localPreferences = appComponent.httpClientProvider.get();
          karaokeViewModel.jsonMapper = appComponent.jsonProvider.get();
          karaokeViewModel.ratingProvider = appComponent.repositoryEProvider.get();

          return (T) karaokeViewModel;

          case 4: // icool.room.karaoke.ui.component.presentation.PlayerViewModel 
          PlayerViewModel playerViewModel = new PlayerViewModel();
          playerViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          playerViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          playerViewModel.posProvider = appComponent.repositoryCProvider.get();
          playerViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          playerViewModel.databaseManager = appComponent.storageProvider.get();
          playerViewModel.localPreferences = appComponent.httpClientProvider.get();
          playerViewModel.jsonMapper = appComponent.jsonProvider.get();

          return (T) playerViewModel;

          case 5: // icool.room.karaoke.ui.component.playlists.PlaylistsViewModel 
          PlaylistsViewModel playlistsViewModel = new PlaylistsViewModel();
          playlistsViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          playlistsViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          playlistsViewModel.posProvider = appComponent.repositoryCProvider.get();
          playlistsViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          playlistsViewModel.databaseManager = appComponent.storageProvider.get();
          playlistsViewModel.localPreferences = appComponent.httpClientProvider.get();
          playlistsViewModel.jsonMapper = appComponent.jsonProvider.get();

          return (T) playlistsViewModel;

          case 6: // icool.room.karaoke.ui.component.setting.SettingViewModel 
          SettingViewModel settingViewModel = new SettingViewModel();
          settingViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          settingViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          settingViewModel.posProvider = appComponent.repositoryCProvider.get();
          settingViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          settingViewModel.databaseManager = appComponent.storageProvider.get();
          settingViewModel.localPreferences = appComponent.httpClientProvider.get();
          settingViewModel.jsonMapper = appComponent.jsonProvider.get();

          return (T) settingViewModel;

          case 7: // icool.room.karaoke.ui.component.singer.SingerViewModel 
          SingerViewModel singerViewModel = new SingerViewModel();
          singerViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          singerViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          singerViewModel.posProvider = appComponent.repositoryCProvider.get();
          singerViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          singerViewModel.databaseManager = appComponent.storageProvider.get();
          singerViewModel.localPreferences = appComponent.httpClientProvider.get();
          singerViewModel.jsonMapper = appComponent.jsonProvider.get();

          return (T) singerViewModel;

          case 8: // icool.room.karaoke.ui.component.youtube.YoutubeViewModel 
          YoutubeViewModel youtubeViewModel = new YoutubeViewModel();
          youtubeViewModel.localServerProvider = appComponent.repositoryAProvider.get();
          youtubeViewModel.cmsProvider = appComponent.repositoryBProvider.get();
          youtubeViewModel.posProvider = appComponent.repositoryCProvider.get();
          youtubeViewModel.qrCodeProvider = appComponent.repositoryDProvider.get();
          youtubeViewModel.databaseManager = appComponent.storageProvider.get();
          youtubeViewModel.localPreferences = appComponent.httpClientProvider.get();
          youtubeViewModel.jsonMapper = appComponent.jsonProvider.get();

          return (T) youtubeViewModel;

          // Thrown for any id other than 0 to 8.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
