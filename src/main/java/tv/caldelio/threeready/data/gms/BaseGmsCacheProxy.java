/*
 * Reads and writes through the Application's content resolver. It covers the GMS store's apps and
 * stored-notification tables via GmsContract, and the TV provider's preview channels and programs
 * via TvContractCompat. The app order is seeded only while the apps table is empty, using
 * descending timestamps that encode list order. Stored notifications are replaced by a single
 * batch of one delete followed by inserts. Reads turn cursors into a Channel, a list of
 * PreviewProgramItem or a map, close each cursor in finally, and return null or empty results when
 * a query throws.
 */
package tv.caldelio.threeready.data.gms;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.AtvPreviewProgram;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.GmsCacheProxy;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.StoredNotificationProjection;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.gms.model.PreviewProgramItem;

/**
 * Abstract proxy to execute ContentProvider queries on the GMS store and the TV provider.
 */
public abstract class BaseGmsCacheProxy implements GmsCacheProxy {
    private static final String TAG = LogTag.makeTag(BaseGmsCacheProxy.class);

    /**
     * Columns requested for the channel lookup, which Channel.fromCursor reads back.
     */
    private static final String[] CHANNELS_PROJECTION = new String[]{
            "_id",
            "browsable",
            "package_name",
            "display_name",
            "app_link_intent_uri",
            "app_link_icon_uri",
            "app_link_poster_art_uri",
    };

    /**
     * Columns requested for preview programs, which PreviewProgram.fromCursor reads back.
     */
    private static final String[] PROGRAMS_PROJECTION = new String[]{
            "_id",
            "type",
            "intent_uri",
            "package_name",
            "title",
            "poster_art_uri",
            "poster_art_aspect_ratio",
            "short_description",
            "genre",
            "duration_millis",
            "last_playback_position_millis",
            "content_rating",
            "season_display_number",
            "episode_display_number",
            "episode_title",
            "release_date",
            "start_time_utc_millis",
            "end_time_utc_millis",
    };

    /**
     * Appended to a query's sort-order argument so the generated SQL ends with LIMIT 1 and returns
     * at most one row.
     */
    private static final String QUERY_LIMIT_TO_ONE = " LIMIT 1";

    /**
     * Supplies the content resolver and the activity manager used by every query here.
     */
    private final Application app;

    public BaseGmsCacheProxy(Application app) {
        this.app = app;
    }

    /**
     * Save the default app order if the recent apps table is empty.
     * The input list should always be the same,
     * therefore the order of the apps is going to be the same also.
     *
     * @param packageNames List of package names.
     */
    @Override
    public void initDefaultAppOrder(List<String> packageNames) {
        // If apps are already stored, keep their order.
        if (packageNames != null && !packageNames.isEmpty() && emptyRecentApps()) {
            // One ContentValues is reused: each iteration overwrites the same two keys before
            // inserting.
            ContentResolver resolver = app.getContentResolver();
            ContentValues contentValues = new ContentValues();

            long now = System.currentTimeMillis();
            for (int i = 0; i < packageNames.size(); i++) {
                // Subtracting the index gives each package a distinct, decreasing time. With now =
                // 1000 and three packages, the times are 1000, 999 and 998, so the first package
                // counts as most recently opened.
                long lastOpenTime = now - i;
                contentValues.put(GmsContract.Apps.PACKAGE_NAME, packageNames.get(i));
                // Make sure every package has a different, decreasing time.
                contentValues.put(GmsContract.Apps.LAST_OPENED, lastOpenTime);
                resolver.insert(GmsContract.Apps.CONTENT_URI, contentValues);
            }
        }
    }

