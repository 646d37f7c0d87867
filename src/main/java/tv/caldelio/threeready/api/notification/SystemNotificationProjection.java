package tv.caldelio.threeready.api.notification;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Columns read from the TV notification provider (GmsContract.SystemNotification) and the
 * conversion of its rows.
 */
public class SystemNotificationProjection {

    /**
     * Columns are read by position, so their order must match the index constants below. Adding or
     * moving a column means renumbering them.
     */
    public static final String[] PROJECTION = {
            "sbn_key",
            "package_name",
            "title",
            "text",
            "dismissible",
            "ongoing",
            // The provider keeps the importance of the notification's channel here.
            "channel",
            "has_content_intent",
            "content_button_label",
            "dismiss_button_label"
    };

    /**
     * Indexes into PROJECTION, e.g. CHANNEL 6 is the seventh column, "channel".
     */
    private static final int SBN_KEY = 0;
    private static final int PACKAGE_NAME = 1;
    private static final int TITLE = 2;
    private static final int TEXT = 3;
    private static final int DISMISSIBLE = 4;
    private static final int ONGOING = 5;
    private static final int CHANNEL = 6;
    private static final int HAS_CONTENT_INTENT = 7;
    private static final int CONTENT_BUTTON_LABEL = 8;
    private static final int DISMISS_BUTTON_LABEL = 9;

    private SystemNotificationProjection() {
    }

    /**
     * Reads every row of a cursor queried with PROJECTION, from the first row on, whatever row
     * the cursor stands on. Notifications start unread.
     */
    public static List<NotificationItem> fromCursor(Cursor cursor) {
        List<NotificationItem> items = new ArrayList<>();
        // moveToFirst rewinds the cursor from any position. A null or empty cursor gives an empty
        // list rather than null.
        if (cursor == null || !cursor.moveToFirst()) {
            return items;
        }

        do {
            // Argument order follows NotificationItem's constructor. The "channel" column goes in
            // as the importance. The other integer columns are flags that count as true when
            // non-zero.
            items.add(new NotificationItem(
                    cursor.getString(SBN_KEY),
                    cursor.getString(PACKAGE_NAME),
                    cursor.getString(TITLE),
                    cursor.getString(TEXT),
                    cursor.getInt(DISMISSIBLE) != 0,
                    cursor.getInt(ONGOING) != 0,
                    cursor.getInt(CHANNEL),
                    cursor.getInt(HAS_CONTENT_INTENT) != 0,
                    cursor.getString(CONTENT_BUTTON_LABEL),
                    cursor.getString(DISMISS_BUTTON_LABEL),
                    false));
        } while (cursor.moveToNext());

        return items;
    }
}
