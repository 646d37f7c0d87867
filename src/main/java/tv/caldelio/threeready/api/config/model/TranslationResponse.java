package tv.caldelio.threeready.api.config.model;

import java.util.Map;

/**
 * Interface to query the translations from a translation response object.
 */
public interface TranslationResponse {

    /**
     * @return The translations mapped by id and value.
     */
    Map<String,String> getTranslations();

}
