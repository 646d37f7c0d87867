package tv.caldelio.threeready.api.log.model

/**
 * Enum class defining content source
 */
enum class ContentSource {
    OTT, DVB, BLEND, UNDEFINED;

    /**
     * Constant names are already upper case, so this returns the name unchanged.
     */
    override fun toString(): String {
        return name.uppercase()
    }
}
