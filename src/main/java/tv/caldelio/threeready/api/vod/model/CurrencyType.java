/*
 * Lists the supported currencies. Gson maps JSON strings spelled like each constant through
 * @SerializedName, and parceling writes the constant's name and restores it by that name.
 */
package tv.caldelio.threeready.api.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum CurrencyType implements Parcelable {

    @SerializedName("Credit")
    Credit,

    @SerializedName("Euro")
    Euro,

    @SerializedName("BRL")
    BRL;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrencyType> CREATOR = new Creator<CurrencyType>() {
        @Override
        public CurrencyType createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for a name that is not a constant and
            // NullPointerException for null, so reader and writer must share the same enum
            // constants.
            return valueOf(source.readString());
        }

        @Override
        public CurrencyType[] newArray(int size) {
            return new CurrencyType[size];
        }
    };
}
