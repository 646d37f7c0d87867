// Stand-in for androidx.tvprovider.media.tv.PreviewProgram (androidx.tvprovider), written from its callers.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvContract;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * A row of the TV provider's preview programs table, held as the ContentValues of the columns the
 * app reads. fromCursor and toContentValues are inverse: each column is kept with the Java type its
 * cursor getter returns (Long for ids, Integer for the duration, String otherwise).
 */
public final class PreviewProgram {

    private static final long INVALID_ID = -1;

    private static final String[] LONG_COLUMNS = {BaseColumns._ID};
    private static final String[] INT_COLUMNS = {TvContract.PreviewPrograms.COLUMN_DURATION_MILLIS};
    private static final String[] STRING_COLUMNS = {
            TvContract.PreviewPrograms.COLUMN_PACKAGE_NAME,
            TvContract.PreviewPrograms.COLUMN_TITLE,
            TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION,
            TvContract.PreviewPrograms.COLUMN_CONTENT_RATING,
            TvContract.PreviewPrograms.COLUMN_RELEASE_DATE,
            TvContract.PreviewPrograms.COLUMN_INTENT_URI,
            TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI,
    };

    private final ContentValues values;

    private PreviewProgram(ContentValues values) {
        this.values = values;
    }

    /**
     * Reads the program at the cursor's current row; columns the cursor lacks or holds as null are
     * left unset.
     */
    public static PreviewProgram fromCursor(Cursor cursor) {
        // Only the columns listed above are read; the androidx class reads every preview program
        // column.
        ContentValues values = new ContentValues();
        for (String column : LONG_COLUMNS) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && !cursor.isNull(index)) {
                values.put(column, cursor.getLong(index));
            }
        }
        for (String column : INT_COLUMNS) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && !cursor.isNull(index)) {
                values.put(column, cursor.getInt(index));
            }
        }
        for (String column : STRING_COLUMNS) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && !cursor.isNull(index)) {
                values.put(column, cursor.getString(index));
            }
        }
        return new PreviewProgram(values);
    }

    public long getId() {
        Long id = values.getAsLong(BaseColumns._ID);
        return id == null ? INVALID_ID : id;
    }

    public String getPackageName() {
        return values.getAsString(TvContract.PreviewPrograms.COLUMN_PACKAGE_NAME);
    }

    public String getTitle() {
        return values.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE);
    }

    public String getDescription() {
        return values.getAsString(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION);
    }

    /**
     * The duration in milliseconds, or null when the row has none.
     */
    public Integer getDurationMillis() {
        return values.getAsInteger(TvContract.PreviewPrograms.COLUMN_DURATION_MILLIS);
    }

    public String getReleaseDate() {
        return values.getAsString(TvContract.PreviewPrograms.COLUMN_RELEASE_DATE);
    }

    /**
     * The ratings of the content_rating column, a comma-separated list of flattened ratings; empty
     * when the row has none.
     */
    public TvContentRating[] getContentRatings() {
        String flattened = values.getAsString(TvContract.PreviewPrograms.COLUMN_CONTENT_RATING);
        if (TextUtils.isEmpty(flattened)) {
            return new TvContentRating[0];
        }
        String[] parts = flattened.split("\\s*,\\s*");
        TvContentRating[] ratings = new TvContentRating[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A malformed rating throws here; the androidx class skips it and keeps the rest.
            ratings[i] = TvContentRating.unflattenFromString(parts[i]);
        }
        return ratings;
    }

    public Uri getIntentUri() {
        String uri = values.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI);
        return uri == null ? null : Uri.parse(uri);
    }

    /**
     * The intent of intent_uri, which is stored in the intent: scheme form.
     */
    public Intent getIntent() throws URISyntaxException {
        String uri = values.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI);
        return uri == null ? null : Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
    }

    public Uri getPosterArtUri() {
        String uri = values.getAsString(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI);
        return uri == null ? null : Uri.parse(uri);
    }

    /**
     * A copy of the program's values, keyed by the provider's column names.
     */
    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PreviewProgram)) return false;
        return values.equals(((PreviewProgram) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "PreviewProgram{" + values + "}";
    }
}
