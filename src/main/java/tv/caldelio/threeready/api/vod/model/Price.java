package tv.caldelio.threeready.api.vod.model;

import android.os.Parcelable;

/**
 * Interface for the price model.
 *
 */
public interface Price extends Parcelable {

    /**
     * @return the currency for the price.
     */
    CurrencyType getCurrencyType();

    /**
     * @return amount of the price.
     */
    double getCurrencyAmount();
}
