package tv.caldelio.threeready.api.gms.model;

import android.content.Intent;

import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;

/**
 * An installed application which can be launched from the launcher.
 */
public class AppInfo {

    /**
     * Package of the application store of the device.
     */
    private static final String STORE_PACKAGE = "com.android.vending";

    /**
     * All fields are final. The Intent is stored as passed, so changes the caller makes to it
     * afterwards are visible through getIntent().
     */
    private final String packageName;
    private final String name;
    private final long lastOpenedTime;
    private final String activityName;
    private final Intent intent;

    /**
     * @param packageName    Package of the application.
     * @param name           Name of the application shown to the user.
     * @param lastOpenedTime When the application was last opened from the launcher (ms), 0 if never.
     * @param activityName   Class name of the launch activity.
     * @param intent         Intent which launches the application.
     */
    public AppInfo(String packageName, String name, long lastOpenedTime, String activityName, Intent intent) {
        this.packageName = packageName;
        this.name = name;
        this.lastOpenedTime = lastOpenedTime;
        this.activityName = activityName;
        this.intent = intent;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public long getLastOpenedTime() {
        return lastOpenedTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * @return True for the applications the operator puts first, the initial app order of the
     * local config.
     */
    public boolean isFeatured() {
        // The config is looked up on every call, so the result follows the current config. A null
        // order means no application is featured.
        List<String> initialAppOrder = Components.get(LocalConfig.class).getInitialAppOrder();
        return initialAppOrder != null && initialAppOrder.contains(packageName);
    }

    /**
     * @return True for the application store.
     */
    public boolean isStore() {
        // Compares the package only, so every activity of the store package counts as the store.
        return STORE_PACKAGE.equals(packageName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) o;
        // Only the package and the activity decide equality. Name, last opened time and intent are
        // ignored, so two entries for one activity opened at different times are equal. Keep
        // hashCode on the same fields.
        return Objects.equals(packageName, appInfo.packageName)
                && Objects.equals(activityName, appInfo.activityName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, activityName);
    }

    @Override
    public String toString() {
        // Leaves out the last opened time and the intent.
        return "AppInfo{packageName=" + packageName + ", name=" + name + ", activityName=" + activityName + '}';
    }
}
