/*
 * Represents one rights bundle of a VOD title. Every classification default is computed from its
 * product list and keeps three product states apart: available (offered), purchased, and entitled.
 * Bookmark position is the only mutable field exposed, together with updateVariant.
 */
package tv.caldelio.threeready.api.vod.model;

import android.os.Parcelable;

import java.util.List;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductType;
import tv.caldelio.threeready.api.generic.model.ContentAudioType;
import tv.caldelio.threeready.api.generic.model.VideoQuality;

/**
 * Class which represents VodItem content rights.
 */
public interface VodVariant extends Parcelable {
    String getId();

    long getBookmark();

    void setBookmark(long currentPosition);

    ContentAudioType getContentAudioType();

    List<AudioProfile> getAudioProfiles();

    List<VideoProfile> getVideoProfiles();

    List<String> getSubtitleLanguages();

    List<? extends Product> getProducts();

    long getEntitlementPeriodEnd();

    long getFirstAvailability();

    void updateVariant(VodVariant updateVariant);

    /**
     * The product-type checks require isAvailable, so a TVOD product that is no longer offered
     * does not make the variant TVOD.
     */
    default boolean isTVod() {
        return getProducts().stream().anyMatch(product ->
                product.getType() == ProductType.TVOD
                        && product.isAvailable());
    }

    default boolean isSVod() {
        return getProducts().stream().anyMatch(product ->
                product.getType() == ProductType.SVOD
                        && product.isAvailable());
    }

    default boolean isEst() {
        return getProducts().stream().anyMatch(product ->
                product.getType() == ProductType.EST
                        && product.isAvailable());
    }

    default boolean isFree() {
        return getProducts().stream().anyMatch(product -> product.getType() == ProductType.Free
                && product.isAvailable());
    }

    boolean canWatch();

    Boolean isMultiPurchase();

    String getImageUrl();

    VideoQuality getHighestQuality();

    /**
     * Only DOLBY_5_1 counts; any other audio type, or null, gives false.
     */
    default boolean isDolbyAudioContent() {
        return getContentAudioType() == ContentAudioType.DOLBY_5_1;
    }

    default boolean isEntitled() {
        return getProducts().stream().anyMatch(Product::isEntitled);
    }

    /**
     * Rentable means an available TVOD product that is not already entitled.
     */
    default boolean isRentable() {
        return getProducts().stream().anyMatch(product -> product.getType() == ProductType.TVOD
                && product.isAvailable()
                && !product.isEntitled());
    }

    /**
     * Rented requires a purchased TVOD product and does not check availability.
     */
    default boolean isRented() {
        return getProducts().stream().anyMatch(product -> product.getType() == ProductType.TVOD
                && product.isPurchased());
    }

    default boolean isSubscribed() {
        return getProducts().stream().anyMatch(product -> product.getType() == ProductType.SVOD
                && product.isPurchased());
    }

    /**
     * Tests only EST products, so a variant that is only rented or subscribed returns false here.
     */
    default boolean isPurchased() {
        return getProducts().stream().anyMatch(product -> product.getType() == ProductType.EST
                && product.isPurchased());
    }

    /**
     * True when the variant has at least one product of any type or state.
     */
    default boolean hasProducts(){ return getProducts().size() > 0; }
}
