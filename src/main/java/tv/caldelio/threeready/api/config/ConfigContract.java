/*
 * Defines the content URIs, table names, column names and MIME types for the config content
 * provider, one nested interface per table or path. Every URI hangs off one content-scheme base
 * whose authority is fixed by the build configuration; Settings also names provider call methods
 * and builds per-method URIs.
 */
package tv.caldelio.threeready.api.config;

import android.net.Uri;

import tv.caldelio.threeready.api.BuildConfig;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Abstraction layer for the persisted configs.
 *
 */

public class ConfigContract {
    public static final String AUTHORITY = BuildConfig.CONFIG_PROVIDER;
    private static final Uri BASE_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).build();

    public interface Session {
        String TABLE_NAME = BaseContract.tableName(Session.class);
        String PATH = TABLE_NAME;

        String KEY = "_id";
        String VALUE = "value";
        String LAST_UPDATED = "last_updated";

        String MIME_TYPE = BaseContract.mimeType(Session.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Translations {
        String TABLE_NAME = BaseContract.tableName(Translations.class);
        String PATH = TABLE_NAME;

        String KEY = "_id";
        String VALUE = "value";
        String LAST_UPDATED = "last_updated";
        /**
         * Translations keep the Session key/value layout and add a language column to each row.
         */
        String LANGUAGE = "language";

        String MIME_TYPE = BaseContract.mimeType(Translations.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Config {
        /**
         * Config exposes only a URI: no table name, columns or MIME type are declared for it.
         */
        String PATH = "config";

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Entitlement {
        String TABLE_NAME = BaseContract.tableName(Entitlement.class);
        String PATH = TABLE_NAME;

        String ID = "_id";
        String PRODUCT_ID = "product_id";
        String PRODUCT_TYPE = "product_type";
        String STATUS = "status";
        String VALID_FROM = "valid_from";
        String VALID_TO = "valid_to";
        String CAPABILITY_TYPE = "capability_type";
        String LAST_UPDATED = "last_updated";

        String MIME_TYPE = BaseContract.mimeType(Entitlement.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Bookmarks {
        String PATH = BaseContract.tableName(Bookmarks.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * Simple persistence for various settings.
     * The CONTENT_URI is designed for read/write remote / local data with the corresponding
     * {@link CacheMethods} method.
     */
    public interface Settings {
        String TABLE_NAME = BaseContract.tableName(Settings.class);
        String PATH = TABLE_NAME;

        String KEY = "_id";
        String VALUE = "value";
        String LAST_UPDATED = "last_updated";

        /**
         * Selects one row by key; the key goes in the selection arguments in place of the ?.
         */
        String SELECTION_KEY = KEY + "=?";

        /**
         * Method names for the provider's call interface; this contract declares only the strings.
         */
        String CALL_GET_DATA = "get_data";
        String CALL_GET_SETTINGS_DATA = "get_settings_data";
        String CALL_GET_SESSION_DATA = "get_session_data";
        String CALL_PUT_DATA = "put_data";
        String CALL_INC_SETTINGS_DATA = "increment_settings_data";

        String MIME_TYPE = BaseContract.mimeType(Settings.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Projection that reads just the value column of a setting.
         */
        String[] PROJECTION_VALUE = { VALUE };

        /**
         * Appends the method's name as one more path segment, e.g. a name "x" gives CONTENT_URI
         * followed by /x, so each setting has its own URI.
         */
        static Uri buildSettingUri(CacheMethods cacheMethod) {
            return Uri.withAppendedPath(CONTENT_URI, cacheMethod.getName());
        }
    }

    public interface Hints {
        String TABLE_NAME = BaseContract.tableName(Hints.class);
        String PATH = TABLE_NAME;

        /**
         * Hints rows are keyed by hint_id rather than _id and hold a viewed flag.
         */
        String HINT_ID = "hint_id";
        String VIEWED = "viewed";

        String MIME_TYPE = BaseContract.mimeType(Hints.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }
}
