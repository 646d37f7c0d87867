package tv.caldelio.threeready.api.generic.model;

/**
 * Video quality of a playable variant, from lowest to highest.
 */
public enum VideoQuality {
    /**
     * Declaration order is the rank from lowest to highest, so ordinal() and compareTo() follow it
     * and new constants must go in rank.
     */
    SD,
    HD,
    UHD
}