    /**
     * @return True if there are no recent apps stored in the gms store.
     */
    private boolean emptyRecentApps() {
        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = null;
        try {
            // Fetches only the package-name column, limited to one row, because the caller needs
            // to know only whether any row exists.
            cursor = resolver.query(GmsContract.Apps.CONTENT_URI,
                    new String[]{GmsContract.Apps.PACKAGE_NAME},
                    null, null,
                    GmsContract.Apps.PACKAGE_NAME + QUERY_LIMIT_TO_ONE);

            // A null cursor is treated the same as an empty table.
            return !(cursor != null && cursor.moveToNext());

        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Update the application last open time.
     *
     * @param packageName  The package the was opened.
     * @param lastOpenTime The last open time of the package name.
     */
    @Override
    public void updateAppLastOpenedTime(String packageName, long lastOpenTime) {
        ContentValues contentValues = new ContentValues();
        ContentResolver resolver = app.getContentResolver();
        // Each call inserts one row carrying the package and its open time.
        contentValues.put(GmsContract.Apps.PACKAGE_NAME, packageName);
        contentValues.put(GmsContract.Apps.LAST_OPENED, lastOpenTime);
        resolver.insert(GmsContract.Apps.CONTENT_URI, contentValues);
    }

    @Override
    public void saveNotifications(List<NotificationItem> notification) {
        // The nanosecond start time is used only for the duration in the debug log.
        long now = System.nanoTime();
        try {
            // The delete is queued before the inserts so the batch leaves exactly the given items
            // stored. Any exception, including a null list failing in the loop, is logged and
            // swallowed, so callers are never told the save failed.
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // Delete all existing notifications.
            operations.add(ContentProviderOperation.newDelete(
                    GmsContract.StoredNotification.CONTENT_URI)
                    .build());

            for (NotificationItem item : notification) {
                // Insert new notification items in batch mode.
                operations.add(
                        ContentProviderOperation.newInsert(GmsContract.StoredNotification.CONTENT_URI)
                                .withValues(StoredNotificationProjection.getContentValues(item))
                                .build());
            }

            // Applies all queued operations in one applyBatch call against the GMS authority.
            app.getContentResolver().applyBatch(GmsContract.AUTHORITY, operations);
            Log.d(TAG, "Updated stored notifications in " + TimeUtils.nanoDeltaMillis(now) + " ms");
        } catch (Exception e) {
            Log.e(TAG, "Failed to update stored notifications.", e);
        }
    }

    @Override
    public Channel getChannel(ModuleDataSourceParams dataSource) {
        // The "package" filter of the module parameters selects which app's preview channel is
        // looked up.
        final String packageName = dataSource.getFilter("package");

        Cursor cursor = null;
        try {
            // Matches channels of type TYPE_PREVIEW owned by that package and reads at most one
            // row.
            cursor = app.getContentResolver()
                    .query(TvContractCompat.Channels.CONTENT_URI,
                            CHANNELS_PROJECTION,
                            "type=?"
                                    + " AND " + "package_name" + "=?",
                            new String[]{"TYPE_PREVIEW", packageName},
                            "package_name" + QUERY_LIMIT_TO_ONE);

            // Only the first matching row becomes a Channel. Null is returned when there is no row
            // or the query fails.
            if (cursor != null && cursor.moveToFirst()) {
                return Channel.fromCursor(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve channel from TIF", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }
        return null;
    }

    @Override
    public Map<String, Boolean> loadStoredNotifications() {
        Cursor cursor = null;
        try {
            cursor = app.getContentResolver()
                    .query(GmsContract.StoredNotification.CONTENT_URI, StoredNotificationProjection.PROJECTION,
                            null, null, null);

            // Conversion of the rows to a map is done entirely by StoredNotificationProjection. On
            // an exception the empty map below is returned.
            return StoredNotificationProjection.fromCursor(cursor);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get stored notifications.", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }
        return Collections.emptyMap();
    }

    @Override
    public DataSource<AtvPreviewProgram> getPrograms(long channelId) {
        // Starts as an immutable empty list and is replaced only when the cursor has at least one
        // row.
        List<AtvPreviewProgram> items = Collections.emptyList();

        // Keeps only browsable programs of the given channel. The channel id is a long, so it is
        // concatenated straight into the selection.
        final String selection = TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID + "=" + channelId
                + " AND " + TvContractCompat.PreviewPrograms.COLUMN_BROWSABLE + "=1";

        Cursor cursor = null;
        try {
            // Rows are ordered by weight, highest first, with _ID breaking ties.
            cursor = app.getContentResolver().query(
                    TvContractCompat.PreviewPrograms.CONTENT_URI,
                    PROGRAMS_PROJECTION,
                    selection, null,
                    TvContractCompat.PreviewPrograms.COLUMN_WEIGHT
                            + " DESC, " + TvContractCompat.PreviewPrograms._ID);

            if (cursor != null && cursor.moveToFirst()) {
                // Pre-sized to the cursor's row count.
                items = new ArrayList<>(cursor.getCount());

                do {
                    PreviewProgram program = PreviewProgram.fromCursor(cursor);
                    items.add(new PreviewProgramItem(program));
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // A failure partway through the loop keeps the rows already added, because items is
            // still returned below.
            Log.d(TAG, "Failed to retrieve programs from channel", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        // The DataSource total is set to the number of rows actually read.
        return new DataSource<>(items.size(), items);
    }

    @Override
    public int getPackageImportance(String packageName) {
        // Start above the importance values of running processes, so IMPORTANCE_GONE is returned
        // when the package has no running process.
        int best = ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
        // Android importance values are lower for more important processes, so the minimum over
        // every process listing the package is kept. For example, processes at 100 and 200 give
        // 100.
        for (ActivityManager.RunningAppProcessInfo appProcess : getRunningAppProcesses()) {
            if (ArrayUtils.contains(packageName, appProcess.pkgList) && best > appProcess.importance) {
                best = appProcess.importance;
            }
        }

        return best;
    }

    private List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> result = manager.getRunningAppProcesses();
        // A null result from the activity manager becomes an empty list, so the loop above needs
        // no null check.
        return result == null ? Collections.emptyList() : result;
    }
}
