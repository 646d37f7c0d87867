/*
 * Carries display settings for module items as read from JSON: title color and font size,
 * gradient, size, padding, background image, icon and focus scale. Missing numeric keys stay 0 and
 * missing strings stay null. The has methods let callers tell a set value from an absent one
 * before using the getters.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.model.generic.GradientStyle;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;

/**
 * Module item style model
 */

public class ModuleItemStyle implements Serializable {

    @SerializedName("title_color")
    private String titleColor;

    @SerializedName("gradient")
    private GradientStyle gradientStyle;

    @SerializedName("font_size")
    private float titleFontSize;

    @SerializedName("width")
    private float width;

    @SerializedName("height")
    private float height;

    @SerializedName("padding")
    private float padding;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("icon")
    private String icon;

    @SerializedName("focus_scale_size")
    private float focusScaleSize;

    public float getTitleFontSize() {
        return titleFontSize;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getPadding() {
        return padding;
    }

    public boolean hasTitleColor() {
        return !TextUtils.isEmpty(titleColor);
    }

    /**
     * Treats 0 and negative values alike as unset, since an absent "font_size" key leaves the
     * float at 0; hasFocusScaleSize follows the same rule.
     */
    public boolean hasFontSize() {
        return titleFontSize > 0;
    }

    public int getTitleColor() {
        // The value comes from ColorUtils.parseColor with Color.BLACK as its second argument;
        // hasTitleColor tells whether a string was given at all.
        return ColorUtils.parseColor(titleColor, Color.BLACK);
    }

    public GradientStyle getGradient() {
        return gradientStyle;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public boolean hasBackgroundImage() {
        return !TextUtils.isEmpty(backgroundImage);
    }

    public String getIcon() {
        return icon;
    }

    public boolean hasIcon() {
        return !TextUtils.isEmpty(icon);
    }

    public float getFocusScaleSize() {
        return focusScaleSize;
    }

    public boolean hasFocusScaleSize() {
        return focusScaleSize > 0;
    }

}
