/*
 * Enumerates channel source preferences and parses them from text.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast

enum class ChannelSourcePreference {
    OTT, DVB, UNKNOWN;

    companion object {
        /**
         * Names match case-insensitively, so "dvb" gives DVB; any unmatched string, empty
         * included, gives UNKNOWN.
         */
        fun fromString(sourcePreference: String) = values()
            .firstOrNull { it.name.equals(sourcePreference, ignoreCase = true) }
            ?: UNKNOWN
    }
}
