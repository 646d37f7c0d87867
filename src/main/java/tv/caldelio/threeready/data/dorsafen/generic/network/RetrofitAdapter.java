/*
 * Builds three Retrofit instances that share one Gson converter, an empty-body converter and an
 * RxJava2 call adapter, over the two OkHttp clients taken from the shared OkHttpClientWrapper.
 * Each API service interface is created on first request and cached in its own AtomicReference.
 * Recommendations use the API instance, translations use the translation instance, and every other
 * service uses the Dorsafen instance. The static assert helpers turn unsuccessful responses into
 * BackendException after reporting them to Crashlytics with credential headers removed.
 * OkHttpClientWrapper must already be registered with Components before this class is constructed.
 */
package tv.caldelio.threeready.data.dorsafen.generic.network;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ErrorResponse;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.dorsafen.BuildConfig;
import tv.caldelio.threeready.data.dorsafen.account.retrofit.AccountApiService;
import tv.caldelio.threeready.data.dorsafen.account.retrofit.AuthenticationApiService;
import tv.caldelio.threeready.data.dorsafen.config.TranslationService;
import tv.caldelio.threeready.data.dorsafen.generic.exception.BEFailureException;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectErrorResponse;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.retrofit.DrmApiService;
import tv.caldelio.threeready.data.dorsafen.generic.retrofit.ImageApiService;
import tv.caldelio.threeready.data.dorsafen.log.retrofit.UavApiService;
import tv.caldelio.threeready.data.dorsafen.opentv.retrofit.OpenTvApiService;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.RailsBuilderApiService;
import tv.caldelio.threeready.data.dorsafen.search.retrofit.SearchApiService;
import tv.caldelio.threeready.data.dorsafen.tv.retrofit.BroadcastsApiService;
import tv.caldelio.threeready.data.dorsafen.tv.retrofit.ChannelsApiService;
import tv.caldelio.threeready.data.dorsafen.tv.retrofit.RecommendationApiService;
import tv.caldelio.threeready.data.dorsafen.tv.retrofit.VodApiService;

/**
 * Helper class to handle shared retrofit response data.
 */
public class RetrofitAdapter implements Component {
    private static final String TAG = LogTag.makeTag(RetrofitAdapter.class);

    // Services
    private final AtomicReference<AccountApiService> accountApiService = new AtomicReference<>(null);
    /**
     * These service references all start null and are each filled once by lazyGetService; after
     * that, every getter call returns the same proxy.
     */
    private final AtomicReference<ChannelsApiService> channelsApiService = new AtomicReference<>(null);
    private final AtomicReference<BroadcastsApiService> broadcastsApiService = new AtomicReference<>(null);
    private final AtomicReference<VodApiService> vodApiService = new AtomicReference<>(null);
    private final AtomicReference<SearchApiService> searchApiService = new AtomicReference<>(null);
    private final AtomicReference<AuthenticationApiService> authenticationApiService = new AtomicReference<>(null);
    private final AtomicReference<DrmApiService> drmApiService = new AtomicReference<>(null);
    private final AtomicReference<TranslationService> translationService = new AtomicReference<>(null);
    private final AtomicReference<RecommendationApiService> recommendationApiService = new AtomicReference<>(null);

    private final AtomicReference<OpenTvApiService> openTvApiService = new AtomicReference<>(null);
    private final AtomicReference<ImageApiService> imageApiService = new AtomicReference<>(null);
    private final AtomicReference<RailsBuilderApiService> railsBuilderApiService = new AtomicReference<>(null);
    private final AtomicReference<UavApiService> uavApiService = new AtomicReference<>(null);

    /**
     * Field initialisers run before the constructor body, so the wrapper is resolved here and its
     * clients are available when the Retrofit instances are built.
     */
    protected final OkHttpClientWrapper okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
    protected final GsonConverterFactory convFactGson;
    protected final RxJava2CallAdapterFactory adaptFactRx;
    protected final Retrofit apiRetrofit;

    protected final Retrofit dorsafenRetrofit;
    protected final Retrofit translationRetrofit;

