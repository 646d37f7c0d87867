/*
 * JSON field names that AccountPinAdapter matches when reading a PIN object.
 */
@file:JvmName("AccountPinKt")

package tv.caldelio.threeready.data.dorsafen.account.model

const val FIELD_NAME_STATUS = "status"
const val FIELD_NAME_PIN_TYPE = "pinType"
const val FIELD_NAME_EXTENDED_STATUS = "extendedStatus"
const val FIELD_NAME_LOCK_TIME_REMAINING = "lockTimeRemaining"
