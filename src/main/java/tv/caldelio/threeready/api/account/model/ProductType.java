/*
 * Lists product kinds, with Gson names for JSON and a Parcel form built on the constant name.
 * writeToParcel writes name(), and createFromParcel reads it back through byName.
 */
package tv.caldelio.threeready.api.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Enum representing the available types of a product.
 */
public enum ProductType implements Parcelable {
    @SerializedName("TVOD")
    TVOD,
    @SerializedName("EST")
    EST,
    @SerializedName("SVOD")
    SVOD,
    /**
     * Free has no SerializedName, so Gson uses the constant name "Free"; Product.isFree compares
     * against this value.
     */
    Free;

    /**
     * Matches names regardless of case, so "svod" returns SVOD. A null or unmatched name leaves
     * the loop and throws IllegalArgumentException.
     */
    public static ProductType byName(String name) {
        for(ProductType type : values()) {
            if(type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }

        throw new IllegalArgumentException("No valid ProductType value with name[" + name + "]");
    }

    final static public Creator<ProductType> CREATOR = new Creator<ProductType>() {
        @Override
        public ProductType createFromParcel(Parcel parcel) {
            return ProductType.byName(parcel.readString());
        }

        @Override
        public ProductType[] newArray(int size) {
            return new ProductType[0];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
