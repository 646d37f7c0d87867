/*
 * Registers the app's services in the Components registry at startup. initializeComponents reads
 * the bundled local config right away, then registers suppliers for network, proxy, reporting,
 * handler, playback and UI objects, most of which capture the App as their context. A supplier
 * runs only when the registry invokes it, so several lambdas fetch their own dependencies
 * (ProjectInternetChecker, ConfigCacheProxy, ControlFactory) from the registry at that moment
 * rather than at registration. The public init methods are called separately, once server config,
 * page templates, fonts or the main activity exist, and they register those values or the objects
 * built from them.
 */
package tv.caldelio.threeready.app;

import android.app.Activity;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.lang.ref.WeakReference;

import dorsafen.otv.sdk.OTVSDK;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.StyleSettings;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.page.ProgramDetailPageConfig;
import tv.caldelio.threeready.api.config.model.page.SearchPageConfig;
import tv.caldelio.threeready.api.config.model.page.TvSeriesDetailPageConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.ImageLoaderProxy;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.ReporterProvider;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.RecordingPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.vod.VodPlayOptionFactory;
import tv.caldelio.threeready.data.account.resolver.AccountDataSourceResolver;
import tv.caldelio.threeready.data.config.resolver.EditorialDataSourceResolver;
import tv.caldelio.threeready.data.generic.resolver.DataSourceResolver;
import tv.caldelio.threeready.data.gms.resolver.GmsDataSourceResolver;
import tv.caldelio.threeready.data.dorsafen.account.AuthenticatorInterceptor;
import tv.caldelio.threeready.data.dorsafen.account.ProjectAccountHandler;
import tv.caldelio.threeready.data.dorsafen.account.ProjectAccountProxy;
import tv.caldelio.threeready.data.dorsafen.account.ProjectAccountServiceHandler;
import tv.caldelio.threeready.data.dorsafen.api.gms.GmsCacheProxy;
import tv.caldelio.threeready.data.dorsafen.api.gms.GmsProxy;
import tv.caldelio.threeready.data.dorsafen.config.ConfigServiceHandler;
import tv.caldelio.threeready.data.dorsafen.config.ProjectConfigCacheProxy;
import tv.caldelio.threeready.data.dorsafen.config.ProjectConfigHandler;
import tv.caldelio.threeready.data.dorsafen.config.ProjectConfigProxy;
import tv.caldelio.threeready.data.dorsafen.config.ProjectTranslationProxy;
import tv.caldelio.threeready.data.dorsafen.epg.EpgCacheKeeper;
import tv.caldelio.threeready.data.dorsafen.generic.ProjectImageLoaderProxy;
import tv.caldelio.threeready.data.dorsafen.generic.ProjectInternetChecker;
import tv.caldelio.threeready.data.dorsafen.generic.network.AcceptLanguageHeaderInterceptor;
import tv.caldelio.threeready.data.dorsafen.generic.network.OfflineModeInterceptor;
import tv.caldelio.threeready.data.dorsafen.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.generic.retrofit.TimeoutInterceptor;
import tv.caldelio.threeready.data.dorsafen.home.ProjectHomeHandler;
import tv.caldelio.threeready.data.dorsafen.home.ProjectHomeProxy;
import tv.caldelio.threeready.data.dorsafen.home.ProjectHomeServiceHandler;
import tv.caldelio.threeready.data.dorsafen.log.ProjectUavProxy;
import tv.caldelio.threeready.data.dorsafen.log.reporter.EventReporter;
import tv.caldelio.threeready.data.dorsafen.log.reporter.MetricsEventReporter;
import tv.caldelio.threeready.data.dorsafen.log.reporter.PlaybackHeartbeatEventReporter;
import tv.caldelio.threeready.data.dorsafen.log.reporter.ProjectReporterProvider;
import tv.caldelio.threeready.data.dorsafen.mw.ProjectMwHandler;
import tv.caldelio.threeready.data.dorsafen.mw.ProjectMwServiceHandler;
import tv.caldelio.threeready.data.dorsafen.playback.ProjectStreamingSessionHandler;
import tv.caldelio.threeready.data.dorsafen.playback.ProjectStreamingSessionProxy;
import tv.caldelio.threeready.data.dorsafen.pvr.ProjectPvrHandler;
import tv.caldelio.threeready.data.dorsafen.pvr.ProjectPvrProxy;
import tv.caldelio.threeready.data.dorsafen.pvr.ProjectPvrServiceHandler;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.ProjectRailsBuilderHandler;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.ProjectRailsBuilderProxy;
import tv.caldelio.threeready.data.dorsafen.recommendation.ProjectRecommendationHandler;
import tv.caldelio.threeready.data.dorsafen.recommendation.ProjectRecommendationProxy;
import tv.caldelio.threeready.data.dorsafen.search.ProjectSearchCacheProxy;
import tv.caldelio.threeready.data.dorsafen.search.ProjectSearchProxy;
import tv.caldelio.threeready.data.dorsafen.tv.ProjectTvCacheProxy;
import tv.caldelio.threeready.data.dorsafen.tv.ProjectTvHandler;
import tv.caldelio.threeready.data.dorsafen.tv.ProjectTvProxy;
import tv.caldelio.threeready.data.dorsafen.tv.ProjectTvServiceHandler;
import tv.caldelio.threeready.data.dorsafen.vod.ProjectVodCacheProxy;
import tv.caldelio.threeready.data.dorsafen.vod.ProjectVodHandler;
import tv.caldelio.threeready.data.dorsafen.vod.ProjectVodProxy;
import tv.caldelio.threeready.data.dorsafen.vod.ProjectVodServiceHandler;
import tv.caldelio.threeready.data.netflix.NetflixHandler;
import tv.caldelio.threeready.data.netflix.resolver.NetflixDataSourceResolver;
import tv.caldelio.threeready.data.opentv.OpenTvDataSourceResolver;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.pvr.resolver.PvrDataSourceResolver;
import tv.caldelio.threeready.data.recommendation.resolver.RecommendationDataSourceResolver;
import tv.caldelio.threeready.data.search.BaseSearchHandler;
import tv.caldelio.threeready.data.search.resolver.SearchDataSourceResolver;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.data.tv.resolver.TvDataSourceResolver;
import tv.caldelio.threeready.data.vod.resolver.VodDataSourceResolver;
import tv.caldelio.threeready.middleware.generic.receiver.HdmiConnectivityReceiver;
import tv.caldelio.threeready.middleware.dorsafen.ProjectDvbcConnectivityChecker;
import tv.caldelio.threeready.middleware.dorsafen.ProjectMwProxy;
import tv.caldelio.threeready.player.CommandFactoryImpl;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlayerStateManager;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.plugin.ReportPlugin;
import tv.caldelio.threeready.playerDorsafen.drm.ProjectDrmHandler;
import tv.caldelio.threeready.playerDorsafen.drm.ProjectDrmProxy;
import tv.caldelio.threeready.playerDorsafen.player.ProjectControlFactory;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.player.fragment.BroadcastFeatureManager;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;
import tv.caldelio.threeready.ui.generic.utils.FontStylist;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeScreenTimeoutManager;
import tv.caldelio.threeready.ui.dorsafen.generic.ProjectUIComponentProvider;
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator;
import tv.caldelio.threeready.ui.dorsafen.startup.ProjectConfigurationStepCreator;
import tv.caldelio.threeready.ui.dorsafen.startup.ProjectFtiStepCreator;
import tv.caldelio.threeready.ui.dorsafen.startup.ProjectOfflineStepCreator;
import tv.caldelio.threeready.ui.dorsafen.startup.ProjectStandByStepCreator;
import tv.caldelio.threeready.ui.dorsafen.startup.ProjectStartupStepCreator;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.utils.ContentMarkerProvider;

