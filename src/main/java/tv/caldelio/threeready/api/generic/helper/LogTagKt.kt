/*
 * Reified shortcut: makeTag<Player>() builds the tag from Player's simple name.
 */
@file:JvmName("LogTagKt")

package tv.caldelio.threeready.api.generic.helper

inline fun <reified T> makeTag(): String {
    return LogTag.makeTag(T::class.java)
}
