package tv.caldelio.threeready.data.dorsafen.generic.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for parsing the translation url response.
 */
public class ProjectTranslationResponse {
    @SerializedName("result")
    private TranslationResponse result;

    /**
     * May be null when the response has no "result" object.
     */
    public TranslationResponse getResult() {
        return result;
    }
}