/**
 * Holds only the App and a log tag; every object it produces is handed to the Components registry
 * rather than kept in a field here.
 */
public class ProjectComponentsInitializer implements ComponentsInitializer {
    /**
     * Built from getClass(), the runtime class, so a subclass logs under its own class name rather
     * than this one.
     */
    final String TAG = LogTag.makeTag(getClass());
    private static final String ATV = "Android";
    /**
     * The application given to the constructor; most supplier lambdas below capture it and pass it
     * to the objects they build as their context.
     */
    private final App app;

    /**
     * Only stores the application; no registration happens until initializeComponents or one of
     * the public init methods is called.
     */
    public ProjectComponentsInitializer(App application) {
        app = application;
    }

    /**
     * Most steps only register suppliers, so their order matters little at call time. Only two do
     * real work immediately: initLocalConfig reads and parses the asset file, and
     * initPlaybackComponents constructs a ProjectControlFactory instance.
     */
    public void initializeComponents() {
        // initialize system components.
        initSystemComponents();

        // initialize local config data.
        initLocalConfig();

        // initialize translation.
        initTranslator();

        // initialize basic proxy components.
        initProxyComponents();

        // initialize UAV reporter components.
        initUavComponents();

        // initialize handler components.
        initHandlerComponents();

        // initialize service handler components.
        initServiceHandlerComponents();

        // initialize basic playback components.
        initPlaybackComponents();

        // initialize UI components.
        initUIComponents();
    }

