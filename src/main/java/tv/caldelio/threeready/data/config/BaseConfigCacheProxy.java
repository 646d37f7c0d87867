/*
 * Reads configuration JSON from app assets and keeps cached translations and hint-viewed flags in
 * the config content provider. The config loaders log any read or parse failure and return null,
 * so callers such as the config handler must check the result and fall back. Translations are
 * written in one bulk replace, with every row stamped by the same timestamp. Hints are stored as
 * one row per id and read back as a flag.
 */
package tv.caldelio.threeready.data.config;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.generic.FontStyle;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.log.Log;

/**
 * Proxy class to retrieve config data from file or from local database and manage stored config data.
 */
public abstract class BaseConfigCacheProxy implements ConfigCacheProxy {

    private final String TAG = LogTag.makeTag(BaseConfigCacheProxy.class);

    protected final Application app;

    /**
     * Positional format template: for language "en" it yields config-en.json.
     */
    private static final String LOCAL_CONFIG_FILE_NAME = "config-%1$s.json";
    private static final String OFFLINE_CONFIG_FILE_NAME = "offline_config.json";
    private static final String OFFLINE_CONFIG_WITH_CHANNELS_FILE_NAME = "offline_config_with_channels.json";

    public BaseConfigCacheProxy(Application application) {
        this.app = application;
    }

    @Override
    public ConfigResponse loadLocalConfig(String configLanguage) {
        // Stays null when the asset is missing or cannot be parsed, and null is what the caller
        // receives.
        ConfigResponse config = null;
        try {
            String localConfigFile = getLocalConfigFileName(configLanguage);
            config = FileUtils.readJsonFromAssets(app, localConfigFile, ConfigResponse.class);

            Log.d(TAG, "Local config loaded. " + localConfigFile);
        } catch (Exception e) {
            Log.e(TAG, "Could not load local config.", e);
        }
        return config;
    }

    @Override
    public ConfigResponse loadOfflineConfig() {
        // Asset without channel data; the handler picks the channel variant only for an
        // authenticated user with DVB channels.
        return loadOfflineConfig(OFFLINE_CONFIG_FILE_NAME);
    }

    @Override
    public ConfigResponse loadOfflineConfigWithChannels() {
        return loadOfflineConfig(OFFLINE_CONFIG_WITH_CHANNELS_FILE_NAME);
    }

    private String getLocalConfigFileName(String configLanguage) {
        return String.format(LOCAL_CONFIG_FILE_NAME, configLanguage);
    }

    /**
     * Save the given translations, grouped by language, in the content provider.
     */
    @Override
    public void updateTranslations(Map<String, Map<String, String>> newTranslations) {
        // One timestamp is written to every row and also passed to bulkReplace, so the whole batch
        // carries a single last-updated value.
        long timeStamp = System.currentTimeMillis();
        ArrayList<ContentValues> valuesList = new ArrayList<>();
        ContentValues values;

        for (String language : newTranslations.keySet()) {

            // Each (language, key) pair becomes one row; the table's primary key is (_id,
            // language), so the same key can hold one value per language.
            for (String key : newTranslations.get(language).keySet()) {
                // Store translations to the database for caching.
                values = new ContentValues(3);
                // Keys are lowercased on write, so keys that differ only in case collide on the
                // same row, and lookups must use the lowercase form.
                values.put(ConfigContract.Translations.KEY, key.toLowerCase());
                values.put(ConfigContract.Translations.VALUE, newTranslations.get(language).get(key));
                values.put(ConfigContract.Translations.LANGUAGE, language);
                values.put(ConfigContract.Translations.LAST_UPDATED, timeStamp);
                valuesList.add(values);
            }
        }

        SqlUtils.bulkReplace(app.getContentResolver(),
                ConfigContract.Translations.CONTENT_URI, timeStamp, valuesList);
    }

    @Override
    public FontConfig[] getFontConfigs() throws Exception {
        // The asset name comes from the FontStyle component; unlike the config loaders, read
        // errors propagate to the caller.
        FontStyle fontStyle = Components.get(FontStyle.class);
        String assetFile = fontStyle.fileName;
        Log.d(TAG, "Load font configs config from : " + assetFile);
        return FileUtils.readJsonFromAssets(app, assetFile, FontConfig[].class);
    }

    @Override
    public void setHintViewed(String hintId, boolean wasViewed) {
        ContentValues map = new ContentValues();
        map.put(ConfigContract.Hints.HINT_ID, hintId);
        // Stored as 1 or 0 to fit the INTEGER viewed column.
        map.put(ConfigContract.Hints.VIEWED, wasViewed ? 1:0);
        app.getContentResolver().insert(ConfigContract.Hints.CONTENT_URI, map);
    }

    @Override
    public Boolean isHintViewed(String hintId) {
        Cursor cursor = null;
        boolean isViewed = false;
        try {
            cursor = app.getContentResolver().query(ConfigContract.Hints.CONTENT_URI,
                    new String[]{ConfigContract.Hints.VIEWED},
                    ConfigContract.Hints.HINT_ID + "=?",
                    new String[]{hintId}, null);
            // A null cursor or an unknown hint id both count as not viewed.
            if (cursor != null && cursor.moveToFirst()) {
                isViewed = cursor.getInt(0) != 0;
            }
        } finally {
            // Runs even when the query throws, so the cursor is not left open.
            FileUtils.closeSafe(cursor);
        }

        return isViewed;
    }

    private ConfigResponse loadOfflineConfig(String offlineConfigFile) {
        ConfigResponse offlineConfig = null;
        try {
            offlineConfig = FileUtils.readJsonFromAssets(app, offlineConfigFile, ConfigResponse.class);

            Log.d(TAG, "Offline config loaded. " + offlineConfigFile);
        } catch (Exception e) {
            // Logged and swallowed; the method then returns null.
            Log.e(TAG, "Could not load offline config.", e);
        }
        return offlineConfig;
    }
}
