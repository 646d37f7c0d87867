package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.lib.di.Component;

/**
 * Accepted button styles from the config response.
 */

public enum ButtonStyle implements Component {
    /**
     * Gson maps the JSON value "3ready" to DORSAFEN and "default" to DEFAULT.
     */
    @SerializedName("default")
    DEFAULT,

    @SerializedName("3ready")
    DORSAFEN
}
