package tv.caldelio.threeready.data.dorsafen.account.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.util.concurrent.TimeUnit

import tv.caldelio.threeready.api.account.model.PinStatus
import tv.caldelio.threeready.api.account.model.PinType

/**
 * Custom adapter to parse and convert the pin object used in the account services.
 */
class AccountPinAdapter : TypeAdapter<AccountPin?>() {
    /**
     * Method to write the account pin object is not implemented.
     */
    override fun write(out: JsonWriter?, value: AccountPin?) {
        // Only used for reading; writing an AccountPin through this adapter always throws.
        throw NotImplementedError("Write method is not implemented.")
    }

    /**
     * Convert the given json to the correct account pin object.
     * The attribute 'status' is parsed into the correct enumeration object if it exists.
     * The attribute 'lockTimeRemaining' is parsed to seconds and represents the time amount until the pin is unlocked.
     * The attribute 'pinType' is parsed to match the correct pin type.
     * The attribute 'extendedStatus' is checked if it is equal to 'MANDATORY' and the corresponding flag is set for the response.
     */
    override fun read(reader: JsonReader?): AccountPin? {
        // Fields absent from the JSON keep these defaults, so status is UNSET and the others stay
        // null.
        if (reader == null) return null
        var type: PinType? = null
        var status: PinStatus = PinStatus.UNSET
        var mandatory: Boolean? = null
        var lockTimeRemaining: Long? = null
        reader.let {
            it.beginObject()
            while (it.hasNext()) {
                when (it.nextName()) {
                    FIELD_NAME_STATUS -> {
                        val statusValue = it.nextString()
                        // Case-insensitive match on the enum name; an unknown status falls back to
                        // UNSET.
                        status = PinStatus.values().firstOrNull { pinStatus ->
                            pinStatus.name.equals(statusValue, ignoreCase = true)
                        } ?: PinStatus.UNSET
                    }
                    // A value of 0 means no lock and stays 0; otherwise the absolute timestamp
                    // becomes seconds from now, e.g. a deadline 90000 ms ahead gives 90, and a
                    // past deadline gives a negative number.
                    FIELD_NAME_LOCK_TIME_REMAINING -> {
                        // The backend provides the unlock time in ms.
                        lockTimeRemaining = it.nextLong().let { ms ->
                            // Calculate the remaining time in seconds
                            if (ms == 0L) 0L else TimeUnit.MILLISECONDS.toSeconds(ms - System.currentTimeMillis())
                        }
                    }
                    FIELD_NAME_EXTENDED_STATUS -> {
                        // Any extendedStatus other than MANDATORY, in any case, sets the flag to
                        // false rather than leaving it null.
                        mandatory = "MANDATORY".equals(it.nextString(), ignoreCase = true)
                    }
                    FIELD_NAME_PIN_TYPE -> {
                        // Matches the exact request-side names, case-sensitive; other values leave
                        // the type null.
                        type = when(it.nextString()) {
                            PinRequestBody.PIN_TYPE_ACCESS -> PinType.ACCESS
                            PinRequestBody.PIN_TYPE_PARENTAL -> PinType.PARENTAL
                            PinRequestBody.PIN_TYPE_PURCHASE -> PinType.PURCHASE
                            else -> null
                        }
                    }
                    else -> {
                        // Unknown fields must be skipped so the reader stays positioned on the
                        // next name.
                        it.skipValue()
                    }
                }
            }
            // Required to consume the closing brace so Gson can continue with the enclosing
            // document.
            reader.endObject()
        }
        return AccountPin(
            status = status,
            mandatory = mandatory,
            lockTimeRemaining = lockTimeRemaining,
            type = type
        )
    }
}
