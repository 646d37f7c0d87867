/*
 * Turns a cursor of system notifications into a DataSource of NotificationItem objects, marking as
 * read each one whose status-bar key is stored as read in the GMS cache. Cursor parsing failures
 * are logged and treated as no notifications.
 */
package tv.caldelio.threeready.data.gms.observable;

import android.content.Context;
import android.database.Cursor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.GmsCacheProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.SystemNotificationProjection;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Observable subscribed on system notifications change, the result will be updated
 * with the read state.
 */
public class UpdatedNotificationsObservable extends BaseNotificationObservable {
    private final GmsCacheProxy gmsCacheProxy = Components.get(GmsCacheProxy.class);

    public UpdatedNotificationsObservable(Context context) {
        super(context);
    }

    @Override
    protected DataSource<NotificationItem> resolveCursorData(Cursor cursor) {
        List<NotificationItem> notifications = loadSystemNotifications(cursor);

        // Skips the cache lookup when nothing was parsed.
        if (notifications.isEmpty()) {
            return new DataSource<>(notifications);
        }

        Map<String, Boolean> readStates = gmsCacheProxy.loadStoredNotifications();
        for (NotificationItem notification : notifications)  {
            // Keys missing from the map or mapped to false leave the item unread; comparing to
            // Boolean.TRUE avoids unboxing a null.
            if (readStates.get(notification.getSbnKey()) == Boolean.TRUE) {
                notification.setRead();
            }
        }

        return new DataSource<>(notifications);
    }

    private List<NotificationItem> loadSystemNotifications(Cursor cursor) {
        try {
            // A null or empty cursor, or an exception while parsing, yields an immutable empty
            // list.
            if (cursor != null && cursor.moveToFirst()) {
                return SystemNotificationProjection.fromCursor(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read system notifications.", e);
        }
        return Collections.emptyList();
    }
}
