/*
 * Splits the day into hour ranges, each with a minimum age, and picks the range that holds the
 * current hour in the default time zone.
 */
package tv.caldelio.threeready.data.pc.model

import java.util.Calendar
import java.util.TimeZone

/**
 * Object which represents the parental control day period
 * and the minimum age related to that.
 */
enum class ParentalDayPeriod(override val start: Int, override val end: Int, override val minimumAge: Int) : ParentalPeriod {
    H00_H06(0, 6, 19),
    H06_H18(6, 18, 6),
    H18_H20(18, 20, 12),
    H20_H22(20, 22, 16),
    H22_H23(22, 23, 18),
    H23_H00(23, 24, 19);

    /**
     * Start is inclusive and end is exclusive, so hour 18 belongs to H18_H20, not H06_H18.
     */
    override fun containsHour(hour: Int): Boolean {
        return start <= hour && end > hour
    }

    companion object {
        @JvmStatic
        fun getCurrentParentalPeriod(): ParentalPeriod {
            val hour = Calendar.getInstance(TimeZone.getDefault())
                    .get(Calendar.HOUR_OF_DAY)

            return values().first { it.containsHour(hour) }
        }
    }
}
