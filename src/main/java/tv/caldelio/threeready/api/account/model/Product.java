package tv.caldelio.threeready.api.account.model;

import android.os.Parcelable;

import java.util.List;

import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.Price;

/**
 * Interface for getting the base information of a product.
 */
public interface Product extends Parcelable {

    /**
     * @return True if the product is a "Free" product. For these products no purchase/subscribe
     * is needed to get access to it's content.
     */
    default boolean isFree() {
        // Equality is checked from the Free side, so a null type yields false instead of throwing.
        return ProductType.Free.equals(getType());
    }

    /**
     * Get the unique id of the product.
     */
    String getId();

    /**
     * Get the name of the product.
     */
    String getName();

    /**
     *
     * @return true if product is purchased.
     */
    boolean isPurchased();

    /**
     * Get the price options of the product package for all supported currencies.
     * @return Price options of the package.
     */
    List<Price> getPriceOptions();

    /**
     * @return true if the price data seems to be read properly.
     */
    boolean isValidPrice();

    /**
     * Get the price of the package for a given currency.
     * @param type Type of the currency that should be used for the price.
     * @return The price in the given currency, or null if there is none.
     */
    default Price getPriceForCurrency(CurrencyType type) {
        // The first option whose currency matches is returned. Any later duplicates for the same
        // currency are ignored.
        for (Price price : getPriceOptions()) {
            if (price.getCurrencyType() == type) {
                return price;
            }
        }
        return null;
    }

    /**
     * @param credit Amount of the user's credit.
     * @return True if it's possible to pay the product amount with the given virtual credit, false
     * if it's not possible or the product does not allow the usage of virtual credit to pay for it.
     */
    default boolean canPurchaseForCredit(int credit) {
        Price price = getPriceForCurrency(CurrencyType.Credit);
        // A credit of zero or less is always refused. For example, credit 10 against a Credit
        // price of 10 is true, and against 11 it is false.
        return credit > 0 && price != null && price.getCurrencyAmount() <= credit;
    }

    /**
     * True if there is an active entitlement for the product.
     *
     * @return True if the product is entitled and the entitlement is currently active, false otherwise.
     */
    boolean isEntitled();

    /**
     * Get the entitlement start date in milliseconds.
     *
     * @return The product entitlement start date.
     * @throws IllegalStateException If the product is not entitled.
     */
    long getEntitlementStart();

    /**
     * Get the entitlement end date in milliseconds.
     *
     * @return The product entitlement end date.
     * @throws IllegalStateException If the product is not entitled.
     */
    long getEntitlementEnd();

    /**
     * Get entitlement duration in milliseconds.
     * @return The whole duration of the product entitlement.
     */
    long getEntitlementDuration();

    /**
     * @return True if the product is purchasable. False if it's not available for the time period or
     * the maximum number of purchase has been reached.
     */
    boolean isAvailable();

    /**
     * Get the last date when the product can be purchased in milliseconds.
     */
    long getAvailabilityEnd();

    /**
     * Get the type of the product.
     */
    ProductType getType();

    /**
     * the time when product will not be longer available for rental
     * @return rental period in milliseconds
     */
    long getRentalPeriod();

    /**
     * the time when product will not be longer available for rental
     * @return rental period in hours
     */
    long getRentalPeriodInHours();
}
