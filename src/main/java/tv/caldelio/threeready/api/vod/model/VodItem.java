/*
 * Derives a VOD title's purchase and playback state from its variant list. Most defaults either
 * filter getVariants() by a VodVariant predicate or report whether any variant matches it, so the
 * title counts as rented, free, HD and so on as soon as one variant is. Rental time, its display
 * text and minimum prices come from the products attached to the variants. Nothing is cached, and
 * each call streams the variant list again.
 */
package tv.caldelio.threeready.api.vod.model;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.Bookmarked;
import tv.caldelio.threeready.api.generic.model.VideoQuality;
import tv.caldelio.threeready.api.tv.model.CompleteContentItem;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public interface VodItem extends CompleteContentItem, Bookmarked {

    /**
     * Placeholders that are replaced inside translated strings; getRemainingTimeText uses the
     * hours and minutes ones.
     */
    String TRANSLATION_HOURS = "%HOURS%";
    String TRANSLATION_MINUTES = "%MINUTES%";
    String TRANSLATION_VAR_PRICE = "%price%";
    String TRANSLATION_VAR_CURRENCY = "%currency%";


    /**
     * Keeps variants that are not entitled and carry at least one product.
     */
    default List<VodVariant> getEntitledVariants() {
        return getVariants().stream().filter(vodVariant -> !vodVariant.isEntitled()
                && !vodVariant.getProducts().isEmpty()).collect(Collectors.toList());
    }

    /**
     * Returns the first variant in list order whose entitlement equals the flag and that has
     * products, or null when none does.
     */
    default VodVariant getVariant(boolean showSubscribedVariants) {
        return getVariants().stream().filter(vodVariant ->
                vodVariant.isEntitled() == showSubscribedVariants
                        && !vodVariant.getProducts().isEmpty())
                .collect(Collectors.toList()).stream().findFirst().orElse(null);
    }

    default List<VodVariant> getRentedVariants() {
        return getVariants().stream().filter(VodVariant::isRented).collect(Collectors.toList());
    }

    default List<VodVariant> getRentableVariants() {
        return getVariants().stream().filter(VodVariant::isRentable).collect(Collectors.toList());
    }

    /**
     * Selects by isSVod, meaning an available SVOD product, not by isSubscribed, meaning a
     * purchased SVOD product.
     */
    default List<VodVariant> getSubscribedVariants() {
        return getVariants().stream().filter(VodVariant::isSVod).collect(Collectors.toList());
    }

    default List<VodVariant> getFreeVariants() {
        return getVariants().stream().filter(VodVariant::isFree).collect(Collectors.toList());
    }

    default boolean isTVod() {
        return getVariants().stream().anyMatch(VodVariant::isTVod);
    }

    default boolean isSVod() {
        return getVariants().stream().anyMatch(VodVariant::isSVod);
    }

    default boolean isEst() {
        return getVariants().stream().anyMatch(VodVariant::isEst);
    }

    default boolean isFree() {
        return getVariants().stream().anyMatch(VodVariant::isFree);
    }

    default boolean hasSubtitles() {
        return getVariants().stream().anyMatch(vodVariant -> !vodVariant.getSubtitleLanguages().isEmpty());
    }

    default boolean isPurchased() {
        return getVariants().stream().anyMatch(VodVariant::isPurchased);
    }

    default boolean hasProducts() {
        return getVariants().stream().anyMatch(VodVariant::hasProducts);
    }

    default boolean isDolbyAudioContent() {
        return getVariants().stream().anyMatch(VodVariant::isDolbyAudioContent);
    }

    /**
     * Picks the first entitled variant with products, then its first product with a positive
     * rental period, and returns that period unchanged. Returns 0 when either lookup finds
     * nothing.
     */
    default long getRentalRemainingTime() {
        VodVariant entitledVariant = getVariant(true);
        long rentalRemainingTime = 0;
        if (entitledVariant != null) {
            Product vodProduct = entitledVariant.getProducts().stream()
                    .filter(product -> product.getRentalPeriod() > 0)
                    .findFirst().orElse(null);
            if (vodProduct != null) {
                rentalRemainingTime = vodProduct.getRentalPeriod();
            }
        }
        return rentalRemainingTime;
    }

    boolean isNewContent();

    @Override
    default boolean isHD() {
        // A variant whose highest quality is anything other than SD, null included, makes the
        // title HD.
        return getVariants().stream().anyMatch(vodVariant -> vodVariant.getHighestQuality() != VideoQuality.SD);
    }

    /**
     * Returns null when the preview list is null or empty, otherwise its first element.
     */
    default VodVariant getDefaultPreviewVariant() {
        List<VodVariant> previewVariants = getPreviewVariants();
        if (previewVariants != null && !previewVariants.isEmpty()) {
            return previewVariants.get(0);
        }

        return null;
    }

    void updateVariants(List<? extends VodVariant> variants);

    default boolean isRentable() {
        return getVariants().stream().anyMatch(VodVariant::isRentable);
    }

    default boolean isRented() {
        return getVariants().stream().anyMatch(VodVariant::isRented);
    }

    default boolean isSubscribed() {
        return getVariants().stream().anyMatch(VodVariant::isSubscribed);
    }

    default boolean isEntitled() {
        return getVariants().stream().anyMatch(VodVariant::isEntitled);
    }

    /**
     * Gives the earliest first-availability across variants, or 0 when there are no variants.
     */
    default long getFirstAvailability() {
        return getVariants().stream().mapToLong(VodVariant::getFirstAvailability).min().orElse(0);
    }

    List<VodVariant> getPreviewVariants();

    String getTrailerPlaybackUrl();

    List<? extends VodVariant> getVariants();

    String getGracenoteId();

    /**
     * Whole hours and minutes are truncated from milliseconds. For example, 5,400,000 ms gives 1
     * and the hours text "1", while 2,700,000 ms gives 0 hours, so the minutes text "45" is used.
     * Under one minute shows "0".
     */
    default String getRemainingTimeText(Translator translator) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(getRentalRemainingTime());
        long hours = TimeUnit.MILLISECONDS.toHours(getRentalRemainingTime());

        if (hours > 0) {
            return translator.get("DETAIL_RENTAL_TIME_REMAINING_HOURS").replace(VodItem.TRANSLATION_HOURS, String.valueOf(hours));
        } else {
            return translator.get("DETAIL_RENTAL_TIME_REMAINING_MINUTES").replace(VodItem.TRANSLATION_MINUTES, String.valueOf(minutes));
        }
    }

    /**
     * Returns the cheapest price in the given currency across every product of every variant. It
     * returns null for a null list or when no price uses that currency. With 3.99 and 2.99 in
     * euros the result is 2.99. The strict comparison keeps the first of several equal amounts.
     */
    static Price getMinimumPrice(List<VodVariant> vodVariants, CurrencyType currencyType) {
        Price minimumPrice = null;
        if (vodVariants == null) {
            return null;
        }

        for (VodVariant variant : vodVariants) {
            for (Product product : variant.getProducts()) {
                for (Price price : product.getPriceOptions()) {

                    if (price.getCurrencyType() != currencyType) {
                        continue;
                    }

                    if (minimumPrice == null || minimumPrice.getCurrencyAmount() > price.getCurrencyAmount()) {
                        minimumPrice = price;
                    }
                }
            }
        }
        return minimumPrice;
    }

    default Price getMinimumRentablePrice(CurrencyType currencyType) {
        return getMinimumPrice(getRentableVariants(), currencyType);
    }

    /**
     * Returns the first variant that has a product with this id, or null.
     */
    default VodVariant getVariantForProduct(String productId) {
        return getVariants().stream().filter(v -> containsProduct(v, productId))
                .collect(Collectors.toList()).stream().findFirst().orElse(null);
    }

    /**
     * Calls equals on productId, so it must not be null; products whose id is null simply do not
     * match.
     */
    default boolean containsProduct(VodVariant vodVariant, String productId) {
        return vodVariant.getProducts().stream().filter(product -> productId.equals(product.getId()))
                .collect(Collectors.toList()).stream().findFirst().orElse(null) != null;
    }
}
