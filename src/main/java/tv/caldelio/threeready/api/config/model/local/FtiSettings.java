/*
 * Holds two first-run flags read by Gson. Both are false when their key is absent.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

/**
 * Contains the definition for FTI settings.
 *
 */
public class FtiSettings implements Serializable, Component {

    @SerializedName("show_consent")
    private boolean showConsent;

    @SerializedName("show_landing_page")
    private boolean showLandingPage;

    public boolean showConsent() {
        return showConsent;
    }

    public boolean showLandingPage() {
        return showLandingPage;
    }
}