    public RetrofitAdapter(Application app) {
        Gson gson = new GsonBuilder().create();
        // Retrofit consults converter factories in registration order, so this factory gets the
        // first chance at each type before Gson does.
        final EmptyConverterFactory converterFactory = EmptyConverterFactory.create();
        convFactGson = GsonConverterFactory.create(gson);

        adaptFactRx = RxJava2CallAdapterFactory.create();

        OkHttpClient okHttpClient = okHttpClientWrapper.getOkHttpClient();
        OkHttpClient okDorsafenHttpClient = okHttpClientWrapper.getOkDorsafenHttpClient();

        // Serves only the recommendation service, using the general OkHttp client.
        apiRetrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL_API)
                .addConverterFactory(converterFactory)
                .addConverterFactory(convFactGson)
                .addCallAdapterFactory(adaptFactRx)
                .client(okHttpClient)
                .build();

        // Serves every service except recommendations and translations, and is the only instance
        // that uses the Dorsafen-specific OkHttp client.
        dorsafenRetrofit = new Retrofit.Builder()
                // The system property dorsafen.backend.url points the app at another backend.
                .baseUrl(System.getProperty("dorsafen.backend.url", "https://api.backend.example/"))
                .addConverterFactory(converterFactory)
                .addConverterFactory(convFactGson)
                .addCallAdapterFactory(adaptFactRx)
                .client(okDorsafenHttpClient)
                .build();

