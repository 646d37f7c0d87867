package tv.caldelio.threeready.api.generic.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.List;

import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Helpers to build SQL selections and bulk operations for the content providers.
 */
public class SqlUtils {

    /**
     * Builds a selection with one placeholder per value, e.g. ("_id", "IN", 3) gives
     * "_id IN (?, ?, ?)". The values are passed as selection arguments.
     *
     * @param column    Column to compare.
     * @param operation The operation, see {@link Operations}.
     * @param count     Number of values.
     */
    public static String buildBinding(String column, String operation, int count) {
        // Column and operation are appended raw, without quoting, so pass only column names and
        // Operations values here.
        StringBuilder selection = new StringBuilder(column).append(' ').append(operation).append(" (");
        // Each value needs exactly one selection argument in the same order. A count of 0 gives
        // "column op ()".
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                selection.append(", ");
            }
            selection.append('?');
        }
        return selection.append(')').toString();
    }

    /**
     * Builds a selection with the given numbers written in place, e.g.
     * ("playback_type", "NOT IN", 1, 4) gives "playback_type NOT IN (1, 4)".
     * Only numbers are taken, so nothing but digits enter the statement.
     *
     * @param column    Column to compare.
     * @param operation The operation, see {@link Operations}.
     * @param values    The numbers to compare with.
     */
    public static String buildValueBinding(String column, String operation, int... values) {
        StringBuilder selection = new StringBuilder(column).append(' ').append(operation).append(" (");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                selection.append(", ");
            }
            // An int is written as its decimal digits, with a leading minus when negative, so no
            // quoting is needed. With no values the result is "column op ()".
            selection.append(values[i]);
        }
        return selection.append(')').toString();
    }

    /**
     * Inserts (replaces) the values, then the provider purges the rows of the uri which were not
     * updated in this run, that is last_updated older than the given time.
     *
     * @param lastUpdated The last_updated value of all the given rows.
     * @return Number of inserted rows.
     */
    public static int bulkReplace(ContentResolver resolver, Uri uri, long lastUpdated, List<ContentValues> values) {
        // Every row must carry this same lastUpdated, because the purge picks rows by last_updated
        // older than it. The array passed to toArray is empty, so a new array sized to the list is
        // made.
        return resolver.bulkInsert(BaseContract.bulkReplace(uri, lastUpdated), values.toArray(new ContentValues[0]));
    }

    /**
     * Inserts (replaces) the values, then the provider purges the rows matching the expression.
     * An empty expression purges nothing.
     *
     * @param expression Selection of the rows to purge.
     * @return Number of inserted rows.
     */
    public static int bulkReplace(ContentResolver resolver, Uri uri, String expression, List<ContentValues> values) {
        return resolver.bulkInsert(BaseContract.bulkReplace(uri, expression), values.toArray(new ContentValues[0]));
    }

    /**
     * Operations of a selection on a list of values.
     */
    public enum Operations {
        /**
         * The value is the SQL text the build methods put between the column and the value list.
         */
        IN("IN"),
        NOT_IN("NOT IN");

        private final String value;

        Operations(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
