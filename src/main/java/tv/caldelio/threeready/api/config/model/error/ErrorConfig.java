/*
 * Gson fills one error entry with its type string, how it should be shown, and an integer
 * priority.
 */
package tv.caldelio.threeready.api.config.model.error;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The config of a single error type in the api response.
 *
 */

public class ErrorConfig implements Serializable {

    @SerializedName("type")
    private String mType;

    @SerializedName("display")
    private DisplayMode mDisplayMode;

    /**
     * Stays 0 when "priority" is absent.
     */
    @SerializedName("priority")
    private int mPriority;

    public String getType() {
        return mType;
    }

    public DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * Gson matches JSON strings to these constants; a string that matches none of them leaves the
     * display mode null.
     */
    public enum DisplayMode {
        @SerializedName("alert")
        ALERT,
        @SerializedName("notification")
        NOTIFICATION,
        @SerializedName("playback_error")
        PLAYBACK_ERROR;
    }
}
