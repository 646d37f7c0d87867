/*
 * Turns the system notifications cursor into a list filtered by a minimum importance. The
 * threshold is fixed in the constructor from the module's priority filter. Each cursor result is
 * read and then filtered against it, and read failures yield an empty list.
 */
package tv.caldelio.threeready.data.gms.observable;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.notification.SystemNotificationProjection;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.api.notification.model.NotificationPriority;

/**
 * Observable subscribed on system notifications change.
 */
public class SystemNotificationsObservable extends BaseNotificationObservable {
    /**
     * Key looked up in the module's data source filters.
     */
    public static final String PRIORITY_FILTER = "priority";

    /**
     * Minimum importance an item needs to be emitted; it is fixed for the lifetime of the
     * observable.
     */
    private final int filterPriority;

    public SystemNotificationsObservable(Context context, ModuleDataSourceParams params) {
        super(context);

        // Missing params or an empty priority value fall back to the importance of NONE.
        if (params != null && !TextUtils.isEmpty(params.getFilter(PRIORITY_FILTER))) {
            filterPriority = NotificationPriority.fromString(params.getFilter(PRIORITY_FILTER)).importance;
        } else {
            filterPriority = NotificationPriority.NONE.importance;
        }
    }

    @Override
    protected DataSource<NotificationItem> resolveCursorData(Cursor cursor) {
        try {
            // moveToFirst is false for an empty cursor, so an empty or null cursor leads to the
            // empty list below.
            if (cursor != null && cursor.moveToFirst()) {
                List<NotificationItem> systemNotifications = SystemNotificationProjection.fromCursor(cursor);
                return new DataSource<>(applyFilter(systemNotifications));
            }
        } catch (Exception e) {
            // Any exception while reading is logged with the inherited TAG and ends in the empty
            // list, not in an error on the stream.
            Log.e(TAG, "Failed to read system notifications", e);
        }

        return new DataSource<>(Collections.emptyList());
    }

    private List<NotificationItem> applyFilter(List<NotificationItem> notificationItems) {
        // Keeps items whose importance is at or above the threshold, in cursor order; for example,
        // with a threshold of 3, items of importance 2 are dropped and items of 3 or 4 are kept.
        return notificationItems.stream().filter(item -> item.getImportance() >= filterPriority).collect(Collectors.toList());
    }
}
