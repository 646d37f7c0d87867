/*
 * Builds a settings list with an audio language section followed by a subtitle language section.
 * It marks the saved choice in each and writes a new choice to Settings when a radio button is
 * picked. Languages come from the AppConfig language lists, or from a fixed German and English
 * pair when the config has none. Both sections append to one shared list, so setItems runs twice
 * during initView, the second time with both sections. Pending background writes are disposed in
 * onStop.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.Language;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.settings.model.ISettingsItem;
import tv.caldelio.threeready.ui.settings.model.RadioButtonItem;
import tv.caldelio.threeready.ui.settings.model.SettingsSubMenuItem;

/**
 * Audio and subtitles settings menu
 */
public class AudioAndSubtitlesFragment extends BaseSettingsDialogFragment {
    /**
     * Resolved once per fragment instance, when the instance is constructed.
     */
    private final AppConfig appConfig = Components.get(AppConfig.class);
    /**
     * Shared by both section builders; the audio builder must run first so that its header and
     * buttons come before the subtitle ones.
     */
    private final List<Object> items = new ArrayList<>();

    private Disposable audioLanguageDisposable;
    private Disposable subtitleLanguageDisposable;

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SETTINGS_LANGUAGE_AUDIO_SUBTITLES"));
    }

    @Override
    protected void initView() {
        // Order matters: the subtitle section is appended to what the audio section has already
        // added.
        setAudioLanguagesScreen();
        setSubtitlesLanguagesScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        RxUtils.disposeSilently(audioLanguageDisposable, subtitleLanguageDisposable);
    }

    private void setAudioLanguagesScreen() {
        String savedAppLanguage = Settings.audioLanguage.get(getContext(), LocaleUtils.GERMAN_LANGUAGE_CODE);
        // Guards against a null result from the store so that the equals call below cannot throw;
        // the fallback is the German code.
        savedAppLanguage = savedAppLanguage == null ? LocaleUtils.GERMAN_LANGUAGE_CODE : savedAppLanguage;
        items.add(new SettingsSubMenuItem(translator.get("SETTINGS_AUDIO_LANGUAGE")));
        List<RadioButtonItem> appLanguages = generateLanguageItems(Settings.audioLanguage.name(), "SETTINGS_AUDIO_LANGUAGE");
        for (RadioButtonItem item : appLanguages) {
            // Only a button whose value exactly equals the saved code is checked; if the saved
            // code is not among the generated languages, no button in this section is checked.
            if (savedAppLanguage.equals(item.getValue())) {
                item.setChecked(true);
            }
        }
        items.addAll(appLanguages);
        setItems(items);
    }

    private void setSubtitlesLanguagesScreen() {
        // With nothing saved, the value is "SCREEN_SUBTITLE_OFF". That checks a button only if one
        // of the generated items carries that value.
        String savedSubtitlesLanguage = Settings.subtitlesLanguage.get(getContext(), "SCREEN_SUBTITLE_OFF");
        savedSubtitlesLanguage = savedSubtitlesLanguage == null ? "SCREEN_SUBTITLE_OFF" : savedSubtitlesLanguage;
        items.add(new SettingsSubMenuItem(translator.get("SETTINGS_SUBTITLE_LANGUAGE")));
        // With an empty ignore code, only a language whose ISO code is empty would be left out.
        List<RadioButtonItem> subtitlesLanguages = generateSubtitleLanguageItems(Settings.subtitlesLanguage.name(),
                "SETTINGS_SUBTITLE_LANGUAGE", "");
        for (RadioButtonItem item : subtitlesLanguages) {
            if (savedSubtitlesLanguage.equals(item.getValue())) {
                item.setChecked(true);
            }
        }

        items.addAll(subtitlesLanguages);
        setItems(items);
    }

    /**
     * Returns a fixed-size list from Arrays.asList; callers only iterate over it and copy it.
     */
    private List<RadioButtonItem> generateDefaultLanguageItems(String key, String settingsName) {
        return Arrays.asList(
                new RadioButtonItem(translator.get("SCREEN_APPSETTINGS_LANGUAGE_GERMAN"),
                        key, LocaleUtils.GERMAN_LANGUAGE_CODE, settingsName),
                new RadioButtonItem(translator.get("SETTINGS_ENGLISH"),
                        key, LocaleUtils.ENGLISH_LANGUAGE_CODE, settingsName));
    }

    private List<RadioButtonItem> generateLanguageItems(String key, String settingsName) {
        if (appConfig.getLanguages() == null) {
            return generateDefaultLanguageItems(key, settingsName);
        }

        List<Language> audioLanguages = appConfig.getLanguages().getAudioLanguages();

        List<RadioButtonItem> items = new ArrayList<>();
        for (Language language : audioLanguages) {
            items.add(new RadioButtonItem(translator.get(language.getTitle()),
                    key, language.getIsoCode(), settingsName));
        }
        return items;
    }

    private List<RadioButtonItem> generateSubtitleLanguageItems(String key, String settingsName, String ignoreIsoCode) {
        if (appConfig.getLanguages() == null) {
            return generateDefaultLanguageItems(key, settingsName);
        }

        List<Language> subtitlesLanguages = appConfig.getLanguages().getSubtitlesLanguages();

        List<RadioButtonItem> items = new ArrayList<>();
        for (Language language : subtitlesLanguages) {
            // The comparison ignores case, so an ignore code of "de" would also drop a language
            // coded "DE".
            if (!language.getIsoCode().equalsIgnoreCase(ignoreIsoCode)) {
                items.add(new RadioButtonItem(translator.get(language.getTitle()),
                        key, language.getIsoCode(), settingsName));
            }
        }
        return items;
    }

    @Override
    public void onItemClick(ISettingsItem item) {
        // The base class first unchecks the other buttons in the same group, checks this one and
        // may store the value itself. This override then also writes the value to the matching
        // Settings entry.
        super.onItemClick(item);

        if (item instanceof RadioButtonItem) {
            RadioButtonItem radioButtonItem = (RadioButtonItem) item;

            switch (radioButtonItem.getPreferenceGroup()) {
                case "SETTINGS_SUBTITLE_LANGUAGE":
                    // Disposing the previous subscription keeps only the latest subtitle write
                    // tracked, so that onStop can dispose it.
                    RxUtils.disposeSilently(subtitleLanguageDisposable);
                    // The write runs on an io scheduler thread, so the click handler on the main
                    // thread does not wait for storage.
                    subtitleLanguageDisposable = Completable.fromAction(
                            () -> Settings.subtitlesLanguage.put(getContext(), radioButtonItem.getValue()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    break;
                case "SETTINGS_AUDIO_LANGUAGE":
                    // Same pattern as the subtitle branch, with its own disposable, so an audio
                    // write never cancels a pending subtitle write.
                    RxUtils.disposeSilently(audioLanguageDisposable);
                    audioLanguageDisposable = Completable.fromAction(
                            () -> Settings.audioLanguage.put(getContext(), radioButtonItem.getValue()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    break;
            }
        }
    }
}
