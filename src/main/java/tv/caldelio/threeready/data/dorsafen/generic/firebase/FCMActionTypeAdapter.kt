/*
 * Reads the JSON string in a message's Details field into an FCMActionType through
 * FCMActionType.fromString, so unrecognised text yields UNKNOWN instead of a parse failure, while
 * writing throws.
 */
package tv.caldelio.threeready.data.dorsafen.generic.firebase

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.io.IOException

import kotlin.NotImplementedError

/**
 * Adapter for [FCMActionType] object used in [FCMData] on [FirebaseTriggeringService]
 */
class FCMActionTypeAdapter : TypeAdapter<FCMActionType>() {
    override fun write(out: JsonWriter?, value: FCMActionType?) {
        throw NotImplementedError("Write method is not implemented.")
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): FCMActionType {
        if (reader != null) {
            // Gson's nextString fails on a token that is neither string nor number, so such input
            // reaches the caller as an exception.
            val action = reader.nextString() ?: ""
            return FCMActionType.fromString(action)
        }
        return FCMActionType.UNKNOWN
    }
}
