package tv.caldelio.threeready.data.search.projection;

import android.app.SearchManager;
import android.provider.BaseColumns;

/**
 * Global search suggestion columns of a movie result.
 * The order of the constants is the column order in PROJECTION; rows are filled by ordinal.
 */
public enum GlobalSearchMovieProjection {
    ID(BaseColumns._ID),
    TITLE(SearchManager.SUGGEST_COLUMN_TEXT_1),
    DESCRIPTION(SearchManager.SUGGEST_COLUMN_TEXT_2),
    CARD_IMAGE(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE),
    DURATION(SearchManager.SUGGEST_COLUMN_DURATION),
    RELEASE_YEAR(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR),
    INTENT_DATA(SearchManager.SUGGEST_COLUMN_INTENT_DATA),
    INTENT_DATA_ID(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);

    private final String column;

    public static final String[] PROJECTION = new String[values().length];

    static {
        // Indexed by ordinal. The movie rows use a description, a duration and a production year.
        for (GlobalSearchMovieProjection projection : values()) {
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    GlobalSearchMovieProjection(String column) {
        this.column = column;
    }
}
