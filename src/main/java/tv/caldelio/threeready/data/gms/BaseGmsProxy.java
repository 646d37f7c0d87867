/*
 * Builds AppInfo entries for installed TV apps and controls the active media session. getApps asks
 * the package manager for Leanback launcher activities. It skips this app's own package and any
 * package without a Leanback launch intent, attaches each package's last-opened time from the GMS
 * apps content provider, then orders the result by the configured initial app order. Rail items
 * become AppInfo by reading their bundle_id property as a package name and resolving that one
 * package the same way. Play and pause act on the first active media session, if there is one.
 */
package tv.caldelio.threeready.data.gms;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.gms.GmsProxy;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.RailsSectionItem;
import tv.caldelio.threeready.data.gms.projection.AppProjection;

/**
 * Base implementation of the gms proxy.
 */
public abstract class BaseGmsProxy implements GmsProxy {

    static final String TAG = LogTag.makeTag(BaseGmsProxy.class);

    static {
        new ColorMatrix().setSaturation(0);
    }

    /**
     * Application context used for the package manager, the content resolver and the media session
     * service; held for the lifetime of the proxy.
     */
    private final Application context;

    public BaseGmsProxy(Application context) {
        this.context = context;
    }

    /**
     * Retrieves the list of applications from system's package manager that are Leanback Launcher
     * enabled. Apps from the initial app order come first, in that order, followed by the rest.
     */
    @Override
    public List<AppInfo> getApps(ModuleDataSourceParams filterParams) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        // Returns an immutable empty list when nothing matches, so callers must not add to this
        // result.
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return Collections.emptyList();
        }

        List<AppInfo> appInfoList = new ArrayList<>();

        List<AppInfo> initialApps = new ArrayList<>();
        List<AppInfo> extraApps = new ArrayList<>();

        // Loaded once before the loop, so the content provider is queried a single time per
        // getApps call.
        Map<String, Long> appMap = getAppsLastOpenedTimeMap();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;

            // Skips the app running this code, so it never lists itself.
            if (context.getApplicationInfo().packageName.equals(packageName)) {
                continue;
            }
            // A package can expose a Leanback activity yet have no Leanback launch intent; such
            // packages are dropped with a log line.
            Intent launchIntent = packageManager.getLeanbackLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
            if (launchIntent == null) {
                Log.i(TAG, "No launcher Activity for package [" + resolveInfo.activityInfo.packageName + "]. We ignore it.");
                continue;
            }
            String name = PackageUtils.getAppNameByPackageName(context, packageName);
            // Packages never opened, or absent from the provider's table, get 0 as their
            // last-opened time.
            long lastOpenedTime = appMap.containsKey(packageName) ? appMap.get(packageName) : 0;
            appInfoList.add(new AppInfo(packageName, name, lastOpenedTime, resolveInfo.activityInfo.name, launchIntent));
        }

        List<String> initialAppOrder = Components.get(LocalConfig.class).getInitialAppOrder();

        for (AppInfo appInfo : appInfoList) {
            // Both contains here and indexOf in the sort are linear scans of initialAppOrder, so
            // the cost grows with the number of apps times the length of that list.
            if (initialAppOrder.contains(appInfo.getPackageName())) {
                initialApps.add(appInfo);
            } else {
                extraApps.add(appInfo);
            }
        }

        // Sorts by position in the configured list, and List.sort is stable. Example: order [a, b]
        // and matched apps b, x, a give initialApps [b, a], sorted to [a, b]; extras are [x], so
        // the result is [a, b, x].
        initialApps.sort(Comparator.comparing(o -> initialAppOrder.indexOf(o.getPackageName())));

        // The same list is reused: it is cleared, then refilled with the initial apps followed by
        // the extras.
        appInfoList.clear();
        appInfoList.addAll(initialApps);
        appInfoList.addAll(extraApps);
        return appInfoList;
    }

    /**
     * Loads and parses a list of installed apps from the provided rail items.
     *
     * @param items The list of rail items to parse.
     * @return List of AppInfo instances.
     */
    @Override
    public List<AppInfo> getAppFromRailItems(List<RailsSectionItem> items) {
        List<AppInfo> applist = new ArrayList<>();
        // Items that cannot be mapped are dropped rather than kept as null entries; an empty input
        // gives an empty list.
        for (RailsSectionItem app : items) {
            AppInfo info = getAppFromRailItem(app);
            if (info != null) {
                applist.add(info);
            }
        }
        return applist;
    }

    /**
     * Returns null when the item has no properties, no non-empty bundle_id, or names a package
     * that has no Leanback launch intent or whose intent does not resolve.
     */
    @Override
    public AppInfo getAppFromRailItem(RailsSectionItem railsSectionItem) {
        Map<String, String> props = railsSectionItem.getProperties();
        if (props == null || props.isEmpty()) {
            return null;
        }
        String pkg = props.get("bundle_id");
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        return getAppFromPackage(pkg);
    }

    /**
     * Applies the same checks as getApps to one named package. The Leanback launch intent must
     * also resolve to an activity, and that activity's class name becomes the AppInfo activity
     * name.
     */
    private AppInfo getAppFromPackage(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            Log.w(TAG, "No launch Activity for package [" + packageName + "]. We ignore it.");
            return null;
        }

        ResolveInfo resolveInfo = packageManager.resolveActivity(launchIntent, 0);
        if (resolveInfo == null) {
            Log.w(TAG, "Failed to resolve launch Activity for package [" + packageName + "]");
            return null;
        }

        String name = PackageUtils.getAppNameByPackageName(context, packageName);

        // Queries the provider on every call, so getAppFromRailItems issues one query per rail
        // item.
        Long lastOpenedTime = getAppsLastOpenedTimeMap().get(packageName);
        if (lastOpenedTime == null) {
            lastOpenedTime = 0l;
        }

        return new AppInfo(packageName, name, lastOpenedTime, resolveInfo.activityInfo.name, launchIntent);
    }

    /**
     * Create map between the package name and last opened time
     */
    @SuppressLint("Recycle")
    private Map<String, Long> getAppsLastOpenedTimeMap() {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // No selection and no sort order are passed, so every row of the apps table is read.
            cursor = resolver.query(GmsContract.Apps.CONTENT_URI, AppProjection.PROJECTION,
                    null, null, null);
            return AppProjection.mapFromCursor(cursor);
        } finally {
            // In finally, so the cursor is handed to closeSafe whether the mapping succeeds or
            // throws.
            FileUtils.closeSafe(cursor);
        }
    }

    @Override
    public void pauseNowPlayingItem() {
        MediaSessionManager mediaSessionManager = context.getSystemService(MediaSessionManager.class);
        // Passing a null notification listener component means the app itself must hold the
        // permission to read other apps' media sessions.
        List<MediaController> controllers = mediaSessionManager.getActiveSessions(null);
        // Only the first session in the returned list is acted on; with no active session the call
        // does nothing.
        MediaController controller = controllers.size() != 0 ? controllers.get(0) : null;

        if (controller != null) {
            controller.getTransportControls().pause();
        }
    }

    @Override
    public void playNowPlayingItem() {
        MediaSessionManager mediaSessionManager = context.getSystemService(MediaSessionManager.class);
        // Mirrors pauseNowPlayingItem but sends play to the same first session.
        List<MediaController> controllers = mediaSessionManager.getActiveSessions(null);
        MediaController controller = controllers.size() != 0 ? controllers.get(0) : null;

        if (controller != null) {
            controller.getTransportControls().play();
        }
    }
}
