/*
 * Implements the account operations for the Dorsafen backend by wrapping AccountProxy calls in
 * RxJava Completable, Single and Observable types, so no work starts until something subscribes.
 * Authentication, PIN and age-restriction methods subscribe on the io scheduler. The rest set no
 * scheduler here, so their proxy calls run on the subscribing thread. Bookmarks, unsubscribed
 * packages and like state come from observable sources built with the Application. Authentication
 * goes through the nested AuthenticateCompletable. Entitlement queries are answered by a
 * ProjectEntitlementCache created per handler, and getSubscriptionDetails merges package channels
 * with TvHandler's channel map.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.account.model.PinStatus;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.account.model.ProfileType;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.account.AuthenticationIntentService;
import tv.caldelio.threeready.data.account.observable.LikeStateObservable;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.observable.BookmarkListObservable;
import tv.caldelio.threeready.data.generic.observable.ResultServiceSource;
import tv.caldelio.threeready.data.generic.observable.SubscriptionListObservable;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectImage;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannel;

/**
 * Handle the different account flavors for the Dorsafen backend.
 *
 */
public abstract class FlavoredAccountHandler implements AccountHandler {

    /**
     * TAG for logging
     */
    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * These fields are resolved from Components while the object is built, before the constructor
     * body runs, so AccountProxy, TvHandler and LocalConfig must already be registered by then.
     */
    protected final AccountProxy accountProxy = Components.get(AccountProxy.class);

    private final TvHandler tvHandler = Components.get(TvHandler.class);

    protected final LocalConfig localConfig = Components.get(LocalConfig.class);

    protected Application application;

    private final ProjectEntitlementCache entitlementCache;

