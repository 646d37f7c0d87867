/*
 * Gson adapter that reads a programme timestamp, sent as numeric or date/time text, into a Long;
 * writing throws.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import kotlin.NotImplementedError

import tv.caldelio.threeready.api.generic.helper.TimeUtils

/**
 * Type adapter to convert String values of Dorsafen programme timestamps
 * to long values.
 */
class ProgrammeTimestampAdapter : TypeAdapter<Long>() {
    override fun read(reader: JsonReader?): Long {
        val timestamp = reader?.nextString() ?: ""
        if (timestamp.isEmpty()) {
            return 0L
        }
        // Numeric text such as "1500" is returned as is; other text goes to the date/time parser.
        return try {
            timestamp.toLong() // Numeric timestamp
        } catch (e: NumberFormatException) {
            return try {
                TimeUtils.getDateTimeParser().parse(timestamp) // Date/time string
            } catch (e: NumberFormatException) {
                0L
            }
        }
    }

    override fun write(writer: JsonWriter?, programmeTimestamp: Long?) {
        throw NotImplementedError("Write is not implemented")
    }
}
