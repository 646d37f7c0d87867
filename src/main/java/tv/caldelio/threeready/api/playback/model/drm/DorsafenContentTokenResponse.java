package tv.caldelio.threeready.api.playback.model.drm;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the DRM backend with the content token for a license request.
 */
public class DorsafenContentTokenResponse {

    /**
     * Gson fills this from the "contentToken" key. It is null when the response lacks that key.
     */
    @SerializedName("contentToken")
    private String contentToken;

    public String getContentToken() {
        return contentToken;
    }
}
