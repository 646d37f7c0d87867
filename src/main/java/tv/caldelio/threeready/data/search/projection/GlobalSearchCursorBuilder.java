package tv.caldelio.threeready.data.search.projection;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.data.search.GlobalSearchProvider;

/**
 * Builds the global search suggestion cursor of one content type, one row per item.
 *
 * @param <T> The type of the search result items.
 */
public abstract class GlobalSearchCursorBuilder<T> {

    /**
     * @return A cursor of the search projection with one row for each item, in list order.
     */
    public Cursor buildCursor(List<T> items) {
        // An empty list still yields a cursor with every column but no rows.
        MatrixCursor cursor = new MatrixCursor(getCursorProjection(), items.size());
        for (T item : items) {
            // Each row must have one value per projection column, or MatrixCursor rejects it with
            // an IllegalArgumentException.
            cursor.addRow(buildRow(item));
        }
        return cursor;
    }

    /**
     * @return A cursor of the search projection with the single row of the item.
     */
    public Cursor buildCursor(T item) {
        MatrixCursor cursor = new MatrixCursor(getCursorProjection(), 1);
        cursor.addRow(buildRow(item));
        return cursor;
    }

    /**
     * The cover of a result is served by the global search provider, which renders the picture
     * of the item into a file named after the given name.
     *
     * @return The content uri of the cover of the item.
     */
    protected Object buildCoverUri(T item, GlobalSearchType type, String name) {
        // The type goes in by its enum name, so renaming a GlobalSearchType constant changes the
        // cover URI.
        Uri.Builder builder = GlobalSearchContract.Cover.CONTENT_URI.buildUpon()
                .appendQueryParameter(GlobalSearchProvider.COVER_TYPE, type.name())
                .appendQueryParameter(GlobalSearchProvider.COVER_NAME, name);

        String pictureUrl = getPictureUrl(item);
        // Without a picture URL the parameter is left out, and the provider gets only the type and
        // name.
        if (pictureUrl != null) {
            builder.appendQueryParameter(GlobalSearchProvider.COVER_URL, pictureUrl);
        }

        // Returned as Object so it can go straight into a cursor row.
        return builder.build();
    }

    /**
     * @return The values of the row of the item, indexed like the cursor projection.
     */
    protected abstract Object[] buildRow(T item);

    protected abstract String[] getCursorProjection();

    /**
     * @return The url of the picture shown on the cover of the item, or null if it has none.
     */
    protected abstract String getPictureUrl(T item);
}
