package tv.caldelio.threeready.data.search;

import android.app.Application;
import android.app.SearchManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * This provides the global search integration for the activity.
 * The provider will be the content search for the system's global search.
 */
public abstract class GlobalSearchProvider extends BaseProvider {

    public static final String COVER_TYPE = "type";
    public static final String COVER_NAME = "filename";
    public static final String COVER_URL = "url";


    /**
     * Used when the limit parameter is missing or not a number.
     */
    private static final int DEFAULT_SEARCH_LIMIT = 20;
    private static final int DEFAULT_SEARCH_ACTION = SearchAction.ACTION_TYPE_AMBIGUOUS;

    private static final String DUMMY_SEARCH = "dummy";
    private static final String SUGGEST_PARAMETER_ACTION = "action";

    /**
     * UriIDs for the global search provider.
     */
    enum UriIDs {
        Movie,
        Series,
        Channel,
        Program,
        Cover,
    }

    /**
     * Global search action types.
     */
    protected interface SearchAction {
        int ACTION_TYPE_AMBIGUOUS = 1;
        int ACTION_TYPE_SWITCH_CHANNEL = 2;
    }

    /**
     * Each content type matches both its bare path and any single segment below it. That last
     * segment is taken as the search term in query().
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>(GlobalSearchContract.AUTHORITY, UriIDs.class);

    static {
        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Channel.PATH, UriIDs.Channel.ordinal());
        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Channel.PATH + "/*", UriIDs.Channel.ordinal());

        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Movie.PATH, UriIDs.Movie.ordinal());
        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Movie.PATH + "/*", UriIDs.Movie.ordinal());

        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Program.PATH, UriIDs.Program.ordinal());
        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Program.PATH + "/*", UriIDs.Program.ordinal());

        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Series.PATH, UriIDs.Series.ordinal());
        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Series.PATH + "/*", UriIDs.Series.ordinal());

        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Cover.PATH, UriIDs.Cover.ordinal());
        matcher.addURI(GlobalSearchContract.AUTHORITY, GlobalSearchContract.Cover.PATH + "/*", UriIDs.Cover.ordinal());
    }

    GlobalSearchCoverGenerator coverGenerator = null;

    Application mApplication;

    @Override
    public boolean onCreate() {
        if (!super.onCreate()) {
            return false;
        }

        mApplication = (Application) getContext().getApplicationContext();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        long start = System.nanoTime();
        // The caller's identity is cleared so content-resolver access runs with this app's own
        // identity. It is restored in finally on every path.
        long id = Binder.clearCallingIdentity();
        try {
            UriIDs uriId = matcher.matchEnum(uri);

            List<String> path = uri.getPathSegments();
            if (path == null || path.isEmpty()) {
                throw new IllegalArgumentException("Search term is not defined.");
            }

            int limit = DEFAULT_SEARCH_LIMIT;
            int action = DEFAULT_SEARCH_ACTION;
            // Both values are parsed in one block. If the limit fails to parse, the action is not
            // read either and keeps its default.
            try {
                String sLimit = uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT);
                limit = Integer.parseInt(sLimit);

                String sAction = uri.getQueryParameter(SUGGEST_PARAMETER_ACTION);
                action = Integer.parseInt(sAction);
            } catch (NumberFormatException | UnsupportedOperationException e) {
                // Keep the default values.
            }

            // The search term is the last path segment.
            String query = path.get(path.size() - 1);
            // A term equal to "dummy", in any case, returns no cursor.
            if (!isGoogleAssistantSearch(query)) {
                return null;
            }

            Log.d(TAG, "Search term[" + query + "]," +
                    "path[" + uriId +  "]," +
                    "action[" + action +  "]," +
                    "limit[" + limit +  "]," +
                    "uri[" + uri + "]");

            int offset = 0;
            // The offset is always 0. Results are paged only by the limit.
            switch (uriId) {
                default:
                    throw new IllegalArgumentException("Unknown Uri: " + uri);
                case Movie:
                    cursor = getSearchCursor(GlobalSearchType.Movie, action, query, offset, limit);
                    break;

                case Program:
                    cursor = getSearchCursor(GlobalSearchType.Program, action, query, offset, limit);
                    break;

                case Series:
                    cursor = getSearchCursor(GlobalSearchType.Series, action, query, offset, limit);
                    break;

                case Channel:
                    // The switch-channel action bypasses getSearchCursor, which only serves the
                    // ambiguous action.
                    if (action == SearchAction.ACTION_TYPE_SWITCH_CHANNEL) {
                        // "Switch to" action: build the channel cursor directly.
                        return buildSearchCursor(GlobalSearchType.Channel, action, query, offset, limit);
                    } else {
                        // Other actions: only the ambiguous action returns results.
                        cursor = getSearchCursor(GlobalSearchType.Channel, action, query, offset, limit);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not provide search results.", e);
        } finally {
            Binder.restoreCallingIdentity(id);
            // The count is logged in finally, so the early return for the switch-channel action
            // reports null here.
            Log.v(TAG, "Returned " + (cursor == null ? null : cursor.getCount()) + " search results in "
                    + TimeUtils.nanoDeltaMillis(start) + " ms");
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        UriIDs uriId = matcher.matchEnum(uri);
        switch (uriId) {
            case Channel:
                return GlobalSearchContract.Channel.MIME_TYPE;
            case Movie:
                return GlobalSearchContract.Movie.MIME_TYPE;
            case Program:
                return GlobalSearchContract.Program.MIME_TYPE;
            case Series:
                return GlobalSearchContract.Series.MIME_TYPE;
            case Cover:
                return "image/png";
        }
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long start = System.nanoTime();
        long id = Binder.clearCallingIdentity();

        ParcelFileDescriptor imageFile = null;
        try {

            UriIDs uriId = matcher.matchEnum(uri);
            switch (uriId) {
                case Cover:
                    try {
                        // valueOf throws if the type is missing or unknown. That exception is
                        // caught below, and the call returns a null descriptor.
                        GlobalSearchType type = GlobalSearchType.valueOf(uri.getQueryParameter(COVER_TYPE));
                        String url = uri.getQueryParameter(COVER_URL);
                        String fileName = uri.getQueryParameter(COVER_NAME);
                        // The file name is required because it becomes the cover's file name in
                        // the cache directory.
                        if (TextUtils.isEmpty(fileName)) {
                            throw new IllegalArgumentException("File name is not defined.");
                        }

                        File coverFile = getCoverGenerator()
                                .createCoverFile(fileName, url, type);

                        if (coverFile != null) {
                            // A null cover (empty URL or unsupported type) leaves the result null
                            // rather than throwing.
                            imageFile = ParcelFileDescriptor.open(coverFile, ParcelFileDescriptor.MODE_READ_ONLY);
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "Could not cover.", e);
                    }
                    break;

                default:
                    // This FileNotFoundException is thrown outside the inner catch, so it reaches
                    // the caller.
                    throw new FileNotFoundException("No files supported by provider at " + uri);
            }
        } finally {
            Binder.restoreCallingIdentity(id);
            Log.v(TAG, "Returned file for uri[" + uri + "] in " + TimeUtils.nanoDeltaMillis(start) + " ms");
        }

        return imageFile;
    }

    /**
     * Create instance of global search cover generator if needed.
     */
    private GlobalSearchCoverGenerator getCoverGenerator() {
        // Created lazily on first use. There is no synchronisation, so concurrent first calls may
        // each create an instance.
        if (coverGenerator == null) {
            coverGenerator = new GlobalSearchCoverGenerator(getContext(),
                    Components.get(LayoutConfig.class).getPlaceHolderColor());
        }

        return coverGenerator;
    }