    public void setSmartLibUUID() {

    }

    /**
     * The config must be non-null, since its getters are called right after it is registered; each
     * piece is registered as the getter returns it.
     */
    public void initConfigDependentComponents(Config config) {
        Components.registerInstance(config);
        Components.registerInstance(config.getApiConfig());
        Components.registerInstance(config.getContentConfig());
        // Unlike the neighbouring lines, this registers a lambda that reads
        // config.getLayoutConfig() each time it is invoked, not a value fetched at registration.
        Components.registerProvider(LayoutConfig.class, () -> config != null ? config.getLayoutConfig() : null);
        Components.registerInstance(config.getFeatureControl());

        // An eager call made after the config pieces above are registered, so anything the TV
        // cache reads from the registry during this call can already see them.
        Components.get(TvCacheProxy.class).initCacheComponents();

        // When the config carries no app config, this call registers none of the app-level
        // settings, content markers or styles below.
        AppConfig appConfig = config.getAppConfig();
        if (appConfig != null) {
            Components.registerInstance(appConfig);
            Components.registerInstance(appConfig.getContentMarkers());
            Components.registerInstance(appConfig.getLocaleSettings());
            Components.registerInstance(appConfig.getMiscellaniousSettings());

            // Only the EPG settings and the style block are null-checked here; content markers,
            // locale and miscellaneous settings are registered as returned.
            if (appConfig.getEpgSettings() != null) {
                Components.registerInstance(appConfig.getEpgSettings());
            }

            StyleSettings styleSettings = appConfig.getStyleSettings();
            if (styleSettings != null) {
                // The button, font and content marker styles are registered only when a
                // StyleSettings object is present.
                Components.registerInstance(styleSettings.getButtonStyle());
                Components.registerInstance(styleSettings.getFontStyle());
                Components.registerInstance(styleSettings.getContentMarkerStyle());
            }
        }
    }

    /**
     * Registers the page template hierarchy alone. The four-argument overload also registers the
     * program detail, series detail and search page configs.
     */
    public void initMainPages(TemplateHierarchy templateHierarchy) {
        Components.registerInstance(templateHierarchy);
    }

    public void initMainPages(TemplateHierarchy templateHierarchy, ProgramDetailPageConfig programDetailPageConfig, TvSeriesDetailPageConfig tvSeriesDetailPageConfig, SearchPageConfig searchPageConfig) {
        Components.registerInstance(templateHierarchy);
        Components.registerInstance(programDetailPageConfig);
        Components.registerInstance(tvSeriesDetailPageConfig);
        Components.registerInstance(searchPageConfig);
    }

    /**
     * Wraps the font array in a new FontStylist and registers that instance eagerly. A second call
     * registers another FontStylist built from the new array.
     */
    public void initFontConfigs(FontConfig[] configs) {
        Components.registerInstance(new FontStylist(configs));
    }

    /**
     * Registers a supplier that creates the navigator and initializes it with the activity
     * captured here. The cast to MainActivity happens only when the supplier runs, so passing any
     * other Activity fails with a ClassCastException at the first lookup, not at this call.
     */
    public void initNavigator(Activity activity) {
        Components.registerSingletonProvider(ProjectNavigator.class, () -> {
            ProjectNavigator projectNavigator = new ProjectNavigator();
            projectNavigator.init((MainActivity) activity);
            return projectNavigator;
        });
    }

