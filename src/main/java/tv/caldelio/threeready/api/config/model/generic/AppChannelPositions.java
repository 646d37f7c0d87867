package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class to map the app channel positions settings value.
 */
public class AppChannelPositions {

    /**
     * Zero when the response has no netflix entry, since Gson leaves the int at its default.
     */
    @SerializedName("netflix")
    private int netflixPosition;

    public int getNetflixPosition() {
        return netflixPosition;
    }

}
