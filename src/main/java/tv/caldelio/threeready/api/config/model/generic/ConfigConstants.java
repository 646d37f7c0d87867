package tv.caldelio.threeready.api.config.model.generic;

/**
 * Class which holds the all the general constants used by the config mechanism.
 */

public class ConfigConstants {
    /**
     * Alpha multipliers on a 0 to 1 scale, e.g. 0.7 keeps 70 percent opacity.
     */
    public static final float ALPHA_70 = 0.7f;
    public static final float ALPHA_50 = 0.5f;
    public static final float ALPHA_30 = 0.3f;

    public static final int MIXED_COLLECTION_ROW_COUNT = 4;                  // Collection module size for dynamic modules.

}
