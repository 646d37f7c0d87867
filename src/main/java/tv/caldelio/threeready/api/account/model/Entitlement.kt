/*
 * Describes an account entitlement with a validity window, status, product type and capability.
 * Each nested enum maps raw strings to constants through a case-insensitive fromString that falls
 * back to UNKNOWN, while Gson uses the SerializedName spellings. toContentValues flattens an
 * entitlement into a database row, storing each enum's value string and a caller-supplied update
 * time.
 */
package tv.caldelio.threeready.api.account.model

import android.content.ContentValues

import com.google.gson.annotations.SerializedName

interface Entitlement {
    val validFrom: Long
    val validTo: Long

    val isActive: Boolean
        get() {
            val now = System.currentTimeMillis()
            // Both bounds are inclusive and compared with the current epoch time in milliseconds.
            return validFrom <= now && now <= validTo
        }

    val status: Status
    val isSubscribed: Boolean get() = status == Status.SUBSCRIBED

    val productType: ProductType
    val productId: String
    val id: String

    val capabilityType: CapabilityType

    enum class Status(val value: String) {
        @SerializedName("SUBSCRIBED")
        SUBSCRIBED("subscribed"),

        UNKNOWN("");

        companion object {
            /**
             * The match ignores case, so "SUBSCRIBED" and "Subscribed" both give SUBSCRIBED, and
             * any other string gives UNKNOWN.
             */
            fun fromString(value: String) = values().firstOrNull {
                it.value.equals(value, true)
            } ?: UNKNOWN
        }
    }

    enum class ProductType(val value: String) {
        @SerializedName("SUBSCRIPTION")
        SUBSCRIPTION("subscription"),
        @SerializedName("CAPABILITY")
        CAPABILITY("capability"),

        UNKNOWN("");

        companion object {
            fun fromString(value: String) = values().firstOrNull {
                it.value.equals(value, true)
            } ?: UNKNOWN
        }
    }

    enum class CapabilityType(val value: String) {
        @SerializedName("SO")
        START_OVER("SO"),
        @SerializedName("CU")
        CATCHUP("CU"),
        @SerializedName("Timeshift")
        TIME_SHIFT("Timeshift"),
        @SerializedName("HD")
        HD("HD"),
        @SerializedName("SD")
        SD("SD"),
        @SerializedName("UHD")
        UHD("UHD"),
        @SerializedName("AMAZON")
        AMAZON("AMAZON"),
        @SerializedName("LPVR")
        LOCAL_RECORDINGS("LPVR"),
        @SerializedName("Purchase")
        PURCHASE("Purchase"),

        UNKNOWN("");

        companion object {
            /**
             * "lpvr" resolves to LOCAL_RECORDINGS, and "timeshift" resolves to TIME_SHIFT.
             */
            fun fromString(value: String) = values().firstOrNull {
                it.value.equals(value, true)
            } ?: UNKNOWN
        }
    }


    /**
     * The caller passes now so that every row written in one batch can share the same last_updated
     * value.
     */
    fun toContentValues(now: Long): ContentValues {
        return ContentValues().apply {
            put("_id", id)
            put("product_id", productId)
            put("status", status.value)
            put("product_type", productType.value)
            put("valid_from", validFrom)
            put("valid_to", validTo)
            put("capability_type", capabilityType.value)
            put("last_updated", now)
        }
    }
}
