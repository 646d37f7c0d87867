/*
 * Describes one technical playback variant of a broadcast: its stream URL, catch-up window,
 * retention flags and device types, with a validity check and conversion to ContentValues.
 */
package tv.caldelio.threeready.api.tv.model

import android.content.ContentValues
import android.os.Parcelable

interface BroadcastTechnical : Parcelable {
    val id: String
    fun getCUStartDate(): Long
    fun getCUEndDate(): Long
    val broadcastId: String
    val channelId: String
    val programmeStartDate: Long
    val programmeEndDate: Long
    val playbackUrl: String
    val isShortTerm: Boolean
    val isLongTerm: Boolean
    val deviceTypes: List<String>

    fun isValid(): Boolean

    fun toContentValues(now: Long): ContentValues
}
