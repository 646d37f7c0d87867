/*
 * Adapts a TV provider PreviewProgram to the AtvPreviewProgram and SingleImageModel contracts,
 * mostly by forwarding each property to the wrapped program. Parcel support is a round trip:
 * writeToParcel stores the program's ContentValues, and the Parcel constructor reads them back and
 * rebuilds the program through PreviewProgram.fromCursor. The private one-row SingleCursor exists
 * so those ContentValues can be handed to fromCursor. Identity, hashing and text form all come
 * from the wrapped program.
 */
package tv.caldelio.threeready.data.gms.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.database.CharArrayBuffer
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.tvprovider.media.tv.PreviewProgram
import java.net.URISyntaxException
import tv.caldelio.threeready.api.generic.model.AtvPreviewProgram
import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.api.tv.model.TifContentRating
import tv.caldelio.threeready.data.generic.glide.SingleImageModel

class PreviewProgramItem(
    private val asset: PreviewProgram
) : AtvPreviewProgram, SingleImageModel {

    override fun getId(): String = asset.id.toString()

    override fun getTitle(): String = asset.title

    /**
     * Only the first content rating is looked at; when there is none, the result is
     * ParentalRating.Undefined.
     */
    override fun getParentalRating(): ParentalRating {
        val rating = asset.contentRatings.firstOrNull()

        return rating
            ?.let { TifContentRating.resolveParentalRating(it) }
            ?: ParentalRating.Undefined
    }

    /**
     * The now argument is not used; the values come straight from the wrapped program.
     */
    override fun toContentValues(now: Long): ContentValues = asset.toContentValues()

    override val description: String
        get() = asset.description.orEmpty()

    override val duration: Int?
        get() = asset.durationMillis

    /**
     * Keeps the first four characters of the release date, so "2019-05-01" gives "2019"; a missing
     * date gives an empty string.
     */
    override val releaseYear: String
        get() = asset.releaseDate?.substring(0, 4).orEmpty()

    override val packageName: String
        get() = asset.packageName

    @get:Throws(URISyntaxException::class)
    override val intent: Intent
        get() = asset.intent

    override val intentUri: Uri
        get() = asset.intentUri

    // Image utilities.
    override fun getImageUrl(): String? = asset.posterArtUri?.toString()

    /**
     * Rebuilds the program from the ContentValues that writeToParcel stored, by wrapping them in a
     * SingleCursor that fromCursor can read. If the Parcel holds no ContentValues, this throws
     * IllegalStateException.
     */
    constructor(`in`: Parcel) : this(
        `in`.readParcelable<ContentValues>(ContentValues::class.java.classLoader)
            ?.run {
                PreviewProgram.fromCursor(SingleCursor(this)
            ) } ?: throw IllegalStateException("ContentValues not found in Parcel")
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Delegates to the wrapped program, matching equals below, so two items holding equal programs
     * share a hash.
     */
    override fun hashCode(): Int {
        return asset.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreviewProgramItem) return false
        return asset == other.asset
    }

    override fun toString(): String {
        return asset.toString()
    }

    /**
     * Must stay in step with the Parcel constructor, which expects exactly one ContentValues
     * parcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(asset.toContentValues(), flags)
    }

    // Read-only cursor exposing a single row of values.
    private class SingleCursor(
        private val columnNames: List<String>,
        private val values: List<Any?>
    ) : Cursor {
        /**
         * Maps each column name to its position; for names ["title", "type"] this gives title=0
         * and type=1.
         */
        private val columnIndexes = columnNames.withIndex()
            .associate { (index, name) -> name to index }

        constructor(pair: Pair<List<String>, List<Any?>>) : this(pair.first, pair.second)

        /**
         * Splits each key/value entry into two parallel lists, so a name and its value share the
         * same index. Empty ContentValues give a cursor with no columns.
         */
        constructor(contentValues: ContentValues) : this(
            contentValues.valueSet()
                .map { it.key to it.value }
                .unzip()
        )

        /**
         * Returns -1 for an absent column, following the Cursor convention for a missing column.
         */
        override fun getColumnIndex(columnName: String): Int {
            return columnIndexes[columnName] ?: -1
        }

        override fun getColumnIndexOrThrow(columnName: String): Int {
            val index = getColumnIndex(columnName)
            if (index < 0) {
                throw IllegalArgumentException("Column $columnName not found")
            }
            return index
        }

        override fun getColumnName(columnIndex: Int): String {
            return columnNames[columnIndex]
        }

        override fun getColumnNames(): Array<String> {
            return columnNames.toTypedArray()
        }

        override fun getColumnCount(): Int {
            return columnNames.size
        }

        /**
         * Each typed getter is a plain cast, so the stored value must already have that type; a
         * Long read through getInt throws ClassCastException.
         */
        override fun getBlob(columnIndex: Int): ByteArray {
            return values[columnIndex] as ByteArray
        }

        override fun getString(columnIndex: Int): String? {
            return values[columnIndex] as String?
        }

        override fun copyStringToBuffer(columnIndex: Int, buffer: CharArrayBuffer) {
            getString(columnIndex)?.let {
                // Reuses the buffer's array when it is long enough; otherwise a new array of
                // exactly the string's length is set on the buffer. A null string leaves the
                // buffer untouched.
                val data = buffer.data?.takeIf { d -> d.size >= it.length }
                    ?: CharArray(it.length).also { d -> buffer.data = d }
                it.toCharArray(data, 0, 0, it.length)
                buffer.sizeCopied = it.length
            }
        }

        override fun getShort(columnIndex: Int): Short {
            return values[columnIndex] as Short
        }

        override fun getInt(columnIndex: Int): Int {
            return values[columnIndex] as Int
        }

        override fun getLong(columnIndex: Int): Long {
            return values[columnIndex] as Long
        }

        override fun getFloat(columnIndex: Int): Float {
            return values[columnIndex] as Float
        }

        override fun getDouble(columnIndex: Int): Double {
            return values[columnIndex] as Double
        }

        /**
         * Int and Long both report INTEGER, and Float and Double both report FLOAT; anything else,
         * null included, reports NULL.
         */
        override fun getType(columnIndex: Int): Int {
            return when (val value = values[columnIndex]) {
                is String -> Cursor.FIELD_TYPE_STRING
                is Int, is Long -> Cursor.FIELD_TYPE_INTEGER
                is Float, is Double -> Cursor.FIELD_TYPE_FLOAT
                is ByteArray -> Cursor.FIELD_TYPE_BLOB
                else -> Cursor.FIELD_TYPE_NULL
            }
        }

        override fun isNull(columnIndex: Int): Boolean {
            return values[columnIndex] == null
        }

        @Deprecated("Deprecated in Java")
        override fun deactivate() {}
        override fun close() {}
        /**
         * The cursor always holds exactly one row, fixed at position 0. moveToFirst succeeds and
         * moveToNext fails, so a caller that starts at the first row reads it once and then stops.
         */
        override fun getCount(): Int = 1
        override fun getPosition(): Int = 0
        override fun move(offset: Int): Boolean = false
        override fun moveToPosition(position: Int): Boolean = (position == 0)
        override fun moveToFirst(): Boolean = true
        override fun moveToLast(): Boolean = true
        override fun moveToNext(): Boolean = false
        override fun moveToPrevious(): Boolean = false
        override fun isFirst(): Boolean = true
        override fun isLast(): Boolean = true
        override fun isBeforeFirst(): Boolean = false
        override fun isAfterLast(): Boolean = false
        override fun getWantsAllOnMoveCalls(): Boolean = false
        override fun setExtras(extras: Bundle) {}
        /**
         * No extras are kept: setExtras ignores its argument, and both getExtras and respond
         * return the empty Bundle.
         */
        override fun getExtras(): Bundle = Bundle.EMPTY
        override fun respond(extras: Bundle): Bundle = Bundle.EMPTY
        override fun isClosed(): Boolean = false
        @Deprecated("Deprecated in Java")
        override fun requery(): Boolean = true
        override fun getNotificationUri(): Uri? = null
        override fun setNotificationUri(cr: ContentResolver, uri: Uri) {}
        override fun registerContentObserver(observer: ContentObserver) {}
        override fun registerDataSetObserver(observer: DataSetObserver) {}
        override fun unregisterDataSetObserver(observer: DataSetObserver) {}
        override fun unregisterContentObserver(observer: ContentObserver) {}
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviewProgramItem> {
            override fun createFromParcel(source: Parcel) = PreviewProgramItem(source)
            override fun newArray(size: Int) = arrayOfNulls<PreviewProgramItem>(size)
        }
    }
}
