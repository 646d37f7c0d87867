package tv.caldelio.threeready.data.config.projection;

import tv.caldelio.threeready.api.config.ConfigContract;

/**
 * Column projection of the translations table; the order of the constants is the column order
 * in PROJECTION, and cursor reads rely on it.
 */
public enum TranslationProjection {
    KEY(ConfigContract.Translations.KEY),
    VALUE(ConfigContract.Translations.VALUE),
    LANGUAGE(ConfigContract.Translations.LANGUAGE);

    private final String column;

    /**
     * Sized from values(), so a new constant adds a column; reordering constants moves columns and
     * breaks index-based cursor reads.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for (TranslationProjection projection : values()) {
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    TranslationProjection(String column) {
        this.column = column;
    }
}
