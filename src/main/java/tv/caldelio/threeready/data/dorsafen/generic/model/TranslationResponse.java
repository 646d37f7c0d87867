/*
 * Gson model holding the translation URL read from the "url" key.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the translation response.
 */
public class TranslationResponse {
    @SerializedName("url")
    private String translationUrl;

    public String getTranslationUrl() {
        return translationUrl;
    }
}
