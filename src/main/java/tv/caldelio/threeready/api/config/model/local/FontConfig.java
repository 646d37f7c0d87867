/*
 * Describes one font entry read by Gson: its weight type, its family name and three scaling
 * factors. Each factor getter reads a stored 0, which is also the value when the key is absent, as
 * 1F, so a missing factor leaves sizing unchanged and an explicit 0 cannot be expressed.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contains the definition for font configuration.
 *
 */
public class FontConfig implements Serializable {
    @SerializedName("type")
    FontType mFontType;

    @SerializedName("name")
    String mName;

    @SerializedName("textSizeFactor")
    float mTextSizeFactor;

    @SerializedName("lineSpacingExtraFactor")
    float mLineSpacingExtraFactor;

    @SerializedName("letterSpacingFactor")
    float mLetterSpacingFactor;

    public FontType getFontType() {
        return mFontType;
    }

    public String getName() {
        return mName;
    }

    public float getTextSizeFactor() {
        // An absent or zero "textSizeFactor" yields 1F; any other value, including a negative one,
        // passes through unchanged.
        return mTextSizeFactor == 0F ? 1F : mTextSizeFactor;
    }

    public float getLineSpacingExtraFactor() {
        return mLineSpacingExtraFactor == 0 ? 1F : mLineSpacingExtraFactor;
    }

    public float getLetterSpacingFactor() {
        return mLetterSpacingFactor == 0 ? 1F : mLetterSpacingFactor;
    }
}
