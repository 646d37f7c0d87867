package dorsafen.otv.sdk.utility;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.OTVLog;

/**
 * Helper class for detecting stream type from URL
 */

public class ContentTypeHelper {

    /**
     * Log tag shared by every method here.
     */
    private static final String TAG = "ContentTypeHelper";

    /**
     * Private constructor: the class only holds static helpers.
     */
    private ContentTypeHelper() {
    }

    /**
     * Helper function for detecting stream type from its URL
     *
     * @param url URL to parse
     * @return stream type based on the URL (e.g., HLS stream is marked with .m3u8 extension)
     */
    public static int getContentType(URL url) {
        return getContentType(url.getPath());
    }

    /**
     * Get content type from URI
     *
     * @param url URI to parse
     * @return content type
     * @throws MalformedURLException throws exception if URI transform failed
     */
    public static int getContentType(URI url) throws MalformedURLException {
        // Converting to a URL can fail, and that MalformedURLException goes to the caller rather
        // than becoming CONTENT_TYPE_UNKNOWN.
        return getContentType(url.toURL().getPath());
    }

    /**
     * Get content type from string URL
     *
     * @param urlString URI defined as String
     * @return content type
     */
    @SuppressWarnings("StringSplitter")
    public static int getContentType(String urlString) {
        // Extensions are compared ignoring case.
        int returnValue = OTVContentType.CONTENT_TYPE_UNKNOWN;
        // A null string, or one without any dot, has no extension to match.
        if (urlString == null || urlString.contains(".") == false) {
            returnValue = OTVContentType.CONTENT_TYPE_UNKNOWN;
        } else {
            // The text after the last '?' is dropped first, so a dot in the query cannot be taken
            // as the extension; "a/b.mpd?t=1.5" becomes "a/b.mpd".
            int urlQueryIndex = urlString.lastIndexOf('?');
            if (urlQueryIndex == -1) {
                urlQueryIndex = urlString.length();
            }
            String urlWithoutQuery = urlString.substring(0, urlQueryIndex);
            int urlWithoutQueryFileTypeIndex = urlWithoutQuery.lastIndexOf('.');

            // The extension keeps its leading dot, e.g. ".MPD" from "/v/Movie.MPD".
            String videoType =
                    urlWithoutQuery.substring(urlWithoutQueryFileTypeIndex, urlWithoutQuery.length());

            if (videoType.equalsIgnoreCase(".m3u8") || videoType.equalsIgnoreCase(".m3u")) {
                returnValue = OTVContentType.CONTENT_TYPE_HLS;
                OTVLog.d(TAG, "return value is HLS");
            } else if (videoType.equalsIgnoreCase(".mpd")) {
                returnValue = OTVContentType.CONTENT_TYPE_DASH;
                OTVLog.d(TAG, "return value is DASH");
            } else if (videoType.equalsIgnoreCase(".mp4")) {
                returnValue = OTVContentType.CONTENT_TYPE_PROGRESSIVE_MP4;
                OTVLog.d(TAG, "return value is MP4");
            } else {
                returnValue = OTVContentType.CONTENT_TYPE_UNKNOWN;
            }
        }
        // Every unknown result, including null input, logs a warning.
        if (returnValue == OTVContentType.CONTENT_TYPE_UNKNOWN) {
            OTVLog.w(TAG, "return value is UNKNOWN");
        }
        return returnValue;
    }

    /**
     * Get content type from MIME string
     *
     * @param mimeTypeString MIME of the media
     * @return content type
     */
    public static int getContentTypeFromMime(String mimeTypeString) {

        int returnValue;

        if (mimeTypeString != null) {
            if (isHLS(mimeTypeString)) {
                OTVLog.d(TAG, "return value is HLS");
                returnValue = OTVContentType.CONTENT_TYPE_HLS;
            } else if (isDASH(mimeTypeString)) {
                OTVLog.d(TAG, "return value is DASH");
                returnValue = OTVContentType.CONTENT_TYPE_DASH;
            } else if (isProgressiveMP4(mimeTypeString)) {
                OTVLog.d(TAG, "return value is MP4");
                returnValue = OTVContentType.CONTENT_TYPE_PROGRESSIVE_MP4;
            } else {
                returnValue = OTVContentType.CONTENT_TYPE_UNKNOWN;
            }
        } else {
            returnValue = OTVContentType.CONTENT_TYPE_UNKNOWN;
        }
        if (returnValue == OTVContentType.CONTENT_TYPE_UNKNOWN) {
            OTVLog.w(TAG, "return value is UNKNOWN");
        }
        return returnValue;
    }

    /*
     * Queries if the mimeType indicates an HLS stream.
     */
    private static boolean isHLS(String mimeType) {
        return mimeType.equalsIgnoreCase("application/vnd.apple.mpegurl") ||
                mimeType.equalsIgnoreCase("application/x-mpegurl") ||
                mimeType.equalsIgnoreCase("application/mpegurl") ||
                mimeType.equalsIgnoreCase("video/x-mpegurl") ||
                mimeType.equalsIgnoreCase("video/mpegurl") ||
                mimeType.equalsIgnoreCase("audio/x-mpegurl") ||
                mimeType.equalsIgnoreCase("audio/mpegurl");
    }

    private static boolean isDASH(final String mimeType) {
        return mimeType.equalsIgnoreCase("application/dash+xml");
    }

    private static boolean isProgressiveMP4(final String mimeType) {
        return mimeType.equalsIgnoreCase("video/mp4") ||
                mimeType.equalsIgnoreCase("audio/mp4");
    }
}
