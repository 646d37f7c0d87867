package tv.caldelio.threeready.api.account;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.Contracts;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.account.model.PinStatus;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Proxy interface for interacting with the account backend services.
 */
public interface FlavoredAccountProxy extends Component {

    // Default error codes for backend request.
    int UNAUTHORIZED_ERROR_CODE = 401;
    /**
     * These mirror the HTTP status codes 401, 402 and 403.
     */
    int PAYMENT_REQUIRED_ERROR_CODE = 402;
    int FORBIDDEN_ERROR_CODE = 403;

    /**
     * Get the current contract.
     */
    Contracts getContract() throws IOException;
    
    /**
     * Set the given ContentItem liked by the user.
     * 
     * @param contentItem ContentItem to like
     */
    void likeContent(List<ContentItem> contentItem) throws IOException;

    /**
     * Remove ContentItem from user's liked items
     * 
     * @param contentItem ContentItem to unlike
     */
    void unlikeContent(ContentItem contentItem) throws IOException;

    /**
     * Create the the parental lock pin.
     * @param apiPin new pin to create.
     * @param pinType pin type (user pin or parental)
     */
    void createPin(String apiPin, PinType pinType) throws IOException;

    /**
     * Validates the pin code
     * @param apiPin input pin to be validated
     * @param pinType type of pin code
     * @exception throws IOException in case of failure
     */
    void validatePin(String apiPin, PinType pinType) throws IOException;

    /**
     * Change the existing pin locks for the user profile.
     * @param oldPin    old pin code to replace
     * @param newPin    new pin code to replace old one
     * @param pinType    type of pin code to replace old one
     */
    void changePin(String oldPin, String newPin, PinType pinType) throws IOException;

    /**
     * Accept the EULA.
     */
    void acceptPrivacyPolicy() throws IOException;

    /**
     * Attempts to override the default content for the account.
     * @param contractId New contractId that should be set as default.
     * @exception throws HttpException in case of failure
     */
    void updateContract(String contractId) throws IOException;
    
    /**
     * Get a list of available subscription packages.
     *
     * @param notSubscribed True if only the not subscribed products should be included.
     * @return The found subscription packages.
     */
    DataSource<? extends ProductService> getSubscriptionPackages(boolean notSubscribed) throws IOException;
    
    /**
     * Get details of the given subscription package.
     *
     * @param productId    of the requested purchased product array in client
     * @return product details
     */
    ProductService getSubscriptionPackageDetails(String productId) throws IOException;
    
    /**
     * Purchase a subscription package for given product.
     *
     * @param productId following id of payment provider which returned, and by which will be finalized
     * @exception throws HttpException in case of failure
     */
    void orderProductService(long productId) throws IOException;

    /**
     * Get all TV product services for a given channel id.
     *
     * @param channelId id of the channel to be retrieved.
     * @return TV product services list related to the channel's id.
     */
    List<? extends ProductService> getTvProductServices(String channelId) throws IOException;

    /**
     * Get all VOD product services for a given vod id
     */
    List<? extends ProductService> getVodProductServices(String vodId) throws IOException;
    
    /**
     * Retrieve list of already bookmarked VOD items for authenticated user
     *
     * @param offset      offset
     * @param maxPageSize limit which restricts result size
     */
    DataSource<VodItem> getBookmarks(String bookmarkServiceId, int offset, int maxPageSize) throws IOException;
    
    /**
     * Checks if passed ContentItem is still liked by user
     * @param contentItem target content item
     * @return true if user has liked specified content, otherwise - false.
     */
    Boolean isContentItemLiked(ContentItem contentItem) throws IOException;

    /**
     * Will trigger remote proxy to set age restriction setting
     * @param ageRestriction of pin code which will be changed
     */
    void setAgeRestriction(ParentalRating ageRestriction) throws IOException;
    
    /**
     * Will trigger remote proxy to get list of bought products
     *
     * @return list of products
     * @exception throws IOException in case of failure
     */
    List<? extends Product> getPurchasedProducts() throws IOException;

    /**
     * Get the list of available subscription packages under a VOD item
     *
     * @param vodId : VOD ID whose packages you want to know
     * @return Return list containing the get Subscription packages
     */
    List<? extends ProductService> getSubscribedPackages(String vodId) throws IOException;

    /**
     * Will trigger remote proxy to get list of user's entitlement
     *
     * @return list of entitlements
     * @exception throws IOException in case of failure
     */
    <T extends Entitlement> List<T> getUserEntitlements() throws IOException;
    
    /**
     * Get status of all parental pin codes
     * @exception throws HttpException in case of failure
     */
    Map<PinType, PinStatus> getPinStatuses() throws Exception;

    /**
     * Get the remaining time before the pin is unlocked.
     *
     * @return Unlock remaining time, null if not locked.
     */
    Long getRemainingLockTime(PinType pinType) throws Exception;

    /**
     * Change UI language.
     * @throws IOException in case of failure
     */
    void changeUILanguage(String uiLanguage) throws IOException;

    /**
     * Change audio language.
     * @throws IOException in case of failure
     */
    void changeAudioLanguage(String audioLanguage) throws IOException;

    /**
     * Change subtitle language.
     * @throws IOException in case of failure
     */
    void changeSubtitleLanguage(String subtitleLanguage) throws IOException;

    /**
     * Will trigger remote proxy to get age restriction setting
     * @throws IOException in case of failure
     */
    ParentalRating getAgeRestriction() throws IOException;

    /**
     * Get the list available channel products for a channel id.
     */
    List<? extends Product> getChannelProducts(String channelId) throws IOException;
}
