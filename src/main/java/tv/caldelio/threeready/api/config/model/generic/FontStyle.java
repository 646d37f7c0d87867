package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.lib.di.Component;

/**
 * Style category of the fonts to load font styles from the specific categories.
 */
public enum FontStyle implements Component {
    @SerializedName("default")
    DEFAULT("default_fonts.json"),
    /**
     * The JSON value "3ready" maps to DORSAFEN. Each style loads its fonts from its own file name.
     */
    @SerializedName("3ready")
    DORSAFEN("project_fonts.json");

    public final String fileName;

    FontStyle(String fileName) {
        this.fileName = fileName;
    }
}
