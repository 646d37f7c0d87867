package tv.caldelio.threeready.data.config;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;

/**
 * Locally persisted application settings. Each constant is one key-value row in the
 * {@link ConfigContract.Settings} table, keyed by the constant's name.
 */
public enum Settings implements CacheMethods {
    /**
     * Each constant's name is its row id, so renaming a constant orphans its stored value.
     */
    addDeviceIdHeaderForCC,
    appCrashedInForeground,
    appRestartNeeded,
    applyUpdatePending,
    audioLanguage,
    authenticated,
    authenticationNextDelay,
    bootId,
    channelListVersion,
    channelSortOrder,
    currentlyTunedChannelId,
    lastBroadcastSyncTime,
    lastOpenedApp,
    lastPlayedChannel,
    lastPlayedRadioChannel,
    localConfig,
    manualSystemUpdateCheck,
    mwPlaybackTimeout,
    needsToSelectDefaultContract,
    nextSystemUpdateCheckTime,
    ottPlaybackTimeout,
    parentalControlThreshold,
    playbackFallbackTimeout,
    promotionsEnabled,
    subtitlesLanguage,
    uiLanguage,
    userId;

    @Override
    public String getMethod() {
        // Every setting is read from the settings table; session values use a different call
        // method.
        return ConfigContract.Settings.CALL_GET_SETTINGS_DATA;
    }

    @Override
    public String getName() {
        // The stored key is the constant name, so getName must stay equal to name().
        return name();
    }

    /**
     * Every setting has its own URI under the settings path, so a change notification names the
     * setting that changed.
     */
    @Override
    public Uri getContentUri() {
        return ConfigContract.Settings.buildSettingUri(this);
    }

    @Override
    public ContentValues toContentValues(final long timestamp, final String data) {
        ContentValues values = new ContentValues();
        values.put(ConfigContract.Settings.KEY, getName());
        // Null data stores a null value under the key.
        values.put(ConfigContract.Settings.VALUE, data);
        values.put(ConfigContract.Settings.LAST_UPDATED, timestamp);

        return values;
    }

    /**
     * Bulk insert all values into the settings table. Keys absent from the map keep their value.
     *
     * @param context A valid context.
     */
    public static void putAll(Context context, EnumMap<Settings, String> settingsMap) {
        List<ContentValues> values = new ArrayList<>(settingsMap.size());

        // One timestamp for the whole batch, so every row written by one putAll shares
        // last_updated.
        long timestamp = System.currentTimeMillis();

        for (Map.Entry<Settings, String> settingsEntry : settingsMap.entrySet()) {
            values.add(settingsEntry.getKey().toContentValues(timestamp, settingsEntry.getValue()));
        }

        SqlUtils.bulkReplace(context.getContentResolver(), ConfigContract.Settings.CONTENT_URI, "", values);
    }
}
