// Stand-in for androidx.tvprovider.media.tv.Channel (androidx.tvprovider), written from its callers.
package androidx.tvprovider.media.tv;

import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * A row of the TV provider's channels table, as far as the app reads it.
 */
public final class Channel {

    private static final long INVALID_ID = -1;

    private final long id;

    private Channel(long id) {
        this.id = id;
    }

    /**
     * The channel's row id, or -1 when the cursor had no id column.
     */
    public long getId() {
        return id;
    }

    /**
     * Reads the channel at the cursor's current row.
     */
    public static Channel fromCursor(Cursor cursor) {
        // Only the id is kept; androidx reads every channel column.
        int index = cursor.getColumnIndex(BaseColumns._ID);
        return new Channel(index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : INVALID_ID);
    }

    @Override
    public String toString() {
        return "Channel{id=" + id + "}";
    }
}
