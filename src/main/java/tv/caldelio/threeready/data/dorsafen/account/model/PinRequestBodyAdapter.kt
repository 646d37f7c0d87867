/*
 * Writes a PinRequestBody to JSON as one object: a type string chosen from the PinType enum, the
 * current value and, only when set, the new value. Reading is not supported and always throws.
 */
package tv.caldelio.threeready.data.dorsafen.account.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import tv.caldelio.threeready.api.account.model.PinType

/**
 * Adapter used to serialize {@link PinRequestBody}.
 */
class PinRequestBodyAdapter : TypeAdapter<PinRequestBody>() {

    override fun read(`in`: JsonReader): PinRequestBody = throw UnsupportedOperationException("Serializable only")

    override fun write(out: JsonWriter, value: PinRequestBody?) {
        // A null body writes nothing at all, not even a JSON null.
        if (value == null) {
            return
        }

        out.beginObject()

        out.name(PinRequestBody.FIELD_NAME_TYPE).value(
                when (value.type) {
                    PinType.PURCHASE -> PinRequestBody.PIN_TYPE_PURCHASE
                    PinType.PARENTAL -> PinRequestBody.PIN_TYPE_PARENTAL
                    PinType.ACCESS -> PinRequestBody.PIN_TYPE_ACCESS
                }
        )

        out.name(PinRequestBody.FIELD_NAME_VALUE)
                .value(value.value)

        // A null newValue leaves the key out entirely rather than writing null.
        if (value.newValue != null) {
            out.name(PinRequestBody.FIELD_NAME_NEW_VALUE)
                    .value(value.newValue)
        }

        out.endObject()
    }
}
