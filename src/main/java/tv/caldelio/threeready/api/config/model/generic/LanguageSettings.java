/*
 * Holds the audio and subtitle language lists from the configuration, each read from its own JSON
 * key.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Config data for the audio-subtitle language settings.
 */
public class LanguageSettings implements Serializable {

    @SerializedName(value = "playback_languages_audio")
    private List<Language> languagesAudio;

    @SerializedName(value = "playback_languages_subtitles")
    private List<Language> languagesSubtitles;

    /**
     * A missing or empty list comes back as an immutable empty list, so callers can iterate
     * without null checks. A non-empty list is the stored object itself, not a copy.
     */
    public List<Language> getAudioLanguages() {
        if (languagesAudio == null || languagesAudio.isEmpty()) {
            return Collections.emptyList();
        } else {
            return languagesAudio;
        }
    }

    public List<Language> getSubtitlesLanguages() {
        if (languagesSubtitles == null || languagesSubtitles.isEmpty()) {
            return Collections.emptyList();
        } else {
            return languagesSubtitles;
        }
    }
}
