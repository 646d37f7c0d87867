package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.generic.helper.ColorUtils;

/**
 * Configuration object for background gradient styles.
 */
public class GradientStyle implements Serializable {

    /**
     * The first color for the gradient background.
     */
    @SerializedName("from")
    private String mFrom;

    /**
     * The second color for the gradient background.
     */
    @SerializedName("to")
    private String mTo;

    /**
     * The gradient background orientation direction.
     */
    @SerializedName("orientation")
    private String mOrientation;

    public String getFrom() {
        return mFrom;
    }

    /**
     * Unset or unparsable colors fall back to black.
     */
    public int getFromColor() {
        return ColorUtils.parseColor(mFrom, Color.BLACK);
    }

    public String getTo() {
        return mTo;
    }

    public int getToColor() {
        return ColorUtils.parseColor(mTo, Color.BLACK);
    }

    /**
     * A null or unknown orientation name makes valueOf throw, and TOP_BOTTOM is kept.
     */
    public GradientDrawable.Orientation getOrientation() {
        GradientDrawable.Orientation ret = GradientDrawable.Orientation.TOP_BOTTOM;
        try {
            ret = GradientDrawable.Orientation.valueOf(mOrientation);
        } catch (Exception e) { /* Keep the default orientation. */ }

        return ret;
    }

    /**
     * Unlike ContentMarkerDetails.hasGradient, one end color is enough here.
     */
    public boolean hasBackgroundColor() {
        return !TextUtils.isEmpty(mFrom) || !TextUtils.isEmpty(mTo);
    }
}
