package tv.caldelio.threeready.api.generic.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import tv.caldelio.threeready.api.log.Log;

/**
 * Utility class to open applications
 *
 */

public class PackageUtils {
    static final String TAG = LogTag.makeTag(PackageUtils.class);

    public static final String PACKAGE_NAME_NETFLIX = "com.netflix.ninja";
    public static final String NETFLIX_INTERACTION_ID = "iid";
    public static final String NETFLIX_INTERACTION_ID_VALUE = "<netflix-interaction-id>";
    public static final String NETFLIX_MINI_EPG_EXTRA = "mini-epg";
    public static final String NETFLIX_CHANNEL_NUMBER_PARAM = "chID";
    public static final String NETFLIX_PREV_CHANNEL_NUMBER_PARAM = "prevChID";
    public static final String NETFLIX_NEXT_CHANNEL_NUMBER_PARAM = "nextChID";
    public static final String NETFLIX_CHANNEL_CATEGORY_TYPE_PARAM = "category";
    public static final String NETFLIX_SOURCE_TYPE_PLAY_LOAD_PARAM = "source_type_payload";
    public static final String NETFLIX_BROWSE_URL = "http://www.netflix.com/browse";

    /**
     * Used when the requested package has no leanback launch intent.
     */
    private static final Uri PLAY_STORE_URI = Uri.parse("http://play.google.com/store/apps/details");

    private static final String PLAY_STORE_PARAM_ID = "id";

    /**
     * Key under which a package name is expected in app data.
     */
    public static final String PACKAGE_KEY = "androidBundleId";

    public static final String SETTINGS_PACKAGE = "com.android.tv.settings";
    public static final String SETTINGS_ADD_ACCESSORY = "com.android.tv.settings.accessories.AddAccessoryActivity";

    /**
     * Gets the application label based on package name
     * @param context context used to access the package manager
     * @param packageName package name of the application
     * @return the application label or an empty string if it can't be resolved
     */
    public static String getAppNameByPackageName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();

            return String.valueOf(packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            ));
        } catch (Exception e) {
            Log.e(TAG, "Failed to get app name for package[" + packageName + "]");
        }

        return "";
    }

    /**
     * Opens application based on package name
     * @param context context used to start the application
     * @param packageName package name of application which would be opened
     * @param intent intent of the application to launch
     * @return if operation was successful or not
     */
    public static boolean openApplication(Context context, String packageName, Intent intent) {

        // A missing leanback launch intent is taken to mean the package is not installed on this
        // TV device.
        PackageManager manager = context.getPackageManager();

        // This launch intent serves only as an installed check. The caller's intent is the one
        // started.
        Intent launchIntent = manager.getLeanbackLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            Log.w(TAG, "Failed to start application, not installed package[" + packageName + "]");
            // Returns the result of opening the store page instead of starting the app.
            return openPlayStore(context, packageName);
        }

        return openApp(context, packageName, intent);
    }


    /**
     * Opens application based on package name
     * @param context context used to start the application
     * @param packageName package name of application which would be opened
     * @param extras extras added to the launch intent of the application
     * @return if operation was successful or not
     */
    public static boolean openApplication(Context context, String packageName, Bundle extras) {

        PackageManager manager = context.getPackageManager();

        Intent intent = manager.getLeanbackLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.w(TAG, "Failed to start application, not installed package[" + packageName + "]");
            return openPlayStore(context, packageName);
        }

        // Null extras launch the app with its plain leanback intent.
        if (extras != null) {
            intent.putExtras(extras);
        }

        return openApp(context, packageName, intent);
    }

    private static boolean openApp(Context context, String packageName, Intent launchIntent) {
        // Lets the launch reach packages in the stopped state.
        launchIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Needed because the context may not be an Activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Pinning the package keeps the intent from resolving to another app. An empty name leaves
        // the intent unchanged.
        if (!TextUtils.isEmpty(packageName)) {
            launchIntent.setPackage(packageName);
        }

        Log.d(TAG, "Starting application with " + launchIntent);

        // Only ActivityNotFoundException is caught and reported as false. Other exceptions
        // propagate.
        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "Could not start application: " + packageName, ex);
            return false;
        }
        return true;
    }

    private static boolean openPlayStore(Context context, String packageName) {
        Uri.Builder urlBuilder = PLAY_STORE_URI.buildUpon();
        // Without a package name the store page opens without an id parameter.
        if (packageName != null && !packageName.isEmpty()) {
            urlBuilder.appendQueryParameter(PLAY_STORE_PARAM_ID, packageName);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, urlBuilder.build());
        // setFlags replaces the previous flags, so only the flag set last remains on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "Could not open store page for package: " + packageName, ex);
            return false;
        }
        // Reports success once the store activity was started.
        return true;
    }
}
