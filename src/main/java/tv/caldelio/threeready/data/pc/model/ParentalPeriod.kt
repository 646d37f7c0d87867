package tv.caldelio.threeready.data.pc.model

/**
 * Interface which represents a part of the day.
 */
interface ParentalPeriod {
    /**
     * Hour of day where the period begins, inclusive.
     */
    val start: Int
    /**
     * Hour of day where the period stops, exclusive.
     */
    val end: Int
    val minimumAge: Int

    fun containsHour(hour: Int): Boolean
}
