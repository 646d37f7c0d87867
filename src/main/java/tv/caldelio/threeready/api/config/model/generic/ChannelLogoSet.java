package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

/**
 * Channel logo set used to identify channel logos.
 */

enum ChannelLogoSet {
    /**
     * Gson maps the lower-case JSON names to these constants.
     */
    @SerializedName("light")
    LIGHT,

    @SerializedName("dark")
    DARK

    // If we need more logo sets we must think about mapping the channel logoSet colors at compile time and not in run time.
}
