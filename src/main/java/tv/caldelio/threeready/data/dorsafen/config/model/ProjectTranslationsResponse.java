/*
 * A list of translations that also serves them as a map from lower-cased term to definition. The
 * map is built on the first getTranslations call and reused after that.
 */
package tv.caldelio.threeready.data.dorsafen.config.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.TranslationResponse;
import tv.caldelio.threeready.api.config.model.system.Translation;

/**
 * Data class that holds all the translation for a specific project.
 */
public class ProjectTranslationsResponse extends ArrayList<Translation> implements TranslationResponse {

    private final Map<String, String> translationMap = new HashMap<>();

    @Override
    public Map<String, String> getTranslations() {

        // The map is filled only while it is empty, so later calls return the same map even if the
        // list has changed since. Terms that differ only in case collapse to one key, and the last
        // definition wins.
        if (translationMap.isEmpty()) {
            for (Translation element : this) {
                translationMap.put(element.getTerm().toLowerCase(), element.getDefinition());
            }
        }
        return translationMap;
    }
}
