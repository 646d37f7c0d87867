package tv.caldelio.threeready.api.gms;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.AtvPreviewProgram;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Reactive access to the applications, notifications and preview programs of the device.
 */
public interface GmsHandler extends Component {

    void initialize();

    Completable updateAppLastOpenedTime(String packageName, long lastOpenedTime);

    /**
     * There are two overloads. This one takes the module's filter params and wraps the result in a
     * DataSource. The one below takes no params and emits a plain list.
     */
    Observable<DataSource<AppInfo>> getInstalledApps(ModuleDataSourceParams dataSource);

    Observable<List<AppInfo>> getInstalledApps();

    Completable saveNotifications(List<NotificationItem> items);

    Observable<DataSource<NotificationItem>> getUpdatedNotifications();

    Observable<DataSource<NotificationItem>> getSystemNotifications(ModuleDataSourceParams dataSource);

    Completable playNowPlayingItem();

    Completable pauseNowPlayingItem();

    Observable<DataSource<AtvPreviewProgram>> getPrograms(ModuleDataSourceParams dataSource);

    /**
     * @param force Move even if the application did not crash in the foreground.
     * @return True if the application should be brought back to the foreground.
     */
    boolean shouldTvAppMoveToForeground(boolean force);
}
