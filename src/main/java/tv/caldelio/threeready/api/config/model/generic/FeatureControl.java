package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

/**
 * Configuration object for feature controls in the application.
 * Used to disable certain features on the client.
 */
public class FeatureControl implements Serializable, Component {

    @SerializedName("is_dvb_only")
    private boolean isDvbOnly;

    @SerializedName("pvr")
    private boolean pvr;

    @SerializedName("search")
    private boolean search;

    @SerializedName("mini_epg")
    private boolean miniEpg;

    @SerializedName("offline")
    private boolean offline;

    @SerializedName("open_home_after_standby")
    private boolean shouldOpenHomeAfterStandBy;

    @SerializedName("start_in_live_tv")
    private boolean startWithLive;

    /**
     * @return True if PVR recording is enabled on the client. False otherwise
     */
    public boolean isPVREnabled() {
        return pvr;
    }

    /**
     * @return True if global search is enabled on the client. False otherwise
     */
    public boolean hasSearch() {
        return search;
    }

    /**
     * @return True if mini EPG is enabled on the client. False otherwise.
     */
    public boolean isMiniEpgEnabled() {
        return miniEpg;
    }

    /**
     * @return True if the service works in offline mode.
     */
    public boolean isOffline() {
        return offline;
    }

    /**
     * @return True if the service works in offline mode and only the DVB channels are available.
     */
    public boolean isOfflineWithChannels() {
        // True only when offline and is_dvb_only are both set; the flag has no effect on this when
        // not offline.
        return offline && isDvbOnly;
    }

    /**
     * @return True if the client works in offline mode without any available channel.
     */
    public boolean isOfflineWithoutChannels() {
        // In offline mode a missing or false is_dvb_only means no channels at all.
        return offline && !isDvbOnly;
    }

    /**
     * @return True if only the DVB channels are available.
     */
    public boolean isDvbOnly() {
        return isDvbOnly;
    }

    /**
     * Whether the app should open the Home screen whenever it's started from StandBy
     *
     * @return True if the Home screen should be opened upon next start after standby.
     */
    public boolean shouldOpenHomeAfterStandBy() {
        return shouldOpenHomeAfterStandBy;
    }

    /**
     * Fields absent from the JSON stay false, so every feature defaults to disabled.
     */
    public boolean isStartWithLive() {
        return startWithLive;
    }
}
