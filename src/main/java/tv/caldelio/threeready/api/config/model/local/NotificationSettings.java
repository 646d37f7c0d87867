/*
 * Holds a display duration for each notification priority and a flag for showing the icon when
 * empty, all read by Gson from JSON. The getters return raw ints with no unit conversion, so
 * callers must apply whatever unit the values are in.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class NotificationSettings implements Serializable, Component {

    /**
     * 0 when the key is absent, because the class sets no other default.
     */
    @SerializedName("low_priority_duration")
    private int lowDuration;

    @SerializedName("normal_priority_duration")
    private int normalDuration;

    @SerializedName("high_priority_duration")
    private int highDuration;

    @SerializedName("urgent_priority_duration")
    private int urgentDuration;

    @SerializedName("display_icon_when_empty")
    private boolean displayIconWhenEmpty;

    public int getLowDuration() {
        return lowDuration;
    }

    public int getNormalDuration() {
        return normalDuration;
    }

    public int getHighDuration() {
        return highDuration;
    }

    public int getUrgentDuration() {
        return urgentDuration;
    }

    public boolean getDisplayIconWhenEmpty() {
        return displayIconWhenEmpty;
    }

}
