package tv.caldelio.threeready.ui.generic.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;

/**
 * Class which handles the translation keys.
 */
public class Translator implements Component {

    /**
     * Volatile so a map set on one thread is seen by readers on other threads.
     */
    private volatile Map<String, Map<String, String>> translations;

    public void setTranslations(Map<String, Map<String, String>> translations) {
        this.translations = translations;
    }

    /**
     * Matches %NAME% placeholders, where NAME is letters, digits or underscores and may be empty.
     */
    private static final Pattern PARAM_PATTERN = Pattern.compile("%([A-Za-z0-9_]*)%");

    /**
     * Retrieve the translation matching the translation key for the current application language,
     * with the %NAME% placeholders replaced by the given parameters.
     */
    public String get(String key, Map<String, String> params) {
        String text = get(key);
        // When the lookup gives back the key itself, meaning no translation was found, the key is
        // returned without substitution.
        return key != null && !key.equals(text) ? replaceParams(text, params) : key;
    }

    private String replaceParams(String message, Map<String, String> params) {
        Matcher matcher = PARAM_PATTERN.matcher(message);
        StringBuffer resultString = new StringBuffer();
        while (matcher.find()) {
            String replaceName = matcher.group(1);
            // Placeholders with no parameter are replaced by an empty string; a null params map
            // throws here.
            String replaceValue = params.get(replaceName);
            if (replaceValue == null) {
                replaceValue = "";
            }

            // quoteReplacement keeps $ and backslash in values from being read as group
            // references.
            matcher.appendReplacement(resultString, Matcher.quoteReplacement(replaceValue));
        }

        matcher.appendTail(resultString);
        return resultString.toString();
    }

    /**
     * Retrieve the translation matching the translation key for the current application language.
     */
    public String get(String key) {
        return get(key, key, LocaleUtils.getApplicationLanguage());
    }

    /**
     * Retrieve the translation matching the translation key for the English language.
     */
    public String getEnglishTranslation(String key) {
        return get(key, key, LocaleUtils.ENGLISH_LANGUAGE_CODE);
    }

    /**
     * Retrieve the translation matching the translation key for the given application language.
     * @param key Translation key.
     * @param defaultTranslation Value returned when no translation is found.
     * @param languageCode Application language to return the translation in.
     * @return The localized translation for the given key.
     */
    public String get(String key, String defaultTranslation, String languageCode) {
        if (key == null) {
            return defaultTranslation;
        }

        // Keep the translation map in case it is set to null in a separate thread.
        Map<String, Map<String, String>> translations = this.translations;

        if (translations == null) {
            // No translation loaded yet.
            return defaultTranslation;
        }

        Map<String, String> translationMap = translations.get(languageCode);
        if (translationMap == null) {
            // Translations were not loaded for the requested language.
            return defaultTranslation;
        }

        // Keys are lowercased before lookup, so translation maps must be keyed in lowercase.
        String translation = translationMap.get(key.toLowerCase());
        // An empty translation counts as missing and returns the default.
        if (TextUtils.isEmpty(translation)) {
            return defaultTranslation;
        }

        return translation;
    }
}
