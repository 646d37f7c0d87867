package tv.caldelio.threeready.api.generic.model;

/**
 * Enum which represents supported audio types.
 *
 */
public enum ContentAudioType {
    /**
     * UNDEFINED is listed first so it keeps ordinal 0.
     */
    UNDEFINED,
    NO_SOUND,
    MONO,
    STEREO,
    DOLBY_5_1,
    DOLBY_DIGITAL,
    DOLBY_PROLOGIC,
}
