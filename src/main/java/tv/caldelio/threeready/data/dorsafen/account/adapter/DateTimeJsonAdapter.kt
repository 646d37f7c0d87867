package tv.caldelio.threeready.data.dorsafen.account.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import tv.caldelio.threeready.api.generic.helper.TimeUtils
import tv.caldelio.threeready.api.log.Log

/**
 * Custom adapter to parse and convert the date time object in to milliseconds.
 */
class DateTimeJsonAdapter : TypeAdapter<Long?>() {
    /**
     * Write method is not implemented.
     */
    override fun write(writer: JsonWriter?, value: Long?) {
        // Serialising with this adapter always throws.
        throw NotImplementedError("Write method is not implemented")
    }

    /**
     * Convert the given date into milliseconds.
     */
    override fun read(reader: JsonReader?): Long? {
        // Unparsable input is logged and yields 0 instead of throwing, so callers see 0 for both a
        // missing reader and a bad date.
        if (reader != null) {
            val dateTime = reader.nextString() ?: ""
            try {
                return TimeUtils.getDateTimeParser().parseMillis(dateTime).time
            } catch (e: Exception) {
                Log.e(TAG, "Could not convert the string to millis.", e)
            }
        }
        return 0
    }
}
