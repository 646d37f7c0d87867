package tv.caldelio.threeready.api.config.model.generic;

import java.io.Serializable;

/**
 * Entry of the configuration's "languages" map, keyed by the language code: a language the
 * application has translations for. The key alone decides which translations are loaded.
 */
public class TranslationLanguage implements Serializable {
}
