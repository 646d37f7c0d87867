/*
 * Static string helpers: separator constants, first-letter case changes, file extensions, language
 * names and ISO 639 code conversion, locale-aware price and skip-time formatting, joining with
 * optional quotes, blank and prefix checks, and normalizing local template names. Locale-dependent
 * output uses LocaleUtils.getApplicationLocale(); the three-to-two-letter language table is filled
 * on the first conversion and reused.
 */
package tv.caldelio.threeready.api.config.helper;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;

import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class StringUtils {
    public static final String EMPTY_STRING = "";
    public static final String COLON_SEPARATOR = ":";
    public static final String DOT_SEPARATOR = ".";
    public static final String SLASH_SEPARATOR = "/";
    public static final String SLASH_SEPARATOR_WITH_SPACE = " / ";
    public static final String SPACE_SEPARATOR = " ";
    public static final String COMMA_SEPARATOR = ",";
    public static final String HYPHEN = "-";
    public static final String HYPHEN_WITH_SPACES = " - ";
    public static final String COMMA_SEPARATOR_WITH_BLANK_SPACE = ", ";
    public static final String PERCENTAGE = "%";

    public static final String AND_DELIMITER = " && ";
    public static final String EMPTY_SEPARATOR = "";
    public static final String DOUBLE_END_LINE = "\n\n";

    private static final String PRICE_FORMAT = "%.2f";

    /**
     * Filled by initIso3ToIso2LangMap on the first three-character lookup.
     */
    private static Map<String, String> iso3ToLangMap;
    public static final String COLON_SEPARATOR_WITH_BLANK_SPACE = ": ";

    public static String capitalizeFirstLetter(String v) {
        // Null and empty input come back unchanged; otherwise only the first char changes, e.g.
        // "german" becomes "German".
        return (v == null || v.length() == 0) ? v : v.substring(0, 1).toUpperCase() + v.substring(1);
    }

    public static String decapitalizeFirstLetter(String v) {
        return (v == null || v.length() == 0) ? v : v.substring(0, 1).toLowerCase() + v.substring(1);
    }

    public static String getExtension(String path, String defaultValue) {
        // Takes the text after the last dot, e.g. "clip.tar.gz" gives "gz"; with no dot the
        // default is returned.
        int dot = path.lastIndexOf('.');
        return dot < 0 ? defaultValue : path.substring(dot + 1);
    }

    public static String getLanguageName(String languageAlpha2) {
        return new Locale(languageAlpha2).getDisplayLanguage(LocaleUtils.getApplicationLocale());
    }

    public static String getCapitalizedLanguageName(String languageAlpha2) {
        return capitalizeFirstLetter(getLanguageName(languageAlpha2));
    }

    private static void initIso3ToIso2LangMap() {
        iso3ToLangMap = new HashMap<>();

        for (String iso2 : Locale.getISOLanguages()) {
            // Maps each two-letter code from its three-letter form, e.g. "deu" to "de"; a later
            // code with the same three-letter form replaces an earlier one.
            String iso3 = new Locale(iso2).getISO3Language();
            iso3ToLangMap.put(iso3, iso2);
        }
    }

    public static String convertIso3toIso2Language(String iso3Language) {
        // Input that is not exactly three characters, null included, is returned as is, as are
        // unknown three-letter codes.
        if (StringUtils.length(iso3Language) != 3) {
            return iso3Language;
        }

        if (iso3ToLangMap == null) {
            initIso3ToIso2LangMap();
        }

        return iso3ToLangMap.getOrDefault(iso3Language, iso3Language);
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static String formatPrice(double price) {
        // Two decimals with the locale's separator, e.g. 3.5 gives "3.50", or "3,50" where the
        // decimal mark is a comma.
        return String.format(LocaleUtils.getApplicationLocale(), PRICE_FORMAT, price);
    }

    /**
     * The delimiter goes only between items and each item is wrapped in quote when non-null, e.g.
     * ", " and "'" over [a, b] give "'a', 'b'"; an empty collection gives "".
     */
    public static String join(CharSequence delimiter, String quote, Collection<? extends Object> objects) {
        StringBuilder stringBuilder = new StringBuilder();

        boolean first = true;

        for (Object object : objects) {
            if (first) {
                first = false;
            } else {
                stringBuilder.append(delimiter);
            }

            if (quote != null) {
                stringBuilder.append(quote);
                stringBuilder.append(object);
                stringBuilder.append(quote);
            } else {
                stringBuilder.append(object);
            }
        }

        return stringBuilder.toString();
    }

    public static String join(CharSequence delimiter, String quote, Object[] objects) {
        return join(delimiter, quote, Arrays.asList(objects));
    }

    public static String formatJumpString(int jumpSeconds, Translator translator) {
        // Splits into whole minutes and remainder, e.g. 75 gives "1 … 15 …" with translated unit
        // words; 120 still prints 0 seconds, and zero or negative input gives an empty string.
        long minutes = TimeUnit.SECONDS.toMinutes(jumpSeconds);
        long seconds = jumpSeconds - TimeUnit.MINUTES.toSeconds(minutes);

        String minutesText = translator.get("SCREEN_PLAYER_SKIP_MINUTES");
        String secondsText = translator.get("SCREEN_PLAYER_SKIP_SECONDS");

        if (minutes > 0) {
            return String.format(LocaleUtils.getApplicationLocale(), "%d %s %d %s", minutes, minutesText, seconds, secondsText);
        }

        if (seconds > 0) {
            return String.format(LocaleUtils.getApplicationLocale(), "%d %s", seconds, secondsText);
        }

        return EMPTY_STRING;
    }

    public static boolean isBlank(String str) {
        // Null, empty and whitespace-only strings all count as blank.
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        // False if either argument is null; a prefix longer than str never matches, and an empty
        // prefix always does.
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * Matches from the first '-', '_' or space to the end of the line; the lookaheads leave the
     * separator inside the match.
     */
    static final Regex regexLocalTemplateSuffix = new Regex("((?=-)|(?=_)|(?= ))(.*)");
    static final Pattern patternLocalTemplate = Pattern.compile(regexLocalTemplateSuffix.getPattern());

    /**
     * Just a basic SDK helper to normalize the local templates names.
     * @return the normalize template name without the specific suffix.
     */
    public static String normalizeLocalTemplateName(String templateName) {
        if (templateName != null && !templateName.isEmpty()) {
            Matcher m = patternLocalTemplate.matcher(templateName);
            StringBuilder suffix = new StringBuilder();
            // The greedy match reaches the end on the first find, so one suffix is collected, e.g.
            // "Hero-Banner_v2" gives "-Banner_v2" and the result "hero".
            while (m.find()){
                suffix.append(m.group());
            }

            if (suffix.toString().isEmpty()) { // no extra suffix => don't need to replace anything.
                return templateName.toLowerCase().trim();
            }

            // A name starting with a separator is consumed whole, e.g. " hero" becomes an empty
            // string.
            return templateName.replace(suffix, "").toLowerCase().trim();
        }
        return templateName;
    }
}
