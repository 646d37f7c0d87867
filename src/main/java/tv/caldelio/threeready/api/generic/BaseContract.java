package tv.caldelio.threeready.api.generic;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Base contract class for content providers
 */
public class BaseContract {
    public static final String _ID = "_id";
    public static final String LAST_UPDATED = "last_updated";

    public static final String COUNT_ALL = "COUNT(*)";

    //arguments
    public static final String QUERY_LIMIT = "limit";
    public static final String QUERY_BATCH = "batch";
    public static final String GROUP_BY = "group_by";
    public static final String BULK_REPLACE = "replace";

    /**
     * Create a name for the database table according to the class info.
     * Upper case characters are lower cased and preceded by _ when they follow a lower case character.
     * @param clazz The class to get the table name for.
     * @return The name of the database table.
     */
    public static String tableName(Class clazz) {
        // Uses the simple name, so classes with the same name in different packages map to the
        // same table. An empty name throws at charAt(0).
        String className = clazz.getSimpleName();
        StringBuilder tableName = new StringBuilder(className.length());
        char previousChar = className.charAt(0);
        for (int i = 0; i < className.length(); i++) {
            char currentChar = className.charAt(i);
            if (Character.isUpperCase(currentChar)) {
                currentChar = Character.toLowerCase(currentChar);
                // An underscore is added only where an upper case letter follows a lower case one.
                // So "ChannelEPG" becomes "channel_e_p_g".
                if (Character.isLowerCase(previousChar) && i > 0) {
                    tableName.append('_');
                }
            }
            // Records the lower-cased char as the previous one. A run of capitals therefore gets
            // an underscore before each capital.
            tableName.append(previousChar = currentChar);
        }
        return tableName.toString();
    }

    public static String mimeType(Class clazz) {
         // Built from the lower-cased canonical name. Anonymous and local classes have no
         // canonical name, so they cannot be used here.
         return "vnd.android.cursor.dir/" + clazz.getCanonicalName().toLowerCase();
    }

    public static Uri withBatchUpdate(Uri uri) {
        return uri.buildUpon().appendQueryParameter(QUERY_BATCH, String.valueOf(true)).build();
    }

    public static Uri withLimit(Uri uri, int limit) {
        return uri.buildUpon().appendQueryParameter(QUERY_LIMIT, String.valueOf(limit)).build();
    }

    public static Uri withLimit(Uri uri, int limit, int offset) {
        // The value is "offset, limit", in the order that SQL LIMIT expects. For example, offset
        // 20 and limit 10 give "20, 10".
        return uri.buildUpon().appendQueryParameter(QUERY_LIMIT, offset + ", " + limit).build();
    }

    /**
     * Append a list of keys to the query as group by parameter.
     *
     * @param uri  The uri to which the query is applied.
     * @param keys The list of keys to apply as group by.
     * @return The uri with the new query parameters.
     */
    public static Uri withGroupBy(Uri uri, String... keys) {
        return uri.buildUpon()
                .appendQueryParameter(GROUP_BY, TextUtils.join(",", keys))
                .build();
    }
    public static Uri bulkReplace(Uri uri, long lastUpdated) {
        // The expression becomes "last_updated<" followed by the timestamp. It selects rows older
        // than that timestamp.
        return bulkReplace(uri, LAST_UPDATED + "<" + lastUpdated);
    }

    public static Uri bulkReplace(Uri uri, String expression) {
        return uri.buildUpon()
                .appendQueryParameter(BULK_REPLACE, expression)
                .build();
    }
}
