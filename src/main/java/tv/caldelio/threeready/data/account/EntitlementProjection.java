/*
 * Maps entitlement rows to Entitlement objects. The order of the constants sets the column order
 * in PROJECTION, and fromCursorRow reads each field by its constant's ordinal. A cursor must
 * therefore be queried with PROJECTION, and reordering constants changes both sides together.
 */
package tv.caldelio.threeready.data.account;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.data.account.model.EntitlementDbModel;

/**
 * Enum to map fields from a cursor to an object.
 */
public enum EntitlementProjection {
    ID(ConfigContract.Entitlement.ID),
    PRODUCT_ID(ConfigContract.Entitlement.PRODUCT_ID),
    STATUS(ConfigContract.Entitlement.STATUS),
    PRODUCT_TYPE(ConfigContract.Entitlement.PRODUCT_TYPE),
    VALID_FROM(ConfigContract.Entitlement.VALID_FROM),
    VALID_TO(ConfigContract.Entitlement.VALID_TO),
    CAPABILITY_TYPE(ConfigContract.Entitlement.CAPABILITY_TYPE);

    private final String column;
    /**
     * Filled by the static block below in declaration order, so PROJECTION[0] holds the ID column
     * and PROJECTION[6] the CAPABILITY_TYPE column.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for (int projection = 0; projection < PROJECTION.length; ++projection) {
            PROJECTION[projection] = values()[projection].column;
        }
    }

    EntitlementProjection(String column) {
        this.column = column;
    }

    public static List<Entitlement> fromCursor(Cursor cursor) {
        // A null or empty cursor gives an immutable empty list, while rows give a mutable
        // ArrayList. The cursor is moved but not closed here.
        if (cursor == null || !cursor.moveToFirst()) {
            return Collections.emptyList();
        }

        List<Entitlement> entitlements = new ArrayList<>();
        do {
            entitlements.add(fromCursorRow(cursor));
        } while (cursor.moveToNext());

        return entitlements;
    }

    /**
     * Reads only the cursor's current row. The validity bounds are read as longs, and the three
     * enum fields are converted from their stored strings.
     */
    public static Entitlement fromCursorRow(Cursor cursor) {
        return new EntitlementDbModel(
                cursor.getString(ID.ordinal()),
                cursor.getString(PRODUCT_ID.ordinal()),
                Entitlement.Status.Companion.fromString(cursor.getString(STATUS.ordinal())),
                Entitlement.ProductType.Companion.fromString(cursor.getString(PRODUCT_TYPE.ordinal())),
                cursor.getLong(VALID_FROM.ordinal()),
                cursor.getLong(VALID_TO.ordinal()),
                Entitlement.CapabilityType.Companion.fromString(cursor.getString(CAPABILITY_TYPE.ordinal()))
        );
    }
}
