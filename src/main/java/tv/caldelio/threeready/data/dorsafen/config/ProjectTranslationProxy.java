/*
 * Downloads translations in two steps. A form POST through TranslationService returns the URL of
 * an export file, which is then fetched and parsed with Gson as a JSON array of term and
 * definition pairs. Only languages equal to the application language, ignoring case, are
 * downloaded. A failure for a language is logged and that language is left out, so the result may
 * be empty.
 */
package tv.caldelio.threeready.data.dorsafen.config;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.TranslationProxy;
import tv.caldelio.threeready.api.config.model.generic.TranslationLanguage;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectTranslationResponse;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;

/**
 * Three ready localization(string) proxy implementation
 *
 */
public class ProjectTranslationProxy implements TranslationProxy, Component {
    private static final String TAG = LogTag.makeTag(ProjectTranslationProxy.class);

    private final Gson gson = new Gson();
    private final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    /**
     * Download the translations of the application language from the translation service.
     * Other languages from the given map are skipped.
     */
    @Override
    public HashMap<String, Map<String, String>> getTranslations(HashMap<String, TranslationLanguage> languages) {
        HashMap<String, Map<String, String>> newCachedTranslations = new HashMap<>();

        // A null or empty map gives an empty map back, never null.
        if (languages == null || languages.isEmpty()) {
            Log.w(TAG, "Could not update translations as the key list is empty.");
            return newCachedTranslations;
        }

        Log.d(TAG, "Need to update " + languages.size() + " language(s)");

        final String mainLanguage = LocaleUtils.getApplicationLanguage();

        for (Map.Entry<String, TranslationLanguage> langEntry : languages.entrySet()) {
            String language = langEntry.getKey();

            // Load only needed translations
            if (TextUtils.isEmpty(language) || !language.equalsIgnoreCase(mainLanguage)) {
                continue;
            }

            try {
                Call<ProjectTranslationResponse> call = retrofitAdapter.getTranslationService()
                        .getTranslations(TranslationConstants.API_KEY, TranslationConstants.PO_EDITOR_KEY,
                                language, TranslationConstants.RESPONSE_TYPE);

                Response<ProjectTranslationResponse> response = call.execute();
                // Any exception thrown here, from execute or from the response check, is caught
                // below and only skips this language.
                RetrofitAdapter.assertSuccessfulResponse(response);

                ProjectTranslationResponse translationResponse = response.body();
                // The export call only returns where the file is. Without a URL nothing is fetched
                // and the language is skipped.
                if (translationResponse == null || translationResponse.getResult() == null
                        || TextUtils.isEmpty(translationResponse.getResult().getTranslationUrl())) {
                    Log.d(TAG, "Language url was not gotten.");
                    continue;
                }

                URL url = new URL(translationResponse.getResult().getTranslationUrl());
                // FirebasePerfUrlConnection.openStream opens the URL as URL.openStream does, while
                // also recording the request for Firebase Performance Monitoring.
                InputStreamReader stream = new InputStreamReader(FirebasePerfUrlConnection.openStream(url));

                Translations[] translations = gson.fromJson(stream, Translations[].class);

                HashMap<String, String> values = new HashMap<>();
                // Terms become the keys as written, without lowercasing; if a term repeats, its
                // last definition wins.
                for (Translations translate : translations) {
                    values.put(translate.getTerm(), translate.getDefinition());
                }

                Log.d(TAG, "Got " + values.keySet().size() + " translations for " + language);
                newCachedTranslations.put(language, values);
            } catch (Exception e) {
                Log.w(TAG, "Failed to load translation " + language + ".", e);
            }
        }

        return newCachedTranslations;
    }

    /**
     * Values sent as the api_token, id and type form fields of the export request.
     */
    private interface TranslationConstants {
        String API_KEY = "YOUR_POEDITOR_API_TOKEN";
        String PO_EDITOR_KEY = "YOUR_POEDITOR_PROJECT_ID";
        String RESPONSE_TYPE = "json";
    }
    
    /**
     * Gson target for one element of the export file, filled from its term and definition fields.
     */
    private static class Translations {
        @SerializedName("term")
        private String term;
        
        @SerializedName("definition")
        private String definition;

        public String getTerm() {
            return term;
        }

        public String getDefinition() {
            return definition;
        }
    }
}
