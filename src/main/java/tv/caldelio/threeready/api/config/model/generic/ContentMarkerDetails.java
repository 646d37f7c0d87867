/*
 * Holds one content marker's style as read by Gson, with getters that fill in defaults for missing
 * values: white text, black background, opacity 1 and priority 0. The owning marker configuration
 * looks an entry up and stamps it with the requested type through setMarkerType, then compares
 * priorities to choose one marker. An entry counts as empty when either color is absent.
 */
package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.model.module.MarkerType;

/**
 * Stores the configuration of a specific marker.
 */
public class ContentMarkerDetails implements Serializable {

    @SerializedName("color")
    protected String mColor;

    @SerializedName("background")
    protected String mBackground;

    @SerializedName("transparency")
    protected Float mTransparency;

    @SerializedName("priority")
    protected Integer mPriority;

    @SerializedName("gradient")
    protected GradientStyle mGradient;

    protected MarkerType mMarkerType;

    /**
     * Custom copy constructor.
     */
    public ContentMarkerDetails(ContentMarkerDetails contentMarkerDetails) {
        this.mColor = contentMarkerDetails.mColor;
        this.mBackground = contentMarkerDetails.mBackground;
        this.mTransparency = contentMarkerDetails.mTransparency;
        this.mPriority = contentMarkerDetails.mPriority;
        this.mGradient = contentMarkerDetails.mGradient;
        this.mMarkerType = contentMarkerDetails.mMarkerType;
    }

    /**
     * Only null falls back to white; a string Color.parseColor cannot read makes it throw an
     * IllegalArgumentException.
     */
    public int getColor() {
        return mColor == null ? Color.WHITE : Color.parseColor(mColor);
    }

    public int getBackground() {
        return mBackground == null ? Color.BLACK : Color.parseColor(mBackground);
    }

    public float getTransparency() {
        return mTransparency == null ? 1 : mTransparency;
    }

    public int getPriority() {
        return mPriority == null ? 0 : mPriority;
    }

    public MarkerType getMarkerType() {
        return mMarkerType;
    }

    /**
     * The configured priority is replaced here, so after this call getPriority reports the marker
     * type's priority, not the JSON value.
     */
    public void setMarkerType(MarkerType markerType) {
        this.mMarkerType = markerType;
        this.mPriority = markerType.priority;
    }

    public boolean isEmpty() {
        return mColor == null || mBackground == null;
    }

    /**
     * A gradient counts only when both its from and to strings are non-empty.
     */
    public boolean hasGradient() {
        return mGradient != null && !TextUtils.isEmpty(mGradient.getFrom()) && !TextUtils.isEmpty(mGradient.getTo());
    }

    public GradientStyle getGradient() {
        return mGradient;
    }
}
