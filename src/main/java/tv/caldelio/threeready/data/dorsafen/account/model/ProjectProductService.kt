/*
 * Holds one product service from the project API, filled by Gson through the annotated keys, and
 * lets it travel in an Android Parcel. writeToParcel and Creator.createFromParcel must stay in
 * lockstep, because the reader takes values in exactly the order the writer emits them. Any added
 * or reordered field therefore has to change both. The nullable boolean and both lists are written
 * with a leading 1 or 0 presence flag, and each list also carries its size before its elements.
 */
package tv.caldelio.threeready.data.dorsafen.account.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannel
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem

/**
 * View of a product service that was produced from the project api response.
 */
data class ProjectProductService(

        @SerializedName("id")
        override val productId: String?,

        @SerializedName("title")
        override val title: String?,

        @SerializedName("description")
        override val description: String?,

        @SerializedName("price")
        override val price: Double,

        @SerializedName("is_purchased")
        override val isPurchased: Boolean,

        @SerializedName("is_available_for_purchase")
        override val isAvailableForPurchase: Boolean?,

        @SerializedName("channels_number")
        override val channelsNumber: Int,

        @SerializedName("channels")
        override val channels: List<ProjectChannel>?,

        @SerializedName("contents")
        override val content: List<ProjectVodItem>?

) : ProductService, Parcelable {
        /**
         * The write order is the format. For example, a service with a null isAvailableForPurchase
         * and two channels writes the price, then 0, then channelsNumber, then 1, 2 and the two
         * channels, and then the content flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(productId)
                dest.writeString(title)
                dest.writeString(description)
                dest.writeDouble(price)
                // Booleans are stored as ints, 1 for true and 0 for false, because the reader
                // tests the value with != 0.
                dest.writeInt(if (isPurchased) 1 else 0)
                // The flag keeps null apart from false, so that a missing value does not read back
                // as false.
                if (isAvailableForPurchase != null) {
                        dest.writeInt(1)
                        dest.writeInt(if (isAvailableForPurchase) 1 else 0)
                } else {
                        dest.writeInt(0)
                }
                dest.writeInt(channelsNumber)

                if (channels != null) {
                        dest.writeInt(1)
                        // The size tells the reader how many parcelables follow. An empty list
                        // writes flag 1 and size 0 and reads back as an empty list, not as null.
                        dest.writeInt(channels.size)

                        for (channel in channels) {
                                // writeParcelable also records the element's class name, which
                                // readParcelable uses with the class loader passed on the read
                                // side.
                                dest.writeParcelable(channel, flags)
                        }
                } else {
                        dest.writeInt(0)
                }

                if (content != null) {
                        dest.writeInt(1)
                        dest.writeInt(content.size)

                        for (item in content) {
                                dest.writeParcelable(item, flags)
                        }
                } else {
                        dest.writeInt(0)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Kotlin evaluates the constructor arguments left to right, so each read below takes the
         * value written at the same position in writeToParcel.
         */
        class Creator : Parcelable.Creator<ProjectProductService> {
                override fun createFromParcel(src: Parcel): ProjectProductService {
                        return ProjectProductService(
                                src.readString(),
                                src.readString(),
                                src.readString(),
                                src.readDouble(),
                                src.readInt() != 0,
                                if (src.readInt() != 0) src.readInt() != 0 else null,
                                src.readInt(),
                                if (src.readInt() != 0) {
                                        // The size exists only when the flag was 1, so it is read
                                        // inside this branch.
                                        val size = src.readInt()
                                        ArrayList<ProjectChannel>(size).apply {
                                                for (i in 0 until size) {
                                                        // This class's class loader is passed so that
                                                        // ProjectChannel can be resolved. If the parcel held
                                                        // a null entry, the cast would throw.
                                                        this.add(src.readParcelable<ProjectChannel>(ProjectProductService::class.java.classLoader) as ProjectChannel)
                                                }
                                        }
                                } else {
                                        null
                                },
                                if (src.readInt() != 0) {
                                        val size = src.readInt()
                                        ArrayList<ProjectVodItem>(size).apply {
                                                for (i in 0 until size) {
                                                        // This follows the same scheme as the channel list
                                                        // but for ProjectVodItem. It is the last value read,
                                                        // matching the end of writeToParcel.
                                                        this.add(src.readParcelable<ProjectVodItem>(ProjectProductService::class.java.classLoader) as ProjectVodItem)
                                                }
                                        }
                                } else {
                                        null
                                },
                        )
                }

                /**
                 * Parcelable.Creator requires this to build arrays of this type, and every entry
                 * starts as null.
                 */
                override fun newArray(size: Int): Array<ProjectProductService?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ProjectProductService> = Creator()
        }
}
