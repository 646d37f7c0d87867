package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

/**
 * Enum which is used to store content images in database.
 *
 */
public enum ImageType implements Serializable {
    LOGO,
    POSTER,
    POSTER_4_3,
    POSTER_LANDSCAPE,
    TEASER,
    GALLERY,
    PROGRAM,
    DEFAULT;

    /**
     * Case-insensitive, and unknown or null text gives DEFAULT instead of throwing.
     */
    public static ImageType from(String text) {
        for (ImageType type : values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }

        return DEFAULT;
    }
}
