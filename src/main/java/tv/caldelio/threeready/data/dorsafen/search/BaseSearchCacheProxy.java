/*
 * Answers channel searches from the local channel content provider rather than a backend. Each
 * method builds a SQL selection over channel columns and queries TvContract.Channel.CONTENT_URI
 * through the application's ContentResolver, with the row limit encoded into the URI. Rows are
 * mapped with ChannelProjection. The single-channel voice lookup logs any failure and returns
 * null, while the two list searches let query exceptions reach the caller. All three close their
 * cursor in a finally block.
 */
package tv.caldelio.threeready.data.dorsafen.search;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.SearchCacheProxy;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.tv.projections.ChannelProjection;

public abstract class BaseSearchCacheProxy implements SearchCacheProxy {
    private static final String TAG = LogTag.makeTag(BaseSearchCacheProxy.class);

    /**
     * Serves both as the ContentResolver source and as the context for reading the stored channel
     * sort setting.
     */
    private final Application application;

    public BaseSearchCacheProxy(Application application) {
        this.application = application;
    }

    @Override
    public TvChannel voiceSearchPlayTvChannel(SearchTerm searchTerm) {
        String where;
        String[] args;

        // A digits-only term selects a channel by position and any other term selects by name,
        // e.g. "12" versus "news".
        if(TextUtils.isDigitsOnly(searchTerm.getTerm())) {
            String sort = Settings.channelSortOrder.get(application, TvContract.Channel.DEFAULT_SORT_ORDER);
            // With the default sort the digits are compared with the number column; with any other
            // stored sort order the same digits are compared with my_list_order instead.
            if(sort.equals(TvContract.Channel.DEFAULT_SORT_ORDER)) {
                where = "number = ?";
            } else {
                where = "my_list_order = ?";
            }

            args = new String[]{searchTerm.getTerm()};
        } else {
            where = "name LIKE ?";
            // Substring match: "news" becomes "%news%".
            args = new String[]{"%" + searchTerm.getTerm() + "%"};
        }

        Cursor cursor = null;
        try {
            // The URI caps the result at one row, and ordering by is_hd_enabled descending puts an
            // HD-enabled channel first when several channels match.
            cursor = application.getContentResolver().query(
                    BaseContract.withLimit(TvContract.Channel.CONTENT_URI, 1),
                    ChannelProjection.PROJECTION,
                    where,
                    args,
                    "is_hd_enabled DESC"
            );
            if (cursor != null && cursor.moveToFirst()) {
                return ChannelProjection.fromCursorRow(cursor);
            }
        } catch (Exception e) {
            // Any query or mapping error is logged and falls through to the null return, the same
            // result as when no row matched.
            Log.e(TAG, "Could not read channels from db.", e);
        }finally {
            FileUtils.closeSafe(cursor);
        }

        return null;
    }

    @Override
    public List<TvChannel> voiceSearchTvChannels(SearchTerm searchTerm, int offset, int limit) {
        Log.d(TAG, "voiceSearchTvChannels(searchTerm[" + searchTerm.getTerm() + "]," +
                "start[" + offset + "],count[" + limit  + "])");

        ContentResolver dataProvider = application.getContentResolver();

        // Case-insensitive substring match on the channel name, with the column qualified by the
        // channel table name.
        String where = TvContract.Channel.TABLE_NAME + ".name LIKE ? COLLATE NOCASE";
        String[] args = {"%" + searchTerm.getTerm() + "%"};

        // Paging is carried in the URI rather than in the selection or sort clause.
        Uri uri = BaseContract.withLimit(TvContract.Channel.CONTENT_URI, limit, offset);
        // Results follow the user's stored channel sort order, falling back to the default sort.
        String sortOrder = Settings.channelSortOrder.get(application, TvContract.Channel.DEFAULT_SORT_ORDER);

        Cursor cursor = null;
        // There is no catch here, so query exceptions reach the caller while the finally still
        // closes the cursor.
        try {
            cursor = dataProvider.query(
                    uri,
                    ChannelProjection.PROJECTION,
                    where,
                    args,
                    sortOrder
            );

            return ChannelProjection.fromCursorList(cursor);

        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    @Override
    public List<TvChannel> searchTvChannels(ModuleDataSource dataSource, int offset, int limit) {
        Log.d(TAG, "searchTvChannels(dataSource[" + dataSource + "]," +
                "start[" + offset + "],count[" + limit  + "])");

        ContentResolver dataProvider = application.getContentResolver();

        SearchTerm searchTerm = dataSource.getParams().getSearchTerm();

        Log.d(TAG, "Searching TV channels for term[" + searchTerm.getTerm() + "]");

        // Unlike the voice search this is an exact, case-insensitive name match: "news" finds
        // "News" but not "News HD".
        String where = TvContract.Channel.TABLE_NAME + ".name = ? COLLATE NOCASE";

        Uri uri = BaseContract.withLimit(TvContract.Channel.CONTENT_URI, limit, offset);
        String sortOrder = Settings.channelSortOrder.get(application, TvContract.Channel.DEFAULT_SORT_ORDER);

        Cursor cursor = null;
        try {
            cursor = dataProvider.query(
                    uri,
                    ChannelProjection.PROJECTION,
                    where,
                    new String[] {searchTerm.getTerm()},
                    sortOrder
            );

            return ChannelProjection.fromCursorList(cursor);

        } finally {
            FileUtils.closeSafe(cursor);
        }
    }
}
