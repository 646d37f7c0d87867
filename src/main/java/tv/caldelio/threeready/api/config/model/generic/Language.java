/*
 * A language entry from the receiver configuration, pairing its ISO code with a display title;
 * both stay null when the JSON omits them.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Language item for the receiver's configuration.
 */
public class Language implements Serializable {
    @SerializedName(value = "iso_code")
    private String isoCode;

    @SerializedName(value = "title")
    private String title;

    public String getIsoCode() {
        return isoCode;
    }

    public String getTitle() {
        return title;
    }
}
