/*
 * Requests a DRM content token: getContentToken builds the tenant and user-agent headers, calls
 * the DRM API service synchronously with the entitlement token and the fixed "device" value, and
 * returns the parsed body once the response passes the adapter's success check.
 */
package tv.caldelio.threeready.playerDorsafen.drm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.playback.DrmProxy;
import tv.caldelio.threeready.api.playback.model.drm.DorsafenContentTokenResponse;
import tv.caldelio.threeready.data.dorsafen.generic.network.RequestHeadersCreator;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;

/**
 * Fetches Dorsafen content tokens over the DRM API, using the shared RetrofitAdapter from the
 * component registry.
 */
public class ProjectDrmProxy implements DrmProxy {

    /**
     * Resolved once, when the proxy is constructed, so the adapter must already be registered in
     * Components by then.
     */
    RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    @Override
    public DorsafenContentTokenResponse getContentToken(String entitlementToken) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("nv-tenant-id", "dorsafen");
        headers.put("User-Agent", RequestHeadersCreator.HeaderValues.DefaultUserAgent.getValue());

        Response<DorsafenContentTokenResponse> response = retrofitAdapter.getDrmApiService()
                .getDorsafenToken(headers, entitlementToken, "device")
                .execute();

        // Runs before body() is read, so an unsuccessful response goes through the adapter's check
        // instead of being returned.
        RetrofitAdapter.assertSuccessfulResponse(response);
        return response.body();
    }
}
