package tv.caldelio.threeready.api.account;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.account.model.ProfileType;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Component handling user related interactions
 */
public interface FlavoredAccountHandler extends Component {
    /**
     * Fetch user related entitlements
     */
    Map<String, Entitlement> getEntitlements();

    /**
     * Get all capabilities from the entitlement list.
     *
     * @return Mapping of Capability uid to Capability name
     */
    Map<String, Entitlement> getCapabilities();

    /**
     * Check if the selected profile has a certain entitlement capability.
     *
     * @param capType Type of the capability.
     * @return True if the capability is available for the selected profile. False otherwise
     * if the capability is not present or the capability is disabled in any active entitlement.
     */
    boolean hasCapability(Entitlement.CapabilityType capType);

    /**
     * Check if the selected profile has at least one capability of the given list.
     *
     * @param capTypes List of capability type.
     * @return True if there is at least one available capability for the selected profile.
     * False otherwise if no capability is not present or capability is disabled in any active entitlement.
     */
    boolean hasAnyCapability(Entitlement.CapabilityType... capTypes);

    /**
     * @return True: if there are at least two contracts registered on the device, or one
     * contract where the user must select the preferred contractor.
     * False: otherwise.
     */
    default boolean hasToSelectDefaultContract() {
        // By default the user is never asked to pick a contract. Implementations override this
        // when a choice is needed.
        return false;
    }

    /**
     * Get the type of the active profile.
     *
     * @return ProfileType enum value.
     */
    ProfileType getProfileType();

    /**
     * Get entitled TV product services for a given channel id
     */
    Observable<List<? extends ProductService>> getTvProductServices(String id);

    /**
     * Get entitled VOD product services for a given vod id
     */
    Observable<List<? extends ProductService>> getVodProductServices(String id);

    /**
     * Get the list of available Subscription packages for a vod item
     */
    Observable<List<? extends ProductService>> getSubscriptionPackagesForVod(String vodId);

    /**
     * Get a list of subscribed packages.
     */
    Observable<DataSource<? extends ProductService>> getSubscribedPackages() throws IOException;

    /**
     * Get a list of not subscribed packages.
     */
    Observable<DataSource<? extends ProductService>> getNotSubscribedPackages();

    /**
     * Order a product by it's id.
     *
     * @param productId ProductService id.
     */
    Completable orderProductService(long productId);

    /**
     * @param productId product id to be checked
     * @return true if the product is entitled or purchased
     */
    boolean isProductEntitled(String productId);

    /**
     * @param vodId to get product services
     * @return product list of a vod item
     */
    Observable<List<? extends ProductService>> getSubscribedPackages(String vodId);

    /**
     * @param productId of product service
     * @return Order status of a product.
     */
    Observable<? extends ProductService> getSubscriptionDetails(String productId);

    /**
     * Register the device to receive an oauth token.
     */
    Completable registerDevice();

    /**
     * Authenticate to the backend.
     * @param trigger The trigger of the authentication.
     * @return The status of the authentication in an observable.
     */
    Completable authenticate(AuthenticationTrigger trigger);

    /**
     * @param apiPin pin code to be validated
     * @param pinType type of pin code
     */
    Completable validatePin(String apiPin, PinType pinType);

    /**
     * Create the the parental lock pin.
     * @param pin   new pin to create.
     */
    Completable createPin(String pin, PinType pinType);

    /**
     * Update pin if it already exists
     *
     * @param oldPin    current pin
     * @param newPin    new pin which will replace old one
     */
    Completable changePin(String oldPin, String newPin, PinType pinType);

    /**
     * Checks if PIN code exists
     *
     * @param pinType type of Pin
     * @return true if Pin exists otherwise - false.
     */
    Single<Boolean> hasPin(PinType pinType);

    /**
     * @param offset    offset
     * @param maxLimit  limit which restricts result size
     * @return DataSource object wrapping list of VOD item and information about paging
     */
    Observable<DataSource<VodItem>> getBookmarks(int offset, int maxLimit);

    /**
     * Update contract.
     * @param id of contract that will become active.
     */
    Completable updateContract(String id);

    /**
     * Will trigger remote proxy to get list of contracts.
     * @return an observable with the contract list or an exception.
     */
    Observable<List<Contract>> getContractList();

    /**
     * Set the given ContentItem liked by the user.
     *
     * @param item ContentItem to like
     */
    Completable likeContent(List<ContentItem> item);

    /**
     * Remove ContentItem from user's liked items
     *
     * @param item ContentItem to unlike
     */
    Completable unlikeContent(ContentItem item);

    /**
     * @param item for which like status will be checked
     * @return true if specified how is liked, or false otherwise
     */
    Observable<Boolean> isContentItemLiked(ContentItem item);

    /**
     * Will trigger remote proxy to get age restriction setting
     *
     * @return a Single with age restriction or exception
     */
    Single<ParentalRating> getAgeRestriction();

    /**
     * Will trigger remote proxy to set age restriction setting
     *
     * @return a Completable with exception
     */
    Completable setAgeRestriction(ParentalRating ageRestriction);

    /**
     * Get the remaining time before the given pin is unlocked.
     * @param pinType Type of the pin
     */
    Single<Long> getRemainingLockTime(PinType pinType);

    /**
     * Change UI language.
     */
    Completable setUILanguage(String uiLanguage);

    /**
     * Change audio language.
     */
    Completable setAudioLanguage(String audioLanguage);

    /**
     * Change subtitle language.
     */
    Completable setSubtitleLanguage(String subtitleLanguage);

    /**
     * Accept the EULA.
     */
    Completable acceptPrivacyPolicy();

    /**
     * Get the list of available channel products for a given channel.
     */
    Observable<List<? extends Product>> getChannelProducts(String channelId);
}
