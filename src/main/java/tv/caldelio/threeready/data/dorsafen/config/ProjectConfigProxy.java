/*
 * Registers the device's push token with the account backend. registerInstance reads the device id
 * and the last registered token from Session, and skips the call when either check shows no work
 * is needed. Otherwise it runs the AccountApiService request synchronously on the calling thread,
 * and throws when the response is unsuccessful or has no body.
 */
package tv.caldelio.threeready.data.dorsafen.config;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigProxy;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.dorsafen.generic.firebase.FirebaseRegistrationResponse;
import tv.caldelio.threeready.data.dorsafen.generic.network.Http;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;

/**
 * Helper class to access the config apis.
 *
 */
public class ProjectConfigProxy implements ConfigProxy {
    private static final String TAG = LogTag.makeTag(ProjectConfigProxy.class);

    protected final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    protected final Application app;

    public ProjectConfigProxy(Application app) {
        this.app = app;
    }

    /**
     * Register the app instance on the cloud api for receiving push notifications.
     *
     * @param token The registration token of the instance.
     */
    @Override
    public void registerInstance(String token) throws Exception {
        // Without a stored client id there is no value for the path segment, so the method returns
        // quietly instead of failing.
        String deviceId = Session.clientId.get(app, "");

        if (TextUtils.isEmpty(deviceId)) {
            Log.all(TAG, "Registration not needed, device id is empty.");
            return;
        }

        // A matching token skips the request. This method only reads Session.instanceId; it never
        // stores the new token there.
        if (Objects.equals(token, Session.instanceId.get(app, ""))) {
            Log.all(TAG, "Registration not needed, token is already registered.");
            return;
        }

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(Http.FCM_TOKEN, token);

        Call<FirebaseRegistrationResponse> call = retrofitAdapter.getAccountApiService().registerInstance(headerMap, deviceId);
        // execute blocks until the response arrives, so the caller must be off the Android main
        // thread. ConfigServiceHandler runs it on the io scheduler.
        Response<FirebaseRegistrationResponse> response = call.execute();

        // A 2xx response with an empty body also counts as a failure.
        if (!response.isSuccessful() || response.body() == null) {
            throw new Exception("Registering FCM token was failed");
        }

        Log.all(TAG, "Device registration on FCM was done successfully with id: "
                + response.body().getQueueId());
    }
}
