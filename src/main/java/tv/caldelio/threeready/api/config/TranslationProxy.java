package tv.caldelio.threeready.api.config;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.generic.TranslationLanguage;

public interface TranslationProxy extends Component {
    /**
     * Get all available translations and language for the given list of languages.
     *
     * @param keyLanguageMap map of key and their matching language.
     * @return Map of key and all matching translation by language.
     */
    HashMap<String, Map<String, String>> getTranslations(HashMap<String, TranslationLanguage> keyLanguageMap);
}
