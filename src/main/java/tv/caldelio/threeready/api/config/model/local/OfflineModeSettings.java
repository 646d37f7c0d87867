/*
 * Holds two offline-mode periods read by Gson. They are returned as raw ints with no unit
 * conversion, and each defaults to 0 when its key is missing.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class OfflineModeSettings implements Serializable, Component {

    @SerializedName("internet_check_period")
    private int mInternetCheckPeriod;
    @SerializedName("notification_redisplay_period")
    private int mNotificationRedisplayPeriod;

    public int getNotificationRedisplayPeriod() {
        return mNotificationRedisplayPeriod;
    }

    public int getInternetCheckPeriod() {
        return mInternetCheckPeriod;
    }
}
