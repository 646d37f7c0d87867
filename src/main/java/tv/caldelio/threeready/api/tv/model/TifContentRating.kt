package tv.caldelio.threeready.api.tv.model

import android.media.tv.TvContentRating
import tv.caldelio.threeready.api.pc.model.ParentalRating

/**
 * These keys are compared case-sensitively with TvContentRating.ratingSystem in systemMap, so they
 * must match it exactly.
 */
private const val SYSTEM_DVB: String = "DVB"
private const val SYSTEM_DTMB: String = "DTMB"
private const val SYSTEM_ES_DVB: String = "ES_DVB"
private const val SYSTEM_FR_DVB: String = "FR_DVB"
private const val SYSTEM_ISDB: String = "ISDB"
private const val SYSTEM_US_MV: String = "US_MV"
private const val SYSTEM_US_TV: String = "US_TV"

/**
 * Enum to represent the TIF content rating values with their rating system and minimum age.
 * The values are grouped by rating system in [systemMap].
 */
enum class TifContentRating(val system: String, val minimumAge: Int) {

    /**
     * DESC: Code values of DVB parental rating.
     */
    DVB_4(SYSTEM_DVB, 4),
    DVB_5(SYSTEM_DVB, 5),
    DVB_6(SYSTEM_DVB, 6),
    DVB_7(SYSTEM_DVB, 7),
    DVB_8(SYSTEM_DVB, 8),
    DVB_9(SYSTEM_DVB, 9),
    DVB_10(SYSTEM_DVB, 10),
    DVB_11(SYSTEM_DVB, 11),
    DVB_12(SYSTEM_DVB, 12),
    DVB_13(SYSTEM_DVB, 13),
    DVB_14(SYSTEM_DVB, 14),
    DVB_15(SYSTEM_DVB, 15),
    DVB_16(SYSTEM_DVB, 16),
    DVB_17(SYSTEM_DVB, 17),
    DVB_18(SYSTEM_DVB, 18),

    /**
     * DESC: Values for DTMB rating.
     */
    DTMB_4(SYSTEM_DTMB, minimumAge = 4),
    DTMB_5(SYSTEM_DTMB, minimumAge = 5),
    DTMB_6(SYSTEM_DTMB, minimumAge = 6),
    DTMB_7(SYSTEM_DTMB, minimumAge = 7),
    DTMB_8(SYSTEM_DTMB, minimumAge = 8),
    DTMB_9(SYSTEM_DTMB, minimumAge = 9),
    DTMB_10(SYSTEM_DTMB, minimumAge = 10),
    DTMB_11(SYSTEM_DTMB, minimumAge = 11),
    DTMB_12(SYSTEM_DTMB, minimumAge = 12),
    DTMB_13(SYSTEM_DTMB, minimumAge = 13),
    DTMB_14(SYSTEM_DTMB, minimumAge = 14),
    DTMB_15(SYSTEM_DTMB, minimumAge = 15),
    DTMB_16(SYSTEM_DTMB, minimumAge = 16),
    DTMB_17(SYSTEM_DTMB, minimumAge = 17),
    DTMB_18(SYSTEM_DTMB, minimumAge = 18),

    /**
     * DESC: Values for ISDB rating.
     */
    ISDB_4(SYSTEM_ISDB, minimumAge = 4),
    ISDB_5(SYSTEM_ISDB, minimumAge = 5),
    ISDB_6(SYSTEM_ISDB, minimumAge = 6),
    ISDB_7(SYSTEM_ISDB, minimumAge = 7),
    ISDB_8(SYSTEM_ISDB, minimumAge = 8),
    ISDB_9(SYSTEM_ISDB, minimumAge = 9),
    ISDB_10(SYSTEM_ISDB, minimumAge = 10),
    ISDB_11(SYSTEM_ISDB, minimumAge = 11),
    ISDB_12(SYSTEM_ISDB, minimumAge = 12),
    ISDB_13(SYSTEM_ISDB, minimumAge = 13),
    ISDB_14(SYSTEM_ISDB, minimumAge = 14),
    ISDB_15(SYSTEM_ISDB, minimumAge = 15),
    ISDB_16(SYSTEM_ISDB, minimumAge = 16),
    ISDB_17(SYSTEM_ISDB, minimumAge = 17),
    ISDB_18(SYSTEM_ISDB, minimumAge = 18),
    ISDB_19(SYSTEM_ISDB, minimumAge = 19),
    ISDB_20(SYSTEM_ISDB, minimumAge = 20),

    /**
     * DESC: Values for FR rating.
     */
    FR_DVB_U(SYSTEM_FR_DVB, minimumAge = 0),
    FR_DVB_4(SYSTEM_FR_DVB, minimumAge = 4),
    FR_DVB_5(SYSTEM_FR_DVB, minimumAge = 5),
    FR_DVB_6(SYSTEM_FR_DVB, minimumAge = 6),
    FR_DVB_7(SYSTEM_FR_DVB, minimumAge = 7),
    FR_DVB_8(SYSTEM_FR_DVB, minimumAge = 8),
    FR_DVB_9(SYSTEM_FR_DVB, minimumAge = 9),
    FR_DVB_10(SYSTEM_FR_DVB, minimumAge = 10),
    FR_DVB_11(SYSTEM_FR_DVB, minimumAge = 11),
    FR_DVB_12(SYSTEM_FR_DVB, minimumAge = 12),
    FR_DVB_13(SYSTEM_FR_DVB, minimumAge = 13),
    FR_DVB_14(SYSTEM_FR_DVB, minimumAge = 14),
    FR_DVB_15(SYSTEM_FR_DVB, minimumAge = 15),
    FR_DVB_16(SYSTEM_FR_DVB, minimumAge = 16),
    FR_DVB_17(SYSTEM_FR_DVB, minimumAge = 17),
    FR_DVB_18(SYSTEM_FR_DVB, minimumAge = 18),

