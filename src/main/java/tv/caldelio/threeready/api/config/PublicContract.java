/*
 * Defines the content URI and column names for the public provider, whose authority comes from the
 * build configuration; its one path, settings, exposes key/value pairs.
 */
package tv.caldelio.threeready.api.config;

import android.net.Uri;

import tv.caldelio.threeready.api.BuildConfig;
import tv.caldelio.threeready.api.generic.BaseContract;

public class PublicContract {
    public static final String AUTHORITY = BuildConfig.PUBLIC_PROVIDER;
    private static final Uri BASE_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).build();

    public interface PublicSettings {
        /**
         * The URI path is the fixed string settings, while the backing view name comes from
         * BaseContract.tableName.
         */
        String PATH = "settings";
        String VIEW_NAME = BaseContract.tableName(PublicSettings.class);
        String KEY = "_id";
        String VALUE = "value";

        String MIME_TYPE = BaseContract.mimeType(PublicSettings.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Setting keys listed under this public contract; it holds one key, sessionToken.
         */
        String[] PUBLIC_KEYS = new String[]{
                "sessionToken",
        };
    }
}
