package tv.caldelio.threeready.data.search.projection;

import android.app.SearchManager;
import android.provider.BaseColumns;

/**
 * Global search suggestion columns of a channel result.
 * The order of the constants is the column order in PROJECTION; rows are filled by ordinal.
 */
public enum GlobalSearchChannelProjection {
    ID(BaseColumns._ID),
    TITLE(SearchManager.SUGGEST_COLUMN_TEXT_1),
    CARD_IMAGE(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE),
    IS_LIVE(SearchManager.SUGGEST_COLUMN_IS_LIVE),
    INTENT_ACTION(SearchManager.SUGGEST_COLUMN_INTENT_ACTION),
    INTENT_DATA(SearchManager.SUGGEST_COLUMN_INTENT_DATA),
    INTENT_DATA_ID(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID),
    CONTENT_TYPE(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE);

    private final String column;

    /**
     * Sized from the constants. It is filled by the static block below, because the constants do
     * not exist before then.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for (GlobalSearchChannelProjection projection : values()) {
            // Indexed by ordinal, so reordering the constants reorders the columns. Rows built by
            // index must follow that order.
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    GlobalSearchChannelProjection(String column) {
        this.column = column;
    }
}
