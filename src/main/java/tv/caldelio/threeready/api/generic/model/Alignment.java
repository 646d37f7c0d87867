package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

/**
 * Enum which holds image orientation and its aspect ratio.
 *
 */
public enum Alignment implements Serializable {
    /**
     * Ratios are written as "width x height", e.g. "16x9" is wider than tall and "2x3" taller than
     * wide.
     */
    PORTRAIT("2x3"),
    LANDSCAPE("16x9"),
    /**
     * TEASER shares the 16x9 ratio with LANDSCAPE but stays a separate constant so image lookup
     * can pick teaser images.
     */
    TEASER("16x9"),
    PERSON("1x1");

    public final String aspectRatio;

    Alignment(String ratio) {
        aspectRatio = ratio;
    }
}
