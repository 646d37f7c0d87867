/*
 * Clamps a Long into min..max, e.g. 12.clamp(0, 10) gives 10.
 */
@file:JvmName("NumberKt")

package tv.caldelio.threeready.api.generic.helper

fun Long.clamp(min: Long, max: Long): Long {
    return if (this < min) min else if (this > max) max else this
}
