/*
 * Maps action strings case-insensitively, e.g. "PlayMedia" to MEDIA; anything unmatched falls back
 * to DEFAULT.
 */
package tv.caldelio.threeready.api.generic.model

enum class DeeplinkAction (var value: String) {

    DETAIL("detail"),
    MEDIA("playmedia"), // Start playing the deeplinked content
    DEFAULT("");

    companion object {
        fun fromString(value: String): DeeplinkAction {
            return values().find { dp -> dp.value.equals(value, true) } ?: DEFAULT
        }
    }
}
