/*
 * Stores and reads translations and entitlements through the app's content provider, and loads
 * bundled translation files. getLocalTranslations reads the file for the application language and,
 * when that language is not English, the English file too. getCachedTranslations starts from that
 * result and adds every translation row in the database on top. cacheEntitlements writes
 * entitlements with a shared timestamp, and getEntitlements reads them back keyed by product id.
 */
package tv.caldelio.threeready.data.dorsafen.config;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.account.EntitlementProjection;
import tv.caldelio.threeready.data.config.BaseConfigCacheProxy;
import tv.caldelio.threeready.data.config.projection.TranslationProjection;
import tv.caldelio.threeready.data.dorsafen.config.model.ProjectTranslationsResponse;

/**
 * Dorsafen cache proxy implementation for three ready app.
 *
 */
public class ProjectConfigCacheProxy extends BaseConfigCacheProxy {
    /**
     * Format pattern for the bundled file name; the language code replaces %s, so de gives
     * strings-de.json.
     */
    private static final String LOCAL_TRANSLATION_FILE = "strings-%s.json";

    private final String TAG = LogTag.makeTag(ProjectConfigCacheProxy.class);

    public ProjectConfigCacheProxy(Application app) {
        super(app);
    }

    /**
     * Read all the cached translations from the database.
     * @param language Language for which we need to load the translations in addition to the local ones.
     * @return Translations cached from the service.
     */
    @Override
    public Map<String, Map<String, String>> getCachedTranslations(String language) {
        // Copies only the outer map, so the database rows added below go into the same inner maps
        // that getLocalTranslations returned.
        Map<String, Map<String, String>> newCachedTranslations = new HashMap<>(getLocalTranslations());

        Log.d(TAG, "Get translations for '" + language + "'");

        // With an empty or null language, only the bundled translations are returned and the
        // database is not read.
        if (TextUtils.isEmpty(language)) {
            return newCachedTranslations;
        }

        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = null;
        try {
            // The query has no selection, so rows of every language are read, not only the
            // requested one. The language argument only decides whether the database is read at
            // all.
            cursor = resolver.query(ConfigContract.Translations.CONTENT_URI,
                    TranslationProjection.PROJECTION, null, null, null);

            while(cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(TranslationProjection.KEY.ordinal());
                String value = cursor.getString(TranslationProjection.VALUE.ordinal());
                String itemLanguage = cursor.getString(TranslationProjection.LANGUAGE.ordinal());

                // Language and key are lowercased before use, so a row whose lowercased language
                // and key match an existing entry replaces its value. For example, a row (EN,
                // Title) overwrites the entry title under en.
                if (!newCachedTranslations.containsKey(itemLanguage.toLowerCase())) {
                    newCachedTranslations.put(itemLanguage.toLowerCase(), new HashMap());
                }
                newCachedTranslations.get(itemLanguage.toLowerCase()).put(key.toLowerCase(), value);
            }
        } finally {
            // Runs whether or not the loop throws, so the cursor is closed on every path. Unlike
            // in getEntitlements, exceptions here still propagate to the caller.
            FileUtils.closeSafe(cursor);
        }

        return newCachedTranslations;
    }

    @Override
    public void cacheEntitlements(List<Entitlement> entitlements) {
        // A single timestamp is taken so that every row and the bulkReplace call receive the same
        // value.
        long now = System.currentTimeMillis();

        ArrayList<ContentValues> entitlementCVs = new ArrayList<>();
        for (Entitlement entitlement :entitlements) {
            entitlementCVs.add(entitlement.toContentValues(now));
        }

        // An empty list still reaches bulkReplace, with no rows.
        SqlUtils.bulkReplace(app.getContentResolver(),
                ConfigContract.Entitlement.CONTENT_URI, now,entitlementCVs);
        Log.d(TAG, "Entitlements saved successfully: " + entitlementCVs.size());
    }

    @Override
    public Map<String, Entitlement> getEntitlements() {
        Map<String, Entitlement> result = new HashMap<>();

        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(
                    ConfigContract.Entitlement.CONTENT_URI, EntitlementProjection.PROJECTION, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                Entitlement entitlement = EntitlementProjection.fromCursorRow(cursor);
                // Rows are keyed by product id, so when two rows share one, the later row in
                // cursor order wins.
                result.put(entitlement.getProductId(), entitlement);
            }
        } catch (Exception e) {
            // Any failure while reading is logged and the entries read so far are returned.
            // Callers get a partial or empty map instead of an exception.
            Log.e(TAG, "Could not read the capabilities from db.", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return result;
    }

    /**
     * Get the local translations for the application language and for English.
     *
     * @return The loaded translations mapped by language.
     */
    @Override
    public Map<String, Map<String, String>> getLocalTranslations() {
        Map<String, Map<String, String>> translations = new HashMap<>();

        // For application language de, this loads strings-de.json and then the English file,
        // giving two entries. For English only one file is loaded and the map has one entry.
        String lang = LocaleUtils.getApplicationLanguage();
        String translation = String.format(LOCAL_TRANSLATION_FILE, lang);

        Log.d(TAG, "Load local translations " + translation);

        Map<String, String> applicationLanguageTranslations
                = FileUtils.getLocalTranslations(translation, app, ProjectTranslationsResponse.class);
        translations.put(lang, applicationLanguageTranslations);

        // The comparison ignores case, so an application language that differs from the English
        // code only in case still loads a single file.
        if (!LocaleUtils.ENGLISH_LANGUAGE_CODE.equalsIgnoreCase(lang)) {
            Map<String, String> englishLanguageTranslations
                    = FileUtils.getLocalTranslations(String.format(LOCAL_TRANSLATION_FILE, LocaleUtils.ENGLISH_LANGUAGE_CODE), app, ProjectTranslationsResponse.class);
            translations.put(LocaleUtils.ENGLISH_LANGUAGE_CODE, englishLanguageTranslations);
        }

        return translations;
    }
}
