/*
 * Implements GmsHandler by wrapping calls to the injected GmsProxy and GmsCacheProxy in RxJava
 * Completables and Observables, so the work runs only when subscribed. Saving notifications and
 * both notification reads are moved to the io scheduler, while the other calls run on the
 * subscriber's thread. initialize seeds the stored app order from LocalConfig. The foreground
 * decision combines a force flag, a stored crash flag that is cleared once read, and the cache
 * proxy's foreground check.
 */
package tv.caldelio.threeready.data.gms;

import android.app.Application;

import androidx.tvprovider.media.tv.Channel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.AtvPreviewProgram;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.GmsCacheProxy;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.gms.GmsProxy;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.gms.observable.AppsObservable;
import tv.caldelio.threeready.data.gms.observable.SystemNotificationsObservable;
import tv.caldelio.threeready.data.gms.observable.UpdatedNotificationsObservable;

/**
 * Handler implementation for Gms Tv App queries.
 */
public abstract class BaseGmsHandler implements GmsHandler {
    protected final Application app;
    /**
     * Both proxies are looked up from Components once, when the handler is constructed.
     */
    protected final GmsProxy gmsProxy = Components.get(GmsProxy.class);
    protected final GmsCacheProxy gmsCacheProxy = Components.get(GmsCacheProxy.class);

    public BaseGmsHandler(Application app) {
        this.app = app;
    }

    @Override
    public void initialize() {
        // The initial app order from LocalConfig is stored only if the apps table is still empty,
        // as initDefaultAppOrder decides.
        LocalConfig localConfig = Components.get(LocalConfig.class);
        // Save the proposed initial app order in the GMS store.
        List<String> packageNames = localConfig.getInitialAppOrder();
        gmsCacheProxy.initDefaultAppOrder(packageNames);
    }

    @Override
    public Completable updateAppLastOpenedTime(String packageName, long lastOpenedTime) {
        return Completable.create(emitter -> {
            gmsCacheProxy.updateAppLastOpenedTime(packageName, lastOpenedTime);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<AppInfo>> getInstalledApps(ModuleDataSourceParams dataSource) {
        // AppsObservable is given the loading step. Each load fetches apps from gmsProxy filtered
        // by the given module parameters.
        return Observable.create(new AppsObservable(app) {
            @Override
            public DataSource<AppInfo> onLoadApps() {
                return new DataSource<>(gmsProxy.getApps(dataSource));
            }
        });
    }

    @Override
    public Observable<List<AppInfo>> getInstalledApps() {
        // Passes null parameters to gmsProxy.getApps and emits the resulting list once, turning
        // any exception into onError.
        return Observable
                .create(emitter -> {
                    try {
                        emitter.onNext(gmsProxy.getApps(null));
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                });
    }

    @Override
    public Completable saveNotifications(List<NotificationItem> items) {
        // Completes even when the save failed, because the cache proxy logs and swallows its own
        // errors.
        return Completable
                .create(emitter -> {
                    gmsCacheProxy.saveNotifications(items);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DataSource<NotificationItem>> getUpdatedNotifications() {
        return Observable.create(new UpdatedNotificationsObservable(app))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DataSource<NotificationItem>> getSystemNotifications(ModuleDataSourceParams dataSource) {
        return Observable.create(new SystemNotificationsObservable(app, dataSource))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable playNowPlayingItem() {
        return Completable.create(emitter -> {
            gmsProxy.playNowPlayingItem();
            emitter.onComplete();
        });
    }

    @Override
    public Completable pauseNowPlayingItem() {
        return Completable.create(emitter -> {
            gmsProxy.pauseNowPlayingItem();
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<AtvPreviewProgram>> getPrograms(ModuleDataSourceParams dataSource) {
        // Two steps are needed: the channel is found by the package filter first, then its
        // programs are read by the channel id.
        return Observable.create(emitter -> {
            Channel channel = gmsCacheProxy.getChannel(dataSource);

            if (channel != null) {
                emitter.onNext(gmsCacheProxy.getPrograms(channel.getId()));
                emitter.onComplete();
            } else {
                // A missing channel ends the stream with an error that includes the parameters,
                // instead of emitting an empty source.
                emitter.onError(new IllegalStateException("Channel not found in TIF for params: " + dataSource));
            }
        });
    }

    /**
     * Check if the TV app should move to foreground or not.
     *
     * @param force Move to foreground regardless of the previous crash status.
     *
     * @return True if the app crashed in foreground recently or force is set,
     * and the app is not already in foreground.
     */
    @Override
    public boolean shouldTvAppMoveToForeground(boolean force) {
        // Because of short-circuiting, the crash flag is read and cleared only when force is
        // false. For example, force false, flag true and the app not in foreground gives true, and
        // a second call then gives false.
        return (force || wasCrashedInForeground()) && !gmsCacheProxy.isPackageForeground(app.getPackageName());
    }

    /**
     * Check if the TV was crashed in foreground from the last run.
     */
    private boolean wasCrashedInForeground() {
        // Check if the TV base application crashed recently.
        boolean crashedInForeground = Settings.appCrashedInForeground.get(app, false);
        // The flag is cleared on read so a single recorded crash triggers only one move to
        // foreground.
        if (crashedInForeground) {
            // Reset the flag so the crash is handled only once.
            Settings.appCrashedInForeground.put(app, false);
        }
        return crashedInForeground;
    }

}
