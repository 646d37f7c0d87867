/*
 * Base AccountProxy for the Dorsafen backend, built on the RetrofitAdapter taken from Components.
 * The PIN and age-restriction methods run the account API service's calls synchronously with
 * execute(), each passing the "dorsafen" path argument. Each then hands the response to a
 * RetrofitAdapter assertion helper before any body is read. processAuthenticationResponse is
 * provided for subclasses: it turns 401, 402 and 403 failures into AccountException and passes
 * other errors through.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import android.app.Application;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.exception.AccountException;
import tv.caldelio.threeready.api.account.model.Contracts;
import tv.caldelio.threeready.api.account.model.PinStatus;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.dorsafen.account.model.AccountPin;
import tv.caldelio.threeready.data.dorsafen.account.model.AgeRestrictionBody;
import tv.caldelio.threeready.data.dorsafen.account.model.PinRequestBody;
import tv.caldelio.threeready.data.dorsafen.account.model.ProjectProductService;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;

/**
 * Flavored implementation of Dorsafen accounts.
 *
 */
public abstract class FlavoredAccountProxy implements AccountProxy {

    private static final String TAG = LogTag.makeTag(FlavoredAccountProxy.class);
    protected final RetrofitAdapter retrofitAdapter;

    protected final Application app;

    public FlavoredAccountProxy(Application app) {
        // The adapter is resolved once at construction, so RetrofitAdapter must be registered in
        // Components before any subclass is created.
        this.retrofitAdapter = Components.get(RetrofitAdapter.class);
        this.app = app;
    }

    @Override
    public List<? extends Product> getPurchasedProducts() throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<? extends Product> getChannelProducts(String channelId) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<ProjectProductService> getVodProductServices(String vodId) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<ProjectProductService> getTvProductServices(String channelId) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public void orderProductService(long id) throws IOException {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public void createPin(String pin, PinType type) throws IOException {
        // execute() blocks the calling thread until the HTTP exchange finishes, so callers have to
        // run this off the Android main thread.
        Response<ProjectResponseModel> response = retrofitAdapter.getAccountApiService()
                .createPin("dorsafen", new PinRequestBody(type, pin)).execute();

        // The response goes to RetrofitAdapter's empty-response assertion; nothing is read from
        // the body here.
        RetrofitAdapter.assertSuccessfulDorsafenEmptyResponse(response);
    }

    @Override
    public void changePin(String oldPin, String newPin, PinType type) throws IOException {
        // The request body carries both the old and the new PIN for the given type.
        Response<ProjectResponseModel> response = retrofitAdapter.getAccountApiService()
                .changePin("dorsafen", new PinRequestBody(type, oldPin, newPin)).execute();

        RetrofitAdapter.assertSuccessfulDorsafenEmptyResponse(response);
    }

    @Override
    public void validatePin(String pin, PinType type) throws IOException {
        Response<ProjectResponseModel> response = retrofitAdapter.getAccountApiService()
                .validatePin("dorsafen", new PinRequestBody(type, pin)).execute();

        RetrofitAdapter.assertSuccessfulDorsafenEmptyResponse(response);
    }

    @Override
    public Map<PinType, PinStatus> getPinStatuses() throws Exception {
        Response<DorsafenResponseModel<AccountPin>> response = retrofitAdapter.getAccountApiService()
                .getPinStatuses("dorsafen").execute();

        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        List<AccountPin> pins = response.body().getListOfItems();
        // Items with a null type are dropped. When two items share a type, the merge function
        // keeps the later item's status. An item with a null status makes Collectors.toMap throw
        // NullPointerException.
        return pins.stream()
                .filter(pin -> pin.getType() != null)
                .collect(Collectors.toMap(AccountPin::getType, AccountPin::getStatus, (old, repl) -> repl));
    }

    @Override
    public Long getRemainingLockTime(PinType type) throws Exception {
        // The full status list is fetched again here instead of being shared with getPinStatuses.
        Response<DorsafenResponseModel<AccountPin>> response = retrofitAdapter.getAccountApiService()
                .getPinStatuses("dorsafen").execute();

        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        List<AccountPin> pins = response.body().getListOfItems();
        // The first item whose type equals the requested one is used. If none matches,
        // Optional.get throws NoSuchElementException, and a null lock time throws
        // NullPointerException from requireNonNull.
        return Objects.requireNonNull(pins.stream()
                .filter(pin -> pin.getType() != null && pin.getType() == type)
                .findFirst()
                .get()
                .getLockTimeRemaining());
    }

    @Override
    public ParentalRating getAgeRestriction() throws IOException {
        Response<AgeRestrictionBody> response = retrofitAdapter.getAccountApiService()
                .getAgeRestriction("dorsafen").execute();

        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        // The age-restriction body is not wrapped in DorsafenResponseModel, unlike the PIN responses.
        ParentalRating parentalRating = response.body().getRating();

        // A body with no rating maps to ParentalRating.Undefined instead of null.
        return parentalRating == null ? ParentalRating.Undefined : parentalRating;
    }

    @Override
    public void setAgeRestriction(ParentalRating ageRestriction) throws IOException {
        // AgeRestrictionBody serves both as the request body here and as the response type in
        // getAgeRestriction.
        Response<ProjectResponseModel> response = retrofitAdapter.getAccountApiService()
                .setAgeRestriction("dorsafen", new AgeRestrictionBody(ageRestriction)).execute();

        RetrofitAdapter.assertSuccessfulDorsafenEmptyResponse(response);
    }

    @Override
    public void changeUILanguage(String language) throws IOException {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public void changeAudioLanguage(String language) throws IOException {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public void changeSubtitleLanguage(String language) throws IOException {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public DataSource<VodItem> getBookmarks(String lang, int offset, int limit) throws IOException {
        return new DataSource<>(Collections.emptyList());
    }

    @Override
    public DataSource<? extends ProductService> getSubscriptionPackages(boolean isSubscribed) throws IOException {
        return new DataSource<>(Collections.emptyList());
    }

    @Override
    public List<? extends ProductService> getSubscribedPackages(String type) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<? extends ProductService> getSubscriptionPackagesForVod(String vodId) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public Contracts getContract() throws IOException {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public void updateContract(String contractId) throws IOException {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public ProductService getSubscriptionPackageDetails(String productId) throws IOException {
        throw new IllegalStateException("Not implemented");
    }

    /**
     * Only the HTTP status is checked here, not a Dorsafen response wrapper, and a successful
     * response returns its body as is, even if null.
     */
    protected <T> T processAuthenticationResponse(Response<? extends T> response) throws IOException {
        try {
            // A failure of this check that arrives as BackendException is sorted by status code
            // below; any other exception propagates unchanged.
            RetrofitAdapter.assertSuccessfulResponse(response);
        } catch (BackendException ex) {
            // The three listed codes fall through to the same throw. For example, a 402 becomes
            // AccountException(402, message, error), while a 500 leaves the switch and the
            // original BackendException is rethrown.
            switch (ex.getStatusCode()) {
                // Report authentication failures as account exceptions.
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
                case HttpURLConnection.HTTP_FORBIDDEN:
                       throw new AccountException(ex.getStatusCode(), ex.getStatusMessage(), ex.getError());
            }

            throw ex;
        }
        return response.body();
    }
}
