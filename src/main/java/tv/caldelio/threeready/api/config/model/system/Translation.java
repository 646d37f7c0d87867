/*
 * Holds one term and its definition, filled by Gson from the "term" and "definition" keys; the
 * definition getter returns an empty string in place of null, while the term getter returns null
 * as stored.
 */
package tv.caldelio.threeready.api.config.model.system;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A translation term which consists of a term and its definition.
 */
public class Translation implements Serializable {

    @SerializedName("term")
    private String mTerm;

    @SerializedName("definition")
    private String mDefinition;

    public String getTerm() {
        return mTerm;
    }

    public String getDefinition() {
        return mDefinition == null? "" : mDefinition;
    }

    public Translation(String term, String definition) {
        mTerm = term;
        mDefinition = definition;
    }
}
