package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

/**
 * Defines basic font weights.
 */
public enum FontType {
    /**
     * The JSON name is used when parsing the configuration. attrValue is a separate numeric id
     * used by forAttributeValue.
     */
    @SerializedName("regular")
    REGULAR(0),

    @SerializedName("detail_regular")
    DETAIL_REGULAR(1),
    @SerializedName("regular_italic")
    REGULAR_ITALIC(2),
    @SerializedName("bold")
    BOLD(3),
    @SerializedName("detail_bold")
    DETAIL_BOLD(4),
    @SerializedName("extra_bold")
    EXTRA_BOLD(5),
    @SerializedName("bold_italic")
    BOLD_ITALIC(6),
    @SerializedName("light")
    LIGHT(7),
    @SerializedName("light_italic")
    LIGHT_ITALIC(8);

    /**
     * Each constant must keep a distinct value, because forAttributeValue returns the first
     * constant that matches.
     */
    public final int attrValue;

    FontType(int attrValue) {
        this.attrValue = attrValue;
    }

    /**
     * Get font weight corresponding to the provided attribute value.
     * @param attrValue Attribute value used to look up the FontWeight.
     * @return The {@link FontType} matching the attribute value.
     * @throws IllegalArgumentException Throws in case the provided attribute value doesn't match a {@link FontType}.
     */
    public static FontType forAttributeValue(int attrValue) {
        // Linear scan over the nine constants, returning the first with a matching attrValue.
        for (FontType fontType : values()) {
            if (fontType.attrValue == attrValue) {
                return fontType;
            }
        }

        // An out-of-range value such as 9 or -1 ends up here rather than returning null.
        throw new IllegalArgumentException("Unknown attribute value for FontWeight: " + attrValue);
    }
}