    /**
     * Checks whether the inputs are disregarded(When the input is only 'dummy')
     *
     * @param input Query string of the search.
     * @return true if the search is from Google Assistant.
     */
    private boolean isGoogleAssistantSearch(String input) {
        return !input.equalsIgnoreCase(DUMMY_SEARCH);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Insert action is not available for global search provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Delete action is not available for global search provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Update action is not available for global search provider");
    }

    /**
     * Returns global search result cursor depending on the assigned requirements.
     * @param type The content type used to filter the search.
     * @param action The action type of the global search.
     * @param query value used to filter the search.
     * @param offset The offset of the items.
     * @param limit The max number of the items.
     * @return Global search result cursor.
     */
    private Cursor getSearchCursor(GlobalSearchType type, int action, String query, int offset, int limit) throws IOException {
        Cursor cursor = null;
        // Only the ambiguous action produces a cursor. Any other action value returns null.
        switch (action) {
            case SearchAction.ACTION_TYPE_AMBIGUOUS:
                cursor = buildSearchCursor(type, action, query, offset, limit);
                break;
        }

        return cursor;
    }

    /**
     * Build global search cursor filtered with the assigned type and query value.
     * @param type The content type used to filter the search.
     * @param action The action type of the global search.
     * @param query value used to filter the search.
     * @param offset The offset of the items.
     * @param limit The max number of the items.
     * @return Global search result cursor.
     */
    protected abstract Cursor buildSearchCursor(GlobalSearchType type, int action, String query, int offset, int limit) throws IOException;
}
