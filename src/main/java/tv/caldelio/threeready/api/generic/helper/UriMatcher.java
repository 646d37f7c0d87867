package tv.caldelio.threeready.api.generic.helper;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import tv.caldelio.threeready.api.log.Log;

/**
 * Generic type safe uri matcher factory to create matching codes for uris.
 */
public class UriMatcher<T extends Enum<T>> extends android.content.UriMatcher {

    /**
     * Tag is the fully qualified class name, so log lines carry the package path.
     */
    private static final String TAG = UriMatcher.class.getName();
    protected final Uri baseUri;
    private final Class<? extends T> enumClass;

    /**
     * @param baseUri Base URI for the content authority.
     */
    public UriMatcher(Uri baseUri) {
        // Without an enum class only the int-code methods work; matchEnum would fail on the null
        // class.
        this(baseUri, null);
    }

    /**
     * Initialize an UriMatcher with the given authority.
     *
     * @param authority Content provider authority.
     * @param enumClass Enum class to use for the match method.
     */
    public UriMatcher(String authority, Class<T> enumClass) {
        this(new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build(), enumClass);
    }

    /**
     * Initialize an UriMatcher with the given URI.
     *
     * @param baseUri Base URI for the content authority.
     * @param enumClass Enum class to use for the match method.
     */
    public UriMatcher(Uri baseUri, Class<T> enumClass) {
        // Unmatched URIs report NO_MATCH, which matchInt and matchEnum test for.
        super(NO_MATCH);
        this.baseUri = baseUri;
        this.enumClass = enumClass;
    }

    /**
     * @param pathSegments Path segments to append to the base URI.
     * @return Base URI for the content authority with the given path segments.
     */
    public Uri getURI(String... pathSegments) {
        Uri.Builder builder = baseUri.buildUpon();

        // Each segment is appended and encoded as one path segment, so a "/" inside a segment is
        // escaped rather than splitting it.
        for (String segment : pathSegments) {
            builder.appendPath(segment);
        }

        return builder.build();
    }

    /**
     * Create an URI for the given path parts.
     *
     * @param path Additional path parts split with '/'.
     * @return Uri with the given path parts.
     */
    public Uri getURIParts(String path) {
        // Splitting first keeps each "/"-separated part a separate segment, e.g. "a/b" becomes
        // segments "a" and "b" instead of one encoded "a%2Fb".
        return getURI(path.split("/"));
    }

    /**
     * Add path mapping to the matcher.
     *
     * @param code Code for the matched URI.
     * @param uri Content authority and additional path for the uri.
     * @param pathSegments Additional path segments.
     */
    public UriMatcher add(int code, Uri uri, String... pathSegments) {
        // The URI's own path comes first and the extra segments are joined after it with "/".
        String path = uri.getPath();
        if (pathSegments != null && pathSegments.length > 0) {
            if (path != null) {
                path += "/" + TextUtils.join("/", pathSegments);

            } else {
                path = TextUtils.join("/", pathSegments);
            }
        }

        // Registration happens before the authority check, so a mismatched authority is still
        // added and only logged.
        addURI(uri.getAuthority(), path, code);

        if (!baseUri.getAuthority().equals(uri.getAuthority())) {
            // The new Exception is logged only to record the stack trace of the caller; nothing is
            // thrown.
            Log.w(TAG, "Authority mismatch[" + baseUri.getAuthority() + "] for uri: " + uri, new Exception());
        }

        return this;
    }

    /**
     * Add path mapping to the matcher.
     *
     * @param code Code for the matched URI.
     * @param pathSegments Additional path segments.
     */
    public UriMatcher add(int code, String... pathSegments) {
        return add(code, getURI(pathSegments));
    }

    /**
     * Add path mapping to the matcher.
     *
     * @param code Code for the matched URI.
     * @param uri Content authority and additional path for the uri.
     * @param pathSegments Additional path segments.
     */
    public UriMatcher<T> add(T code, Uri uri, String... pathSegments) {
        // The enum ordinal is the stored code, so reordering or inserting constants changes the
        // codes and breaks matchEnum lookups.
        add(code.ordinal(), uri, pathSegments);
        return this;
    }

    /**
     * Add path mapping to the matcher.
     *
     * @param code Code for the matched URI.
     * @param pathSegments Additional path segments.
     */
    public UriMatcher<T> add(T code, String... pathSegments) {
        add(code.ordinal(), pathSegments);
        return this;
    }

    /**
     * Add a path mapping to the matcher.
     *
     * @param code Code for the matched URI.
     * @param path Additional path parts split with '/'.
     * @return This matcher.
     */
    public UriMatcher<T> addParts(T code, String path) {
        return add(code, path.split("/"));
    }

    /**
     * Match uri with the UriMatcher.
     *
     * @param uri URI to match.
     * @return Matched code.
     */
    public int matchInt(Uri uri) {
        // Throws rather than returning NO_MATCH, so callers never get -1 back.
        int match = super.match(uri);
        if (match == NO_MATCH) {
            throw new UnsupportedOperationException("Unsupported URI [" + uri + "]");
        }
        return match;
    }


    /**
     * Match uri with the UriMatcher.
     *
     * @param uri URI to match.
     * @param defaultValue Default value if the uri doesn't match.
     * @return Matched code.
     */
    public T matchEnum(Uri uri, T defaultValue) {
        int match = super.match(uri);
        if (match == NO_MATCH) {
            return defaultValue;
        }
        // Indexes the constants by the matched ordinal; this holds only if every int code
        // registered was an ordinal of the same enum class.
        return enumClass.getEnumConstants()[match];
    }

    /**
     * Match uri with the UriMatcher.
     *
     * @param uri URI to match.
     * @return Matched code.
     */
    public T matchEnum(Uri uri) {
        int match = super.match(uri);
        // Unlike the overload with a default, an unknown URI is an error here.
        if (match == NO_MATCH) {
            throw new UnsupportedOperationException("Unsupported URI [" + uri + "]");
        }

        return enumClass.getEnumConstants()[match];
    }
}
