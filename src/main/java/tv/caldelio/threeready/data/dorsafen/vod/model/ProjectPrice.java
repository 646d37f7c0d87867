/*
 * Immutable pair of an amount and its CurrencyType, exposed through Price and parcelable for
 * Android. Fields are set once, either by the public constructor or by the parcel constructor,
 * which reads the double first and the currency second to match writeToParcel.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import android.os.Parcel;

import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.Price;

/**
 * Project Price model.
 */
public class ProjectPrice implements Price {
    private final double amount;
    private final CurrencyType currencyType;

    public ProjectPrice(double amount, CurrencyType currencyType) {
        this.amount = amount;
        this.currencyType = currencyType;
    }

    @Override
    public double getCurrencyAmount() {
        return this.amount;
    }

    @Override
    public CurrencyType getCurrencyType() {
        return this.currencyType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(amount);
        // Written as a nested parcelable together with its class name, so reading it back needs
        // CurrencyType's class loader, as passed in the parcel constructor.
        parcel.writeParcelable(currencyType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ProjectPrice(Parcel in) {
        amount = in.readDouble();
        currencyType = in.readParcelable(CurrencyType.class.getClassLoader());
    }

    public static final Creator<ProjectPrice> CREATOR = new Creator<ProjectPrice>() {
        @Override
        public ProjectPrice createFromParcel(Parcel in) {
            return new ProjectPrice(in);
        }

        @Override
        public ProjectPrice[] newArray(int size) {
            return new ProjectPrice[size];
        }
    };
}