    private void initLocalConfig() {
        try {
            // Reads and parses the bundled JSON asset into LocalConfig at call time. Any exception
            // here or in the registrations below is logged and swallowed, so startup continues.
            // Registrations made before the failure stay in place and the remaining ones are
            // skipped.
            LocalConfig localConfig = FileUtils.readJsonFromAssets(app, FileUtils.LOCAL_CONFIG_JSON, LocalConfig.class);

            Components.registerInstance(localConfig);
            Components.registerInstance(localConfig.getFtiSettings());
            Components.registerInstance(localConfig.getAppSettings());
            Components.registerInstance(localConfig.getNotificationSettings());
            Components.registerInstance(localConfig.getOfflineModeSettings());
            Components.registerInstance(localConfig.getPlaybackSettings());
            Components.registerInstance(localConfig.getCacheSettings());
        } catch (Exception exception) {
            Log.e(TAG, "Local config could not be initialized.", exception);
        }
    }

    /**
     * Initialize system components such as receivers or other built-in components.
     */
    private void initSystemComponents() {
        // Each registration passes a supplier, so no receiver, checker, adapter or client is built
        // here. Each one is built only when the registry invokes its supplier.
        Components.registerSingletonProvider(NetworkChangeReceiver.class, NetworkChangeReceiver::new);
        Components.registerSingletonProvider(ProjectInternetChecker.class, () -> new ProjectInternetChecker(app));
        Components.registerSingletonProvider(HdmiConnectivityReceiver.class, () -> new HdmiConnectivityReceiver(app));
        Components.registerSingletonProvider(ProjectDvbcConnectivityChecker.class, () -> new ProjectDvbcConnectivityChecker(app));

        Components.registerSingletonProvider(RetrofitAdapter.class, () -> new RetrofitAdapter(app));
        Components.registerSingletonProvider(OkHttpClientWrapper.class, () -> {
            Log.i(TAG, "Constructing new OkHttpClient");
            // The directory is the "http" subfolder of the app's cache directory.
            File httpCacheDirectory = new File(app.getCacheDir(), "http");
            // The cache is created but not attached to the client.
            Cache cache = new Cache(httpCacheDirectory, 250 * 1024L * 1024L);

            // One AuthenticatorInterceptor instance plays two roles. It is the OkHttp
            // Authenticator, which OkHttp consults when a response demands authentication, and it
            // is also added as an application interceptor below.
            AuthenticatorInterceptor authenticator = new AuthenticatorInterceptor(app);
            // Cookies are held in memory by SetCookieCache and persisted through
            // SharedPreferences, so they outlive the process.
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app));

            // The .cache(null) call leaves this client without an HTTP cache. Interceptors run in
            // the order they are added, so TimeoutInterceptor sees each request first.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .cache(null)
                    .addInterceptor(new TimeoutInterceptor())
                    .cookieJar(cookieJar)
                    .authenticator(authenticator);

            // Continues on the same builder, giving the chain timeout, offline mode,
            // authenticator, then the interceptor created by ProjectInternetChecker. That checker
            // is fetched from the registry when this supplier runs.
            okHttpClientBuilder.addInterceptor(new OfflineModeInterceptor())
                    .addInterceptor(authenticator)
                    .addInterceptor(Components.get(ProjectInternetChecker.class).createNetworkInterceptor());

            // build() copies the builder's interceptor list into the client, so this client keeps
            // exactly the four interceptors and is not affected by the one added next.
            OkHttpClient okHttpClient = okHttpClientBuilder.build();

            // Reuses the already configured builder. The second client shares the cookie jar,
            // authenticator and the four interceptors, and adds AcceptLanguageHeaderInterceptor as
            // the fifth and last in its chain.
            OkHttpClient okHttpClientWithHeader = okHttpClientBuilder
                    .addInterceptor(new AcceptLanguageHeaderInterceptor())
                    .build();

            // The wrapper receives the client without the language header first and the client
            // with the header second.
            return new OkHttpClientWrapper(okHttpClient, okHttpClientWithHeader);
        });
    }

    /**
     * Initializes the basic proxy components.
     */
    private void initProxyComponents() {
        // Proxy suppliers: those given app get the App as their constructor argument, and the rest
        // are built with no arguments.
        Components.registerSingletonProvider(ProjectTranslationProxy.class, ProjectTranslationProxy::new);
        Components.registerSingletonProvider(ProjectMwProxy.class, () -> new ProjectMwProxy(app));
        Components.registerSingletonProvider(ProjectAccountProxy.class, () -> new ProjectAccountProxy(app));
        Components.registerSingletonProvider(ProjectTvProxy.class, () -> new ProjectTvProxy(app));
        Components.registerSingletonProvider(ProjectTvCacheProxy.class, () -> new ProjectTvCacheProxy(app));
        Components.registerSingletonProvider(ProjectSearchProxy.class, ProjectSearchProxy::new);
        // Keyed by the API type ImageLoaderProxy, while the supplier builds a
        // ProjectImageLoaderProxy.
        Components.registerSingletonProvider(ImageLoaderProxy.class, ProjectImageLoaderProxy::new);
        Components.registerSingletonProvider(ProjectSearchCacheProxy.class, () -> new ProjectSearchCacheProxy(app));
        Components.registerSingletonProvider(ProjectStreamingSessionProxy.class, () -> new ProjectStreamingSessionProxy(app));
        Components.registerSingletonProvider(ProjectHomeProxy.class, () -> new ProjectHomeProxy(app));
        Components.registerSingletonProvider(ProjectPvrProxy.class, () -> new ProjectPvrProxy(app));
        Components.registerSingletonProvider(ProjectVodProxy.class, () -> new ProjectVodProxy(app));
        Components.registerSingletonProvider(ProjectVodCacheProxy.class, () -> new ProjectVodCacheProxy(app));
        Components.registerSingletonProvider(ProjectDrmProxy.class, ProjectDrmProxy::new);
        Components.registerSingletonProvider(ProjectConfigProxy.class, () -> new ProjectConfigProxy(app));
        Components.registerSingletonProvider(ProjectConfigCacheProxy.class, () -> new ProjectConfigCacheProxy(app));
        Components.registerSingletonProvider(GmsProxy.class, () -> new GmsProxy(app));
        Components.registerSingletonProvider(GmsCacheProxy.class, () -> new GmsCacheProxy(app));
        Components.registerSingletonProvider(ProjectRecommendationProxy.class, ProjectRecommendationProxy::new);
        Components.registerSingletonProvider(ProjectRailsBuilderProxy.class, () -> new ProjectRailsBuilderProxy(app));
        Components.registerSingletonProvider(ProjectUavProxy.class, ProjectUavProxy::new);
    }

    /**
     * Initialize the providers for UAV reporters.
     */
    private void initUavComponents() {
        // Each reporter is built with the App when its supplier runs.
        Components.registerSingletonProvider(EventReporter.class, () -> new EventReporter(app));
        Components.registerSingletonProvider(MetricsEventReporter.class, () -> new MetricsEventReporter(app));
        Components.registerSingletonProvider(PlaybackHeartbeatEventReporter.class, () -> new PlaybackHeartbeatEventReporter(app));
        // Keyed by the API type ReporterProvider, while the supplier builds a
        // ProjectReporterProvider with no arguments.
        Components.registerSingletonProvider(ReporterProvider.class, () -> new ProjectReporterProvider());
    }

    /**
     * Initializes handler components for proxy component access.
     */
    private void initHandlerComponents() {
        // Handler suppliers are registered after the proxy and reporter suppliers, but nothing is
        // constructed until each supplier is invoked.
        Components.registerSingletonProvider(ProjectStreamingSessionHandler.class, ProjectStreamingSessionHandler::new);
        Components.registerSingletonProvider(ProjectMwHandler.class, () -> new ProjectMwHandler(app));
        Components.registerSingletonProvider(ProjectMwServiceHandler.class, ProjectMwServiceHandler::new);
        // Written fully qualified because the simple name GmsHandler already refers to the
        // imported API type used as the key. The supplier builds the data-layer class of the same
        // simple name.
        Components.registerSingletonProvider(GmsHandler.class, () -> new tv.caldelio.threeready.data.dorsafen.api.gms.GmsHandler(app));
        Components.registerSingletonProvider(ProjectAccountHandler.class, () -> new ProjectAccountHandler(app));
        Components.registerSingletonProvider(ProjectAccountServiceHandler.class, () -> new ProjectAccountServiceHandler(app));
        Components.registerSingletonProvider(ProjectConfigHandler.class, () -> new ProjectConfigHandler(app));
        Components.registerSingletonProvider(BaseSearchHandler.class, BaseSearchHandler::new);
        Components.registerSingletonProvider(ProjectTvHandler.class, () -> new ProjectTvHandler(app));
        Components.registerSingletonProvider(ProjectVodHandler.class, () -> new ProjectVodHandler(app));
        Components.registerSingletonProvider(ProjectPvrHandler.class, () -> new ProjectPvrHandler(app));
        Components.registerSingletonProvider(ProjectHomeHandler.class, () -> new ProjectHomeHandler(app));
        Components.registerSingletonProvider(NetflixHandler.class, () -> new NetflixHandler(app));
        Components.registerSingletonProvider(ProjectRecommendationHandler.class, ProjectRecommendationHandler::new);
        Components.registerSingletonProvider(ProjectRailsBuilderHandler.class, () -> new ProjectRailsBuilderHandler(app));
        Components.registerSingletonProvider(ProjectDrmHandler.class, ProjectDrmHandler::new);
    }

    /**
     * Initializes translation components.
     */
    private void initTranslator() {
        // The ConfigCacheProxy lookup sits inside the lambda, so it happens when the Translator
        // supplier runs. Registering this before initProxyComponents therefore does not require
        // the proxy to exist yet.
        Components.registerSingletonProvider(Translator.class, () -> {
            Translator translator = new Translator();
            // The Translator starts with the local translations that ConfigCacheProxy returns at
            // the moment this supplier runs.
            translator.setTranslations(Components.get(ConfigCacheProxy.class).getLocalTranslations());
            return translator;
        });
    }

    /**
     * Initialize service handler components.
     */
    private void initServiceHandlerComponents() {
        // Config, TV, VOD and home service handlers take the App; the PVR service handler is built
        // with no arguments.
        Components.registerSingletonProvider(ConfigServiceHandler.class, () -> new ConfigServiceHandler(app));
        Components.registerSingletonProvider(ProjectTvServiceHandler.class, () -> new ProjectTvServiceHandler(app));
        Components.registerSingletonProvider(ProjectVodServiceHandler.class, () -> new ProjectVodServiceHandler(app));
        Components.registerSingletonProvider(ProjectPvrServiceHandler.class, ProjectPvrServiceHandler::new);
        Components.registerSingletonProvider(ProjectHomeServiceHandler.class, () -> new ProjectHomeServiceHandler(app));
    }

    /**
     * Initialize components used for media playback.
     */
    private void initPlaybackComponents() {
        // Built and registered eagerly. The PlaybackDetailsManager supplier later fetches it from
        // the registry as the ControlFactory.
        Components.registerInstance(new ProjectControlFactory());
        Components.registerSingletonProvider(BroadcastPlayOptionFactory.class, BroadcastPlayOptionFactory::new);
        Components.registerSingletonProvider(RecordingPlayOptionFactory.class, RecordingPlayOptionFactory::new);
        Components.registerSingletonProvider(VodPlayOptionFactory.class, VodPlayOptionFactory::new);

        // Delegates to the public method, which can also be called on its own to register a fresh
        // PlaybackDetailsManager supplier.
        initPlaybackDetailComponent();
    }

    public void initPlaybackDetailComponent() {
        Components.registerSingletonProvider(PlaybackDetailsManager.class, () -> {
            // The App is wrapped in a WeakReference, so the manager does not hold it strongly.
            // ControlFactory is looked up when this supplier runs, after the ProjectControlFactory
            // above has been registered. The command factory gets the App directly.
            PlaybackDetailsManager playbackDetailsManager = new PlaybackDetailsManager(new WeakReference<>(app), Components.get(ControlFactory.class), new CommandFactoryImpl(app));

            // OTVSDK.load runs inside the supplier, after the manager is built and before the
            // report plugin is attached. So it happens on each invocation of this supplier, not at
            // registration.
            OTVSDK.load(app);
            // The same ReportPlugin instance is registered both as a plugin and as a callback, so
            // it receives both kinds of notification from this manager.
            ReportPlugin reportPlugin = new ReportPlugin(playbackDetailsManager);
            playbackDetailsManager.registerPlugin(reportPlugin);
            playbackDetailsManager.registerCallback(reportPlugin);

            return playbackDetailsManager;
        });
    }

    /**
     * Initialize ui components.
     */
    private void initUIComponents() {
        // Startup step creators, UI providers and the back-key handler are built with no arguments
        // when first supplied.
        Components.registerSingletonProvider(ProjectStartupStepCreator.class, ProjectStartupStepCreator::new);
        Components.registerSingletonProvider(ProjectConfigurationStepCreator.class, ProjectConfigurationStepCreator::new);
        Components.registerSingletonProvider(ProjectStandByStepCreator.class, ProjectStandByStepCreator::new);
        Components.registerSingletonProvider(ProjectOfflineStepCreator.class, ProjectOfflineStepCreator::new);
        Components.registerSingletonProvider(ProjectFtiStepCreator.class, ProjectFtiStepCreator::new);
        Components.registerSingletonProvider(ProjectUIComponentProvider.class, ProjectUIComponentProvider::new);
        Components.registerSingletonProvider(ContentMarkerProvider.class, ContentMarkerProvider::new);
        Components.registerSingletonProvider(BackKeyHandler.class, BackKeyHandler::new);
        // The error handler list is read through FileUtils with the App when this supplier runs,
        // not at registration.
        Components.registerSingletonProvider(ErrorHelper.class, () -> new ErrorHelper(FileUtils.getErrorHandlers(app)));
        // ParentalControlManager is among the few UI-level objects built with the App as context.
        Components.registerSingletonProvider(ParentalControlManager.class, () -> new ParentalControlManager(app));
        Components.registerSingletonProvider(StartupFlow.class, StartupFlow::new);
        Components.registerSingletonProvider(RecordingActionHelper.class, RecordingActionHelper::new);
        Components.registerSingletonProvider(PlayerStateManager.class, PlayerStateManager::new);
        // The generic resolver and each domain-specific data source resolver are registered under
        // their own class and built with no arguments.
        Components.registerSingletonProvider(DataSourceResolver.class, DataSourceResolver::new);
        Components.registerSingletonProvider(TvDataSourceResolver.class, TvDataSourceResolver::new);
        Components.registerSingletonProvider(EditorialDataSourceResolver.class, EditorialDataSourceResolver::new);
        Components.registerSingletonProvider(GmsDataSourceResolver.class, GmsDataSourceResolver::new);
        Components.registerSingletonProvider(NetflixDataSourceResolver.class, NetflixDataSourceResolver::new);
        Components.registerSingletonProvider(PvrDataSourceResolver.class, PvrDataSourceResolver::new);
        Components.registerSingletonProvider(VodDataSourceResolver.class, VodDataSourceResolver::new);
        Components.registerSingletonProvider(SearchDataSourceResolver.class, SearchDataSourceResolver::new);
        // BucketManager comes from its own getInstance accessor rather than a constructor, so the
        // registry hands out whatever instance that accessor returns.
        Components.registerSingletonProvider(BucketManager.class,() -> BucketManager.getInstance());
        Components.registerSingletonProvider(RecommendationDataSourceResolver.class, RecommendationDataSourceResolver::new);
        Components.registerSingletonProvider(AccountDataSourceResolver.class, AccountDataSourceResolver::new);
        Components.registerSingletonProvider(OpenTvDataSourceResolver.class, OpenTvDataSourceResolver::new);
        Components.registerSingletonProvider(HomeScreenTimeoutManager.class, HomeScreenTimeoutManager::new);
        Components.registerSingletonProvider(BroadcastFeatureManager.class, BroadcastFeatureManager::new);
        // EpgCacheKeeper is the last registration and, unlike most UI-step suppliers, receives the
        // App as context.
        Components.registerSingletonProvider(EpgCacheKeeper.class, () -> new EpgCacheKeeper(app));
    }
}
