package dorsafen.otv.sdk.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

/**
 * Helper class for check the permission grant
 */
public class DevicePermissions {
    /**
     * Throwing here also blocks instantiation through reflection, not just a direct constructor
     * call.
     */
    private DevicePermissions() {
        throw new IllegalStateException(
                "DevicePermissions is a static class and cannot be instantiated");
    }

    private static final String TAG = "DevicePermissions";

    /**
     * Returns list of package defined folders in terms of Android API, where read/write access
     * is always permitted.
     *
     * @param context Android application context
     * @return Absolute path to package specific directories
     */
    static List<File> getPackageLocations(Context context) {

        List<File> packageDirectories = new ArrayList<>();

        // A null array is skipped so the other locations are still collected.
        if (context.getExternalCacheDirs() != null) {
            Collections.addAll(packageDirectories, context.getExternalCacheDirs());
        }

        if (context.getExternalFilesDirs(null) != null) {
            Collections.addAll(packageDirectories, context.getExternalFilesDirs(null));
        }

        if (context.getObbDirs() != null) {
            Collections.addAll(packageDirectories, context.getObbDirs());
        }

        // Add build-in OTV SDK folder for downloaded assets
        packageDirectories.add(new File(context.getApplicationInfo().dataDir + "/offline/"));

        return packageDirectories;
    }

    /**
     * Verifies if application has permission to read files on provided storage directory.
     * Device has read permission if:
     * Directory is situated on package specific location or
     * application has android.permission.READ_EXTERNAL_STORAGE requested permission and
     * it is granted by user on mashmallow and above
     *
     * @param folderAbsolutePath String specifying absolute folder path
     * @return boolean if permission is granted
     */
    public static boolean isReadPermissionGranted(Context context, String folderAbsolutePath) {

        // Below API 23 there are no runtime permissions, so access is reported as granted without
        // checking the path. A SDK_INT of 0 or less falls through to the full check.
        if (Build.VERSION.SDK_INT > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return isPermissionGranted(context, folderAbsolutePath,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Verifies if application has permission to read/write files on provided storage directory.
     * Device has write permission to sdcard if:
     * Directory is situated on package specific location or
     * application has android.permission.WRITE_EXTERNAL_STORAGE requested permission and
     * it is granted by user on mashmallow and above
     *
     * @param folderAbsolutePath String specifying absolute folder path
     * @return boolean if permission is granted
     */
    public static boolean isWritePermissionGranted(Context context, String folderAbsolutePath) {

        // Same version rule as isReadPermissionGranted, checking the write permission instead.
        if (Build.VERSION.SDK_INT > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return isPermissionGranted(context, folderAbsolutePath,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Check the phone state permission
     *
     * @return true if phone state permission is granted, otherwise return false
     */
    public static boolean isReadPhoneStatePermissionGranted(Context context) {
        // Only the permission grant is checked; no storage path is involved.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if android application satisfies specified permission condition to access storage
     * folder.
     * Device has access permission if: directory is situated on application package specific
     * folder or this application has in AndroidManifest.xml in <uses-persmission> field
     * specified permission.
     */
    private static boolean isPermissionGranted(Context context, String folderAbsolutePath,
            String permission) {

        // Package locations are tried first because they need no permission. A match returns true
        // before the permission is looked up.
        List<File> packageDirectories = getPackageLocations(context);
        for (File directory : packageDirectories) {
            // Matching is a plain string prefix on the absolute path, so any subfolder of a
            // package location is accepted. Null entries are ignored.
            if (directory != null && folderAbsolutePath.startsWith(directory.getAbsolutePath())) {
                OTVLog.d(TAG, "Storage path is within application package location");
                return true;
            }
        }

        // Checked for this process's own pid and uid.
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED) {

            OTVLog.d(TAG, "Storage path access is granted");
            return true;
        }

        // Reached only when the path is outside every package location and the permission is not
        // granted.
        OTVLog.e(TAG, "PERMISSION ERROR: ERROR_NO_STORAGE_ACCESS");
        return false;
    }
}
