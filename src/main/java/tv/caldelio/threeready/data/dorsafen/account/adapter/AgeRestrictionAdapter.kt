/*
 * Converts ParentalRating values to and from the lowercase strings fsk6, fsk12 and fsk16 for Gson.
 * Both directions fall back to null for anything outside these three.
 */
package tv.caldelio.threeready.data.dorsafen.account.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import tv.caldelio.threeready.api.pc.model.ParentalRating

/**
 * Custom adapter to parse and convert the age restrictions used in the project.
 */
class AgeRestrictionAdapter : TypeAdapter<ParentalRating?>() {

    /**
     * Any other rating, or null, is written as a JSON null value.
     */
    override fun write(out: JsonWriter, value: ParentalRating?) {
        out.value(
            when (value) {
                ParentalRating.Rated6 -> FSK6
                ParentalRating.Rated12 -> FSK12
                ParentalRating.Rated16 -> FSK16
                else -> null
            }
        )
    }

    override fun read(reader: JsonReader): ParentalRating? {
        // Matching is exact and case-sensitive, so "FSK6" or "fsk18" reads as null.
        return when (reader.nextString()) {
            FSK6 -> ParentalRating.Rated6
            FSK12 -> ParentalRating.Rated12
            FSK16 -> ParentalRating.Rated16
            else -> null
        }
    }

    companion object {
        private const val FSK6 = "fsk6"
        private const val FSK12 = "fsk12"
        private const val FSK16 = "fsk16"
    }

}
