/*
 * Holds the button, font and content marker style choices that Gson reads from configuration JSON.
 * Each getter replaces a missing choice with that enum's DEFAULT constant, so callers never
 * receive null.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

/**
 * Style settings for the buttons, fonts and content markers.
 */
public class StyleSettings implements Serializable, Component {

    @SerializedName("button_style")
    ButtonStyle mButtonStyle;

    @SerializedName("font_style")
    FontStyle mFontStyle;

    @SerializedName("content_marker_style")
    ContentMarkerStyle mContentMarkerStyle;

    public ButtonStyle getButtonStyle() {
        return mButtonStyle == null ? ButtonStyle.DEFAULT : mButtonStyle;
    }

    public FontStyle getFontStyle() {
        return mFontStyle == null ? FontStyle.DEFAULT : mFontStyle;
    }

    /**
     * Unlike the other two getters, this one writes the default into the field, so after the first
     * call the object itself holds DEFAULT and a later serialization includes it.
     */
    public ContentMarkerStyle getContentMarkerStyle() {
        if (mContentMarkerStyle == null) {
            mContentMarkerStyle = ContentMarkerStyle.DEFAULT;
        }
        return mContentMarkerStyle;
    }
}
