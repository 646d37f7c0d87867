/*
 * Gson fills these application settings from the "app_config" JSON object. Most getters return the
 * parsed field as it is, so a missing key gives null or 0. Four getters substitute a value
 * instead: the style settings are created on first use, a missing probe list becomes an empty
 * list, and a zero module count falls back to a constant. The object is Serializable, so every
 * nested settings type it holds must be Serializable as well.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.tv.TvProbeParams;
import tv.caldelio.threeready.api.generic.helper.HashMapAdapter;

/**
 * Class which contains configuration which is used by the application.
 */

public class AppConfig implements Serializable, Component {

    /**
     * These defaults apply whenever the parsed count is 0. A missing key and an explicit 0 both
     * end up as 0, so both read back as 3.
     */
    private static final int DEFAULT_PAGE_INIT_MODULE_COUNT = 3;
    private static final int DEFAULT_PAGE_PREFETCH_MODULE_COUNT = 3;

    @SerializedName("segment_id")
    private String segmentId;

    @SerializedName("locale_settings")
    LocaleSettings localeSettings;

    @SerializedName("content_markers")
    ContentMarkers contentMarkers;

    @SerializedName("player_settings")
    LanguageSettings languageSettings;

    /**
     * Genres are read through HashMapAdapter instead of Gson's default map handling.
     */
    @JsonAdapter(HashMapAdapter.class)
    @SerializedName(value = "genres")
    Map<String, String> genres;

    @SerializedName("search_threshold")
    private int searchThreshold;

    @SerializedName("style_settings")
    StyleSettings styleSettings;

    @SerializedName("tv_probes")
    List<TvProbeParams> tvProbeParams;

    @SerializedName("page_init_module_count")
    private int pageInitModuleCount;

    @SerializedName("page_prefetch_module_count")
    private int pagePrefetchModuleCount;

    @SerializedName("app_channel_position")
    private AppChannelPositions appChannelPositions;

    /**
     * The JSON key must match the server's spelling exactly. Any other spelling leaves this field
     * null.
     */
    @SerializedName("miscellanious")
    private MiscellaniousSettings miscellaniousSettings;

    @SerializedName(value = "youbora_account")
    private String youboraAccount;

    @SerializedName("epg_settings")
    EpgSettings epgSettings;


    public String getSegmentId() {
        return segmentId;
    }

    public LocaleSettings getLocaleSettings() {
        return localeSettings;
    }

    public ContentMarkers getContentMarkers() {
        return contentMarkers;
    }

    public LanguageSettings getLanguages() {
        return languageSettings;
    }

    public Map<String, String> getGenres() {
        return genres;
    }

    public int getSearchThreshold() {
        return searchThreshold;
    }

    public StyleSettings getStyleSettings() {
        // Lazily creates default style settings and stores them in the field. Later calls
        // therefore return the same instance. The check-then-assign is not synchronized.
        if (styleSettings == null) {
            styleSettings = new StyleSettings();
        }

        return styleSettings;
    }

    public List<TvProbeParams> getTvProbeParams() {
        // Collections.emptyList() cannot be modified, so callers must not add to the list when
        // "tv_probes" was absent.
        return tvProbeParams == null ? Collections.emptyList() : tvProbeParams;
    }

    public int getPageInitModuleCount() {
        // For example, "page_init_module_count": 5 returns 5, while an absent key or 0 returns 3.
        return pageInitModuleCount == 0 ? DEFAULT_PAGE_INIT_MODULE_COUNT : pageInitModuleCount;
    }

    public int getPagePrefetchModuleCount() {
        return pagePrefetchModuleCount == 0 ? DEFAULT_PAGE_PREFETCH_MODULE_COUNT : pagePrefetchModuleCount;
    }

    /**
     * Returns null when "app_channel_position" is absent, so callers must check before use.
     */
    public AppChannelPositions getAppChannelPositions() {
        return appChannelPositions;
    }

    public MiscellaniousSettings getMiscellaniousSettings() {
        return miscellaniousSettings;
    }

    public String getYouboraAccount() {
        return youboraAccount;
    }

    public EpgSettings getEpgSettings() {
        return epgSettings;
    }
}
