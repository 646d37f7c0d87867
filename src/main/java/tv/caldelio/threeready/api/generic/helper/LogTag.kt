package tv.caldelio.threeready.api.generic.helper

/**
 * Helper class to provide log tags.
 */
class LogTag {
    companion object {
        /**
         * Every tag shares this prefix, e.g. makeTag("Player") gives "dorsafen.Player".
         */
        private const val LOGTAG = "dorsafen"
        @JvmStatic
        fun makeTag(label: String): String {
            return "$LOGTAG.$label"
        }

        /**
         * JvmStatic lets Java callers use LogTag.makeTag without the Companion.
         */
        @JvmStatic
        fun <T> makeTag(cls: Class<T>): String {
            return makeTag(cls.simpleName)
        }
    }
}