        // Serves only the translation service and shares the general client with the API instance.
        translationRetrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_TRANSLATION_API)
                .addConverterFactory(converterFactory)
                .addConverterFactory(convFactGson)
                .addCallAdapterFactory(adaptFactRx)
                .client(okHttpClient)
                .build();
    }

    /**
     * Passes silently for any status Retrofit counts as successful (200 to 299), whether or not a
     * body is present. Otherwise the error body is read once as a string and parsed into
     * ProjectErrorResponse. If that body cannot be parsed, for example an HTML 502 page, the
     * failure is logged and the exception carries a null error response. Every failure is reported
     * before it is thrown.
     */
    public static <T> void assertSuccessfulEmptyResponse(Response<T> response) throws IOException {
        if (!response.isSuccessful()) {
            ErrorResponse errorResponse = null;

            if (response.errorBody() != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // string() consumes the error body, so the caller cannot read it again
                    // afterwards.
                    String jsonString = response.errorBody().string();
                    errorResponse = gson.fromJson(jsonString, ProjectErrorResponse.class);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse the error response body", e);
                }
            }

            BackendException exception = new BackendException(response.code(), response.message(), errorResponse);
            logUnsuccessfulEvent(response, exception);
            throw exception;
        }
    }

    /**
     * Adds a body check on top of the status check, so a 204 No Content that passes the empty
     * variant fails here with code 204 and the "Missing body in response" message.
     */
    public static <T> void assertSuccessfulResponse(Response<T> response) throws IOException {
        assertSuccessfulEmptyResponse(response);

        if (response.body() == null) {
            BackendException exception = new BackendException(response.code(), "Missing body in response");
            logUnsuccessfulEvent(response, exception);
            throw exception;
        }
    }

    /**
     * Covers replies that succeed at the HTTP level but flag an error in the parsed body, such as
     * a 200 whose model reports isSuccessful false. The thrown exception keeps the HTTP code and
     * message but takes its error details from the body. A missing body is accepted here.
     */
    public static <T extends ProjectResponseModel> void assertSuccessfulDorsafenEmptyResponse(Response<T> response) throws IOException {
        assertSuccessfulEmptyResponse(response);

        // Check whether the Dorsafen API responded with an error in the body.
        ProjectResponseModel body = response.body();
        if (body != null && !body.isSuccessful()) {
            BackendException exception = new BackendException(response.code(), response.message(), body.toErrorResponse());
            logUnsuccessfulEvent(response, exception);
            throw exception;
        }
    }

    /**
     * Same body check as the empty variant, but the preceding assertSuccessfulResponse has already
     * rejected a null body.
     */
    public static <T extends ProjectResponseModel> void assertSuccessfulDorsafenResponse(Response<T> response) throws IOException {
        assertSuccessfulResponse(response);

        // Check whether the Dorsafen API responded with an error in the body.
        ProjectResponseModel body = response.body();
        if (body != null && !body.isSuccessful()) {
            BackendException exception = new BackendException(response.code(), response.message(), body.toErrorResponse());
            logUnsuccessfulEvent(response, exception);
            throw exception;
        }
    }

    /**
     * Builds the report from the request that was actually sent, then records a wrapping
     * BEFailureException as a non-fatal in Crashlytics. It does not throw; that is left to the
     * caller.
     */
    private static void logUnsuccessfulEvent(Response response, Exception exception) {
        Request request = response.raw().request();

        // Credentials are stripped before the headers are reported.
        String errorMessage = "Error on BE request: [" + request.method() + "] " + request.url()
                + "\n with headers: " + request.headers().newBuilder()
                .removeAll(Http.HEADER_AUTHORIZATION)
                .removeAll(Http.HEADER_NV_AUTHORIZATIONS)
                .removeAll(Http.X_API_KEY_HEADER)
                .build();

        FirebaseCrashlytics.getInstance().recordException(new BEFailureException(errorMessage, exception));
    }

    /**
     * Returns the cached service if one is set; otherwise it creates one and stores it only if the
     * slot is still null. When two threads race, both may call create, but the loser discards its
     * instance and returns the winner's, so every caller ends up with the same object.
     */
    protected static <T> T lazyGetService(AtomicReference<T> ref, Class<T> service, Retrofit retrofit) {
        T retVal = ref.get();
        if (retVal != null) {
            return retVal;
        }

        retVal = retrofit.create(service);
        if (ref.compareAndSet(null, retVal)) {
            return retVal;
        }

        return ref.get();
    }

    /**
     * Builds the generic type List<clazz> for Gson; passing a model class yields a List of that
     * model, so a JSON array parses into a typed list.
     */
    protected static Type getListType(Class clazz) {
        return TypeToken.getParameterized(List.class, clazz).getType();
    }

    /**
     * Each getter below is a thin lazy accessor; only the Retrofit instance passed in differs
     * between them.
     */
    public AccountApiService getAccountApiService() {
        return lazyGetService(accountApiService, AccountApiService.class, dorsafenRetrofit);
    }

    public ChannelsApiService getChannelsApiService() {
        return lazyGetService(channelsApiService, ChannelsApiService.class, dorsafenRetrofit);
    }

    public BroadcastsApiService getBroadcastsApiService() {
        return lazyGetService(broadcastsApiService, BroadcastsApiService.class, dorsafenRetrofit);
    }

    public VodApiService getVodApiService() {
        return lazyGetService(vodApiService, VodApiService.class, dorsafenRetrofit);
    }

    public SearchApiService getSearchApiService() {
        return lazyGetService(searchApiService, SearchApiService.class, dorsafenRetrofit);
    }

    public AuthenticationApiService getAuthenticationApiService() {
        return lazyGetService(authenticationApiService, AuthenticationApiService.class, dorsafenRetrofit);
    }

    public DrmApiService getDrmApiService() {
        return lazyGetService(drmApiService, DrmApiService.class, dorsafenRetrofit);
    }

    public TranslationService getTranslationService() {
        return lazyGetService(translationService, TranslationService.class, translationRetrofit);
    }

    public RecommendationApiService getRecommendationApiService() {
        return lazyGetService(recommendationApiService, RecommendationApiService.class, apiRetrofit);
    }

    public OpenTvApiService getOpenTvApiService() {
        return lazyGetService(openTvApiService, OpenTvApiService.class, dorsafenRetrofit);
    }

    public ImageApiService getImageApiService() {
        return lazyGetService(imageApiService, ImageApiService.class, dorsafenRetrofit);
    }

    public RailsBuilderApiService getRailsBuilderApiService() {
        return lazyGetService(railsBuilderApiService, RailsBuilderApiService.class, dorsafenRetrofit);
    }

    public UavApiService getUavApiService() {
        return lazyGetService(uavApiService, UavApiService.class, dorsafenRetrofit);
    }
}
