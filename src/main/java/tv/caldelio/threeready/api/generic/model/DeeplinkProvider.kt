/*
 * Parses provider strings case-insensitively against each constant's value; unmatched strings, and
 * blank ones, resolve to UNKNOWN.
 */
package tv.caldelio.threeready.api.generic.model

/**
 * Deeplinks providers.
 */
enum class DeeplinkProvider (var value: String) {

    AMAZON("PRIMEVIDEO"),
    UNKNOWN("");

    companion object {
        fun fromString(value: String): DeeplinkProvider {
            return values().find { dp -> dp.value.equals(value, true) } ?: UNKNOWN
        }
    }

}
