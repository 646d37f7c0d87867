package tv.caldelio.threeready.api.notification;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Columns of the stored notification table, which keeps the read flag of each notification by
 * its key.
 */
public class StoredNotificationProjection {

    public static final String[] PROJECTION = {
            GmsContract.StoredNotification.SBN_KEY,
            GmsContract.StoredNotification.READ
    };

    /**
     * Positions in PROJECTION. These constants must follow its column order.
     */
    private static final int SBN_KEY = 0;
    private static final int READ = 1;

    private StoredNotificationProjection() {
    }

    /**
     * @return Notification key to read flag, for every row of a cursor queried with PROJECTION.
     */
    public static Map<String, Boolean> fromCursor(Cursor cursor) {
        Map<String, Boolean> readStates = new HashMap<>();
        // moveToFirst rewinds the cursor from any position. A null or empty cursor gives an empty
        // map.
        if (cursor == null || !cursor.moveToFirst()) {
            return readStates;
        }

        do {
            // When a key appears in two rows, the later row's flag wins. Any non-zero READ value
            // counts as read.
            readStates.put(cursor.getString(SBN_KEY), cursor.getInt(READ) != 0);
        } while (cursor.moveToNext());

        return readStates;
    }

    /**
     * @return The row that stores the read flag of a notification.
     */
    public static ContentValues getContentValues(NotificationItem item) {
        ContentValues values = new ContentValues();
        values.put(GmsContract.StoredNotification.SBN_KEY, item.getSbnKey());
        // The boolean is stored in the READ column, and fromCursor reads any non-zero value there
        // back as true.
        values.put(GmsContract.StoredNotification.READ, item.isRead());
        return values;
    }
}
