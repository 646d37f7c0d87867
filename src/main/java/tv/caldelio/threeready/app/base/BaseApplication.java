/*
 * Starts the application's core components when a process starts. onCreate installs a global
 * RxJava error handler and sets up the schedulers. It then runs the one-time component
 * initialization and registers the locale-change receiver. Every ComponentsInitializer method is
 * passed on to the ProjectComponentsInitializer that the subclass supplies. Crash saving and
 * starting in the foreground happen only in the main process. onTrimMemory frees Glide's memory
 * cache under heavy memory pressure.
 */
package tv.caldelio.threeready.app.base;

import android.app.Activity;
import android.app.Application;

import com.bumptech.glide.Glide;

import io.reactivex.plugins.RxJavaPlugins;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.page.ProgramDetailPageConfig;
import tv.caldelio.threeready.api.config.model.page.SearchPageConfig;
import tv.caldelio.threeready.api.config.model.page.TvSeriesDetailPageConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.app.BuildConfig;
import tv.caldelio.threeready.app.ProjectComponentsInitializer;
import tv.caldelio.threeready.data.generic.ForegroundStarter;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.receiver.LocaleChangedReceiver;
import tv.caldelio.threeready.ui.generic.utils.ActivityIntentSupplier;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Application that initialise the core components.
 */
public abstract class BaseApplication extends Application implements ComponentsInitializer {
    /**
     * Built from the runtime class, so each concrete subclass logs under its own tag.
     */
    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * Guards initializeComponents so it runs only once per instance. It is set before any work
     * starts, so a call that throws partway through still counts as done.
     */
    protected boolean mInitialized = false;

    private final LocaleChangedReceiver localeChangedReceiver = new LocaleChangedReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // Exceptions are only logged and then swallowed. Any other Throwable, such as an Error, is
        // wrapped and thrown again from the handler rather than being hidden. The lambda may throw
        // because RxJava's Consumer declares Exception.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof Exception) {
                Log.e(TAG, "Rx Error Handler", e);
            } else {
                throw new Exception(e);
            }
        });

        RxUtils.initSchedulers();

        // Runs after the error handler and schedulers are set up, so Rx work started while
        // components are built already uses them.
        initializeComponents();
        // Registered only after the components exist.
        localeChangedReceiver.registerReceiver(this);
    }

    @Override
    public void initializeComponents() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;

        // Project components are built first, so lookups through Components later in this method,
        // such as the ConfigHandler, happen after it.
        getComponentInitializer().initializeComponents();

        // Secondary processes skip both the crash handler and the foreground start, but the
        // config-dependent setup and Log.init below still run in every process.
        if (isMainProcess(SystemUtils.getCurrentProcessType(this))) {
            Log.d(TAG, "Initializing main process components");

            // Default exception handler for the application processing saving exceptions.
            Thread.setDefaultUncaughtExceptionHandler(new SaveCrashUncaughtExceptionHandler(
                    getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler()));
            // Passes false along with the intent built by ActivityIntentSupplier for this
            // application.
            ForegroundStarter.ensureForeground(this, false, new ActivityIntentSupplier(this).get());
        } else {
            Log.d(TAG, "Current process is not main: skipping initialization.");
        }

        // Initialise config dependent components.
        getComponentInitializer().initConfigDependentComponents(Components.get(ConfigHandler.class).getConfigResponse().getConfig());

        // The logger is given its logcat level last, so Log calls made earlier in this method run
        // before that level is set.
        Log.init(getApplicationContext(), BuildConfig.LOGCAT_LOG_LEVEL);
    }

    @Override
    public void initConfigDependentComponents(Config config) {
        getComponentInitializer().initConfigDependentComponents(config);
    }

    @Override
    public void initMainPages(TemplateHierarchy mainPage) {
        getComponentInitializer().initMainPages(mainPage);
    }

    @Override
    public void initMainPages(TemplateHierarchy mainPage, ProgramDetailPageConfig programDetailPageConfig,
                              TvSeriesDetailPageConfig tvSeriesDetailPageConfig, SearchPageConfig searchPageConfig) {
        getComponentInitializer().initMainPages(mainPage, programDetailPageConfig, tvSeriesDetailPageConfig, searchPageConfig);
    }

    @Override
    public void initFontConfigs(FontConfig[] fontConfigs) {
        getComponentInitializer().initFontConfigs(fontConfigs);
    }

    @Override
    public void initNavigator(Activity activity) {
        getComponentInitializer().initNavigator(activity);
    }

    @Override
    public void setSmartLibUUID() {
        getComponentInitializer().setSmartLibUUID();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.all(TAG, "onTrimMemory: level[" + level + "]");
        super.onTrimMemory(level);
        // TRIM_MEMORY_RUNNING_CRITICAL is 15, and the test is strict. So level 15 itself does not
        // clear the cache, while TRIM_MEMORY_UI_HIDDEN (20) and higher do, and only in the main
        // process.
        if (SystemUtils.getCurrentProcessType(this) == SystemUtils.ProcessType.MAIN && level > TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.all(TAG, "Clearing Glide memory");
            Glide.get(this).clearMemory();
        }
    }

    /**
     * Every delegating method above calls this each time it is used, so the subclass decides which
     * initializer instance is returned.
     */
    protected abstract ProjectComponentsInitializer getComponentInitializer();

    private static boolean isMainProcess(SystemUtils.ProcessType currentProcessType) {
        return currentProcessType == SystemUtils.ProcessType.MAIN;
    }
}