    /**
     * DESC: Values for ES rating.
     */
    ES_DVB_ALL(SYSTEM_ES_DVB, minimumAge = 0),
    /**
     * C and X repeat the ages of ES_DVB_6 and ES_DVB_18. Either name resolves to the same minimum
     * age.
     */
    ES_DVB_C(SYSTEM_ES_DVB, minimumAge = 6),
    ES_DVB_X(SYSTEM_ES_DVB, minimumAge = 18),
    ES_DVB_4(SYSTEM_ES_DVB, minimumAge = 4),
    ES_DVB_5(SYSTEM_ES_DVB, minimumAge = 5),
    ES_DVB_6(SYSTEM_ES_DVB, minimumAge = 6),
    ES_DVB_7(SYSTEM_ES_DVB, minimumAge = 7),
    ES_DVB_8(SYSTEM_ES_DVB, minimumAge = 8),
    ES_DVB_9(SYSTEM_ES_DVB, minimumAge = 9),
    ES_DVB_10(SYSTEM_ES_DVB, minimumAge = 10),
    ES_DVB_11(SYSTEM_ES_DVB, minimumAge = 11),
    ES_DVB_12(SYSTEM_ES_DVB, minimumAge = 12),
    ES_DVB_13(SYSTEM_ES_DVB, minimumAge = 13),
    ES_DVB_14(SYSTEM_ES_DVB, minimumAge = 14),
    ES_DVB_15(SYSTEM_ES_DVB, minimumAge = 15),
    ES_DVB_16(SYSTEM_ES_DVB, minimumAge = 16),
    ES_DVB_17(SYSTEM_ES_DVB, minimumAge = 17),
    ES_DVB_18(SYSTEM_ES_DVB, minimumAge = 18),

    /**
     * DESC: Values for US TV rating.
     */
    US_TV_Y(SYSTEM_US_TV, minimumAge = 0),
    US_TV_Y7(SYSTEM_US_TV, minimumAge = 7),
    /**
     * US_TV_Y and US_TV_G both resolve to age 0.
     */
    US_TV_G(SYSTEM_US_TV, minimumAge = 0),
    US_TV_PG(SYSTEM_US_TV, minimumAge = 6),
    US_TV_14(SYSTEM_US_TV, minimumAge = 14),
    US_TV_MA(SYSTEM_US_TV, minimumAge = 17),

    /**
     * DESC: Values for US MV rating.
     */
    US_MV_G(SYSTEM_US_MV, minimumAge = 0),
    US_MV_PG(SYSTEM_US_MV, minimumAge = 6),
    US_MV_PG13(SYSTEM_US_MV, minimumAge = 13),
    US_MV_R(SYSTEM_US_MV, minimumAge = 17),
    US_MV_NC17(SYSTEM_US_MV, minimumAge = 18);

    companion object {

        /**
         * Map containing the TifContentRating lookup map by TIF rating system key.
         */
        val systemMap = hashMapOf<String, MutableList<TifContentRating>>().apply {
            // Each system's list keeps declaration order. A new constant joins its system's group
            // automatically through its system value.
            for(rating in TifContentRating.entries) {
                computeIfAbsent(rating.system) { mutableListOf() }
                    .add(rating)
            }
        }

        /**
         * Resolve the parental rating from TIF rating instance.
         *
         * @param contentRating The content rating instance to resolve.
         * @return A ParentalRating which is translation of the content rating.
         */
        @JvmStatic
        fun resolveParentalRating(contentRating : TvContentRating) : ParentalRating {
            // Get TifContentRating for the input rating system.
            val ratings = systemMap[contentRating.ratingSystem]

            // The enum constant name itself is matched against mainRating, ignoring case, so
            // renaming a constant changes which ratings resolve. For example, system "DVB" with
            // main rating "dvb_12" finds DVB_12, and age 12 is passed to ParentalRating.valueOf.
            // An unknown system or an unmatched name gives Undefined.
            return ratings
                ?.firstOrNull { it.name.equals(contentRating.mainRating, ignoreCase = true) }
                ?.minimumAge
                ?.let { ParentalRating.valueOf(it) }
                ?: ParentalRating.Undefined
        }

        /**
         * Resolve the parental rating from TIF rating flattened string (contentRating).
         *
         * @param contentRating The content rating instance to resolve.
         * @return A ParentalRating which is translation of the content rating.
         */
        @JvmStatic
        fun resolveParentalRating(contentRating: String?) : ParentalRating {
            // Null gives Undefined. A malformed string is not checked here, so the
            // IllegalArgumentException from TvContentRating.unflattenFromString reaches the
            // caller.
            return if(contentRating == null) ParentalRating.Undefined
                else resolveParentalRating(TvContentRating.unflattenFromString(contentRating))
        }
    }
}