    public FlavoredAccountHandler(Application app) {
        application = app;
        // The cache is created once per handler from the Application and backs getEntitlements,
        // getCapabilities, isProductEntitled and hasAnyCapability.
        entitlementCache = new ProjectEntitlementCache(app);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable authenticate(AuthenticationTrigger trigger) {
        // The authentication work is handed to AuthenticationIntentService through the intent that
        // AuthenticateCompletable builds from the trigger, and it is subscribed on the io
        // scheduler.
        return Completable
                .create(new AuthenticateCompletable(application, trigger))
                .subscribeOn(Schedulers.io())
                ;
    }

    @Override
    public Completable registerDevice() {
        // Device registration does nothing here; the Completable completes as soon as it is
        // subscribed.
        return Completable.complete();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Completable createPin(String pin, PinType type) {
        // fromAction defers the proxy call until subscription and turns any exception it throws
        // into onError.
        return Completable.fromAction(() -> accountProxy.createPin(pin, type))
                .subscribeOn(Schedulers.io());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable validatePin(String pin, PinType type) {
        return Completable.fromAction(() -> accountProxy.validatePin(pin, type))
                .subscribeOn(Schedulers.io());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable changePin(String oldPin, String newPin, PinType type) {
        return Completable.fromAction(() -> accountProxy.changePin(oldPin, newPin, type))
                .subscribeOn(Schedulers.io());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Single<Boolean> hasPin(PinType type) {
        // A type missing from the status map counts as UNSET and reports false; any status other
        // than UNSET reports true.
        return Single.fromCallable(() -> accountProxy.getPinStatuses().getOrDefault(type, PinStatus.UNSET) != PinStatus.UNSET)
                .subscribeOn(Schedulers.io());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Single<Long> getRemainingLockTime(PinType type) {
        return Single.fromCallable(() -> accountProxy.getRemainingLockTime(type))
                .subscribeOn(Schedulers.io());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Single<ParentalRating> getAgeRestriction() {
        return Single.fromCallable(accountProxy::getAgeRestriction)
                // Return undefined parental rating on 404 status code.
                .onErrorResumeNext(ex -> {
                    // Only a BackendException with status 404 becomes ParentalRating.Undefined;
                    // for example, a 500 or an IOException still reaches the subscriber as an
                    // error.
                    if (ex instanceof BackendException && ((BackendException) ex).getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        return Single.just(ParentalRating.Undefined);
                    }
                    return Single.error(ex);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable setAgeRestriction(ParentalRating ageRestriction) {
        return Completable.fromAction(() -> {
            // The backend is updated first; if that call throws, the local threshold is not
            // written.
            accountProxy.setAgeRestriction(ageRestriction);
            // Store the rating's minimum age as the parental control threshold.
            Settings.parentalControlThreshold.put(application, ageRestriction.getMinimumAge());
        }).subscribeOn(Schedulers.io());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable setUILanguage(String language) {
        // No subscribeOn is set here, so the proxy call runs on the thread that subscribes, and
        // that thread must allow blocking work if the proxy does network I/O.
        return Completable.fromAction(() -> accountProxy.changeUILanguage(language));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable setAudioLanguage(String language) {
        return Completable.fromAction(() -> accountProxy.changeAudioLanguage(language));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable setSubtitleLanguage(String language) {
        return Completable.fromAction(() -> accountProxy.changeSubtitleLanguage(language));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<? extends Product>> getChannelProducts(String channelId) {
        // The emitter gets one list and never onComplete, so operators that wait for completion do
        // not finish. An exception thrown by the proxy reaches onError through Observable.create.
        return Observable.create(subscriber -> {
            List<? extends Product> channels = accountProxy.getChannelProducts(channelId);
            subscriber.onNext(channels);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<? extends ProductService>> getVodProductServices(String id) {
        // Same single-emission, no-completion pattern as getChannelProducts.
        return Observable.create(subscriber -> {
            List<? extends ProductService> packages = accountProxy.getVodProductServices(id);
            subscriber.onNext(packages);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<? extends ProductService>> getTvProductServices(String channelId) {
        return Observable.create(subscriber -> {
            List<? extends ProductService> packages = accountProxy.getTvProductServices(channelId);
            subscriber.onNext(packages);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable orderProductService(long id) {
        return Completable.fromAction(() -> accountProxy.orderProductService(id));
    }


    @Override
    public Completable acceptPrivacyPolicy() {
        return Completable.fromAction(accountProxy::acceptPrivacyPolicy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<DataSource<VodItem>> getBookmarks(int offset, int limit) {
        // The paging values go straight to BookmarkListObservable; this handler does no slicing of
        // its own.
        return Observable.create(new BookmarkListObservable(application, offset, limit));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<DataSource<? extends ProductService>> getSubscribedPackages() {
        // Unlike the unsubscribed variant below, this calls the proxy directly and completes after
        // its one item.
        return Observable.fromCallable(() -> accountProxy.getSubscriptionPackages(true));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<DataSource<? extends ProductService>> getNotSubscribedPackages() {
        return Observable.create(new SubscriptionListObservable(application, false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<? extends ProductService>> getSubscribedPackages(String type) {
        return Observable.fromCallable(() -> accountProxy.getSubscribedPackages(type));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<Contract>> getContractList() {
        // An exception from getContract() inside the emitter becomes onError; as with
        // getChannelProducts, one list is emitted without onComplete.
        return Observable.create(emitter -> {
            emitter.onNext(accountProxy.getContract().getContractList());
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable updateContract(String contractId) {
        return Completable.fromAction(() -> accountProxy.updateContract(contractId));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<? extends ProductService>> getSubscriptionPackagesForVod(String id) {
        return Observable.fromCallable(() -> accountProxy.getSubscriptionPackagesForVod(id));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<? extends ProductService> getSubscriptionDetails(String productId) {
        // zip pairs the package with the first channel map emitted by TvHandler and emits once
        // both are available; if either source errors, the result errors.
        return Observable.zip(Observable.fromCallable(() -> accountProxy.getSubscriptionPackageDetails(productId)),
                tvHandler.getChannelsMap(),
                (pkg, channels) -> {
                    // Rebuild the package channels with the logo of the matching channel from the channel map.
                    if (pkg.getChannels() != null) {
                        // Channels are replaced in place with set, so the package's channel list
                        // must be mutable and each element must be a TvChannel for the cast below.
                        for (int i = 0; i < pkg.getChannels().size(); i++) {
                            TvChannel backendChannel = (TvChannel) pkg.getChannels().get(i);
                            // Channels missing from the map are left as the backend sent them.
                            // Matched ones take the logo from the map's channel, while id, type,
                            // number and name still come from the backend.
                            TvChannel realChannel = channels.get(backendChannel.getId());
                            if (realChannel != null) {
                                // The logo becomes a URL by building a ProjectImage around it and
                                // asking for its landscape image URL.
                                pkg.getChannels().set(i, new ProjectChannel.Builder()
                                        .setId(backendChannel.getId())
                                        .setType(backendChannel.getType())
                                        .setChannelNumber(backendChannel.getNumber())
                                        .setTitle(backendChannel.getName())
                                        .setImage(new ProjectImage.Builder()
                                                .setLogo(realChannel.getLogoUrl())
                                                .build()
                                                .getImageUrl(Alignment.LANDSCAPE))
                                        .build());
                            }
                        }
                    }

                    return pkg;
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable likeContent(List<ContentItem> contentItem) {
        return Completable.fromAction(() -> accountProxy.likeContent(contentItem));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Completable unlikeContent(ContentItem contentItem) {
        return Completable.fromAction(() -> accountProxy.unlikeContent(contentItem));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<Boolean> isContentItemLiked(ContentItem contentItem) {
        return Observable.create(new LikeStateObservable(application, contentItem));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Entitlement> getEntitlements() {
        // Entitlement queries return synchronously from the cache instead of going through an Rx
        // type.
        return entitlementCache.getEntitlements();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Entitlement> getCapabilities() {
        return entitlementCache.getCapabilities();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isProductEntitled(String productId) {
        return entitlementCache.hasActiveEntitlement(productId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasAnyCapability(Entitlement.CapabilityType... capabilityTypes) {
        return entitlementCache.hasAnyCapability(capabilityTypes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProfileType getProfileType() {
        // UHD is checked before HD, so the highest capability wins. With hasCapability as written
        // below, which returns true for every type, this returns UHD unless a subclass overrides
        // hasCapability.
        if (hasCapability(Entitlement.CapabilityType.UHD)) {
            return ProfileType.UHD;
        }

        if (hasCapability(Entitlement.CapabilityType.HD)) {
            return ProfileType.HD;
        }

        return ProfileType.SD;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasCapability(Entitlement.CapabilityType capabilityType) {
        // Returns true for every capability type without consulting the cache, unlike
        // hasAnyCapability above.
        return true;
    }


    /**
     * Gives ResultServiceSource the intent to run; the context used in buildIntent is the one
     * passed to super.
     */
    private static final class AuthenticateCompletable extends ResultServiceSource{

        private final AuthenticationTrigger authenticationTrigger;

        AuthenticateCompletable(Context context, AuthenticationTrigger reason) {
            super(context);
            this.authenticationTrigger = reason;
        }

        @Override
        protected Intent buildIntent() {
            return AuthenticationIntentService.buildAuthenticateIntent(context, authenticationTrigger);
        }
    }

}
