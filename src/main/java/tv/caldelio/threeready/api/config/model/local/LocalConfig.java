/*
 * Root of the local configuration that Gson reads from JSON. Each top-level key maps to one nested
 * section object, along with the initial app order and the default PIN. Getters return the stored
 * references directly, so a section missing from the JSON comes back as null and callers reading
 * nested values must check for that first. CacheSettings and the other sections are filled by the
 * same Gson pass through their own annotated fields.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.lib.di.Component;

/**
 * Contains the definition for the local settings configuration.
 *
 */
public class LocalConfig implements Serializable, Component {

    @SerializedName(value = "fti_settings")
    private FtiSettings ftiSettings;
    @SerializedName(value = "application_settings")
    private AppSettings appSettings;
    @SerializedName(value = "cache_settings")
    private CacheSettings cacheSettings;
    @SerializedName(value = "notification_settings")
    private NotificationSettings notificationSettings;
    @SerializedName(value = "offline_mode_settings")
    private OfflineModeSettings offlineModeSettings;
    @SerializedName(value = "playback_settings")
    private PlaybackSettings playbackSettings;
    /**
     * Null when the key is absent; returned as stored, without a copy or an empty-list fallback.
     */
    @SerializedName(value = "initial_app_order")
    private List<String> initialAppOrder;
    /**
     * Kept as a String and returned unchanged, so any leading zeros in the JSON value are
     * preserved.
     */
    @SerializedName(value = "default_pin")
    private String defaultPin;

    public FtiSettings getFtiSettings() {
        return ftiSettings;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public OfflineModeSettings getOfflineModeSettings() {
        return offlineModeSettings;
    }

    public PlaybackSettings getPlaybackSettings() {
        return playbackSettings;
    }

    public CacheSettings getCacheSettings() {
        return cacheSettings;
    }

    public List<String> getInitialAppOrder() {
        return initialAppOrder;
    }

    public String getDefaultPin() {
        return defaultPin;
    }
}
