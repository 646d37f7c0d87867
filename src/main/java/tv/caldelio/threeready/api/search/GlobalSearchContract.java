/*
 * Holds the suggestion URIs of the global search provider, one for each searchable content type,
 * plus a URI for cover files. Each type's path is its type name followed by the framework's
 * suggestion query segment. All types share the framework's suggestion MIME type, so the type
 * prefix is the only thing that tells their queries apart.
 */
package tv.caldelio.threeready.api.search;

import android.app.SearchManager;
import android.net.Uri;

import tv.caldelio.threeready.api.BuildConfig;

/**
 * Contract of the global search provider. The system search asks for suggestions at
 * content://AUTHORITY/[searchSuggestPath]/search_suggest_query/[term], so the path of each content
 * type ends with the suggestion query segment and the term follows it.
 */
public class GlobalSearchContract {
    public static final String AUTHORITY = BuildConfig.GLOBAL_SEARCH_PROVIDER;
    private static final Uri BASE_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).build();

    public interface Channel {
        /**
         * The channel/ prefix separates channel suggestions from the other types, which all end in
         * the same framework segment.
         */
        String PATH = "channel/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        /**
         * The framework's suggestion MIME type, used the same way by every type.
         */
        String MIME_TYPE = SearchManager.SUGGEST_MIME_TYPE;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Movie {
        String PATH = "movie/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        String MIME_TYPE = SearchManager.SUGGEST_MIME_TYPE;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Program {
        String PATH = "program/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        String MIME_TYPE = SearchManager.SUGGEST_MIME_TYPE;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Series {
        String PATH = "series/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        String MIME_TYPE = SearchManager.SUGGEST_MIME_TYPE;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * Cover images of the search results, served as files by the provider.
     */
    public interface Cover {
        /**
         * Has no suggestion segment and no MIME type, unlike the searchable types.
         */
        String PATH = "cover";
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }
}
