/*
 * Writes nullable numbers to a Parcel as an int flag, -1 for null and 1 otherwise, followed by the
 * value only when present. Each reader must mirror its writer at the same position.
 */
@file:JvmName("ParcelExtKt")

package tv.caldelio.threeready.api.generic.helper

import android.os.Parcel

fun Parcel.readNullableInt(): Int? {
    // Any non-negative flag counts as present, so the next read assumes the matching writer stored
    // a value.
    val isNotNull = readInt() >= 0
    return if (isNotNull) readInt() else null
}

fun Parcel.writeNullableInt(value: Int?) {
    if (value == null) {
        writeInt(-1)
    } else {
        writeInt(1)
        writeInt(value)
    }
}

fun Parcel.readNullableLong(): Long? {
    val isNotNull = readInt() >= 0
    return if (isNotNull) readLong() else null
}

fun Parcel.writeNullableLong(value: Long?) {
    if (value == null) {
        writeInt(-1)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

fun Parcel.readNullableDouble(): Double? {
    val isNotNull = readInt() >= 0
    return if (isNotNull) readDouble() else null
}

fun Parcel.writeNullableDouble(value: Double?) {
    if (value == null) {
        writeInt(-1)
    } else {
        writeInt(1)
        writeDouble(value)
    }
}
