package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.lib.di.Component;

/**
 * Style category of the marker return to the client the correct backend marker.
 */
public enum ContentMarkerStyle implements Component {
    @SerializedName("default")
    DEFAULT,
    /**
     * The JSON value "3ready" maps to DORSAFEN, so configs must use that literal.
     */
    @SerializedName("3ready")
    DORSAFEN
}
