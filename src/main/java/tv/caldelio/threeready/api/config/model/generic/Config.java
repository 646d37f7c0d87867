/*
 * Gson parses the root of the configuration tree from the "data" object of the config response. It
 * holds the API, application, content, layout and feature sub-configs, the hint lists and the
 * translation languages. Most getters return the parsed objects as they are and may give null.
 * getInternetCheckHints turns a missing list into an empty one. getTutorialHints filters the
 * general hints.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tv.caldelio.lib.di.Component;

/**
 * TV configuration, the root of all the settings and configurations. This class encapsulates every setting, display and
 * functionality configuration of the TV.
 */
public class Config implements Serializable, Component {

    @SerializedName("api_config")
    private ApiConfig apiConfig;

    @SerializedName("app_config")
    private AppConfig appConfig;

    @SerializedName("content_config")
    private ContentConfig contentConfig;

    @SerializedName("layout_config")
    private LayoutConfig layoutConfig;

    @SerializedName("feature_control")
    private FeatureControl featureControl;

    @SerializedName("hints")
    private List<Hint> hints;

    @SerializedName("internet_check_hints")
    private List<Hint> internetCheckHints;

    /**
     * This field is package-private, unlike the others, so classes in this package can reach it
     * without the getter.
     */
    @SerializedName("languages")
    HashMap<String, TranslationLanguage> translationLanguages;

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public ContentConfig getContentConfig() {
        return contentConfig;
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public FeatureControl getFeatureControl() {
        return featureControl;
    }

    /**
     * Unlike the internet-check hints, this returns null when "hints" is absent.
     */
    public List<Hint> getHints() {
        return hints;
    }

    /**
     * Builds a new list on each call, keeping original order and only hints whose tutorial flag is
     * true. For example, three hints with flags true, false and true give the first and third. A
     * missing hint list yields an empty, modifiable list.
     */
    public List<Hint> getTutorialHints() {
        List<Hint> tutorialHints = new ArrayList<>();
        List<Hint> hints = getHints();
        if (hints == null) {
            return tutorialHints;
        }
        for (Hint hint : hints) {
            if (hint.getEnabledTutorial()) {
                tutorialHints.add(hint);
            }
        }
        return tutorialHints;
    }

    public List<Hint> getInternetCheckHints() {
        // Returns an unmodifiable empty list when the key is absent; otherwise it returns the
        // parsed list itself.
        return internetCheckHints == null ? Collections.emptyList() : internetCheckHints;
    }

    public HashMap<String, TranslationLanguage> getTranslationLanguages() {
        return translationLanguages;
    }
}
