package tv.caldelio.threeready.data.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for the picture urls received from the backend.
 */
public class UrlUtils {

    /**
     * Host of the image service that serves the pictures.
     */
    private static final Uri IMAGE_SERVICE_BASE_URI = Uri.parse("https://imageservice.demo.example/");

    private UrlUtils() {
    }

    /**
     * Points a picture url at the image service endpoint: a url given as a path only, without
     * scheme and host, is resolved against the image service host. Absolute urls and empty values
     * are returned as they are.
     *
     * @param url The picture url from the backend.
     * @return The url to load the picture from.
     */
    public static String updatePictureUrlToNewEndpoint(String url) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return url;
        }

        // The base URI ends with "/", so a leading slash is dropped to avoid a double slash:
        // "/img/a.jpg" becomes the base URI followed by "img/a.jpg".
        String path = url.startsWith("/") ? url.substring(1) : url;
        return IMAGE_SERVICE_BASE_URI.toString() + path;
    }
}
