package tv.caldelio.threeready.api.generic.helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import tv.caldelio.threeready.api.log.Log;

/**
 * Utilities related to the application locale.
 *
 */
public class LocaleUtils {

    private static final String TAG = "tv.caldelio.threeready.api.generic.helper.LocaleUtils";

    /**
     * The language codes are derived from the locale constants rather than written as literals.
     */
    public static final String ENGLISH_LANGUAGE_CODE = Locale.UK.getLanguage();
    public static final String GERMAN_LANGUAGE_CODE = Locale.GERMANY.getLanguage();

    /**
     * Only English and German are recognised. Any other device language falls back.
     */
    private static final Set<String> SUPPORTED_LANGUAGES = new HashSet<>(2);
    private static final Map<String, Locale> SUPPORTED_LOCALES = new HashMap<>(2);
    static {
        SUPPORTED_LANGUAGES.add(ENGLISH_LANGUAGE_CODE);
        SUPPORTED_LANGUAGES.add(GERMAN_LANGUAGE_CODE);

        SUPPORTED_LOCALES.put(ENGLISH_LANGUAGE_CODE, Locale.UK);
        SUPPORTED_LOCALES.put(GERMAN_LANGUAGE_CODE, Locale.GERMANY);
    }

    public static String getApplicationLanguage() {
        return getApplicationLanguageOrDefaultTo(ENGLISH_LANGUAGE_CODE);
    }

    /**
     * Returns the device language if it is supported. Otherwise it returns the given fallback
     * unchanged.
     */
    public static String getApplicationLanguageOrDefaultTo(String defaultLocaleTo) {

        String deviceDefaultLanguage = Locale.getDefault().getLanguage();

        if (SUPPORTED_LANGUAGES.contains(deviceDefaultLanguage)) {
            return deviceDefaultLanguage;
        }

        Log.d(TAG, "Default language will be used:" + defaultLocaleTo);

        return defaultLocaleTo;
    }

    /**
     * Keeps the full device locale, including country, when its language is supported. Otherwise
     * it falls back to the country-less English locale, not to Locale.UK.
     */
    public static Locale getApplicationLocale() {
        Locale locale = Locale.getDefault();
        if (SUPPORTED_LANGUAGES.contains(locale.getLanguage())) {
            return locale;
        }
        return Locale.ENGLISH;
    }

    /**
     * Gets a language from an ISO code of a language. For example, "en" for English.
     *
     * @param languageIsoCode iso code of a language.
     * @return the language name representation using an ISO code.
     */
    public static String getLanguageFromIso(String languageIsoCode) {
        // The name is given in the device default locale, not the application locale.
        return new Locale(languageIsoCode).getDisplayLanguage();
    }

    /**
     * @return The locale which should be used for backend calls.
     */
    public static Locale getLocaleForBackend() {
        // The language is always one of the two supported ones, so the map lookup finds an entry.
        return SUPPORTED_LOCALES.get(getApplicationLanguage());
    }
}
