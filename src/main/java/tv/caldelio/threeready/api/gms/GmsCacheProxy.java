package tv.caldelio.threeready.api.gms;

import android.app.ActivityManager;

import androidx.tvprovider.media.tv.Channel;

import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.AtvPreviewProgram;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Local storage of the application data: app order and usage, notifications, preview channels.
 */
public interface GmsCacheProxy extends Component {

    void initDefaultAppOrder(List<String> packageNames);

    void updateAppLastOpenedTime(String packageName, long lastOpenTime);

    void saveNotifications(List<NotificationItem> notification);

    /**
     * @return Notification keys with their read state.
     */
    Map<String, Boolean> loadStoredNotifications();

    Channel getChannel(ModuleDataSourceParams dataSource);

    DataSource<AtvPreviewProgram> getPrograms(long channelId);

    /**
     * @return The best (lowest) process importance of the package,
     * see {@link ActivityManager.RunningAppProcessInfo#importance}.
     */
    int getPackageImportance(String packageName);

    /**
     * @return True if a process of the package runs in the foreground.
     */
    default boolean isPackageForeground(String packageName) {
        // Lower importance means more important. IMPORTANCE_FOREGROUND is 100, so 100 counts as
        // foreground, while 125 (foreground service) and 200 (visible) do not.
        return getPackageImportance(packageName) <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
