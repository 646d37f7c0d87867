/*
 * Holds a module's look as read from JSON: title, text, background and placeholder colors, a
 * background image and a nested item style from the "items" key. Color getters turn the stored
 * strings into int colors through ColorUtils, with Color.BLACK passed in.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.generic.helper.ColorUtils;

/**
 * Module Style structure model
 */
public class ModuleStyle implements Serializable {

    @SerializedName("title_color")
    String mTitleColor;

    @SerializedName("text_color")
    String mTextColor;

    @SerializedName("background_color")
    String mBackgroundColor;

    @SerializedName("background_image")
    String mBackgroundImage;

    @SerializedName("placeholder_color")
    String mPlaceholderColor;

    @SerializedName("items")
    ModuleItemStyle mItemStyle;


    public ModuleItemStyle getItemStyle() {
        return mItemStyle;
    }

    public boolean hasTitleColor() {
        return !TextUtils.isEmpty(mTitleColor);
    }

    public int getTitleColor() {
        return ColorUtils.parseColor(mTitleColor, Color.BLACK);
    }

    public boolean hasTextColor() {
        return !TextUtils.isEmpty(mTextColor);
    }

    public int getTextColor() {
        return ColorUtils.parseColor(mTextColor, Color.BLACK);
    }

    /**
     * Background and placeholder colors have no has method, so callers can't tell from this class
     * whether the string was present.
     */
    public int getBackgroundColor() {
        return ColorUtils.parseColor(mBackgroundColor, Color.BLACK);
    }

    public int getPlaceholderColor() {
        return ColorUtils.parseColor(mPlaceholderColor, Color.BLACK);
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public boolean hasBackgroundImage() {
        return !TextUtils.isEmpty(mBackgroundImage);
    }
}
