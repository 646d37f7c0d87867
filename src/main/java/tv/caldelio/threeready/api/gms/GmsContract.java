/*
 * Holds the authority, URIs, table names, column names and MIME types that the GMS content
 * provider and its clients share. The app and stored notification tables are all derived from one
 * build-time authority, and each path is equal to its table name. The system notification URIs
 * point at a different provider and are built from their own fixed authority.
 */
package tv.caldelio.threeready.api.gms;

import android.net.Uri;

import tv.caldelio.threeready.api.BuildConfig;
import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Contract of the GMS content provider (app usage and stored notifications), plus the URIs of the
 * system notification provider of the TV launcher.
 */
public class GmsContract {
    public static final String AUTHORITY = BuildConfig.GMS_PROVIDER;
    /**
     * Base content URI to which each nested table appends its path.
     */
    private static final Uri BASE_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).build();

    /**
     * When the apps were opened the last time.
     */
    public interface Apps {
        String TABLE_NAME = BaseContract.tableName(Apps.class);
        /**
         * The path is the table name, so the last segment of CONTENT_URI is the name that
         * BaseContract.tableName derives.
         */
        String PATH = TABLE_NAME;

        String PACKAGE_NAME = "package_name";
        String LAST_OPENED = "last_opened";

        String MIME_TYPE = BaseContract.mimeType(Apps.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * The notifications already seen by the app, with their read state.
     */
    public interface StoredNotification {
        String TABLE_NAME = BaseContract.tableName(StoredNotification.class);
        String PATH = TABLE_NAME;

        String SBN_KEY = "sbn_key";
        String READ = "read";

        String MIME_TYPE = BaseContract.mimeType(StoredNotification.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * The notification provider of the TV launcher.
     */
    public interface SystemNotification {
        String AUTHORITY = "com.android.tv.notifications.NotificationContentProvider";

        /**
         * Uses its own authority rather than the GMS one, so it addresses the launcher's provider
         * and not this app's provider.
         */
        Uri CONTENT_URI = new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath("notifications").build();

        /**
         * Adds a count segment under the notifications path, which gives .../notifications/count.
         */
        Uri COUNT_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, "count");
    }
}
