/*
 * Maps app cursor rows to package name → last-opened time; the order of the constants sets both
 * PROJECTION and the column each constant reads.
 */
package tv.caldelio.threeready.data.gms.projection;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.gms.GmsContract;

public enum AppProjection {
    PACKAGE_NAME(GmsContract.Apps.PACKAGE_NAME),
    LAST_OPENED(GmsContract.Apps.LAST_OPENED)
    ;

    private final String mColumn;

    public static final String[] PROJECTION = new String[AppProjection.values().length];

    static {
        for (AppProjection pr : AppProjection.values()) {
            PROJECTION[pr.ordinal()] = pr.mColumn;
        }
    }

    AppProjection(String column) {
        mColumn = GmsContract.Apps.TABLE_NAME + "." + column;
    }


    /**
     * Expects a cursor queried with PROJECTION, because columns are read by ordinal. A null cursor
     * gives an empty map, and a repeated package keeps the value from its last row.
     */
    public static Map<String, Long> mapFromCursor(Cursor cursor) {
        Map<String, Long> apps = new HashMap<>();
        while(cursor != null && cursor.moveToNext()) {
            apps.put(cursor.getString(PACKAGE_NAME.ordinal()), cursor.getLong(LAST_OPENED.ordinal()));
        }
        return apps;
    }

}
