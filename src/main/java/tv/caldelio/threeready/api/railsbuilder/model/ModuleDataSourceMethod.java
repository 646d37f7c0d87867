package tv.caldelio.threeready.api.railsbuilder.model;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;

/**
 * The data source methods a rail can name in its "MDS_Call" property, each with the service whose
 * resolver serves it. A method name belongs to one service only: "search" is served by the search
 * service and "similars" by the recommendation service.
 */
public enum ModuleDataSourceMethod {
    // Tv
    TV_CHANNEL_INDEX("channels", ModuleDataSourceService.TV),
    NOW_ON_TV("now_on_tv", ModuleDataSourceService.TV),
    NOW_NEXT("now_next", ModuleDataSourceService.TV),
    CONTINUE_WATCHING("continue_watching", ModuleDataSourceService.TV),
    FILTERED_MOVIES_BETWEEN("movies_between", ModuleDataSourceService.TV),
    FILTERED_SERIES_BETWEEN("series_between", ModuleDataSourceService.TV),
    TV_PROGRAM_PERSONS("cast_crew", ModuleDataSourceService.TV),

    // Vod
    CATEGORY_INDEX("category_index", ModuleDataSourceService.VOD),
    VOD_ASSET_INDEX("vod_asset_index", ModuleDataSourceService.VOD),
    CONTENT_BY_IDS("mixed_content", ModuleDataSourceService.VOD),
    CONTENT_BY_CATEGORY("content_by_category", ModuleDataSourceService.VOD),
    PURCHASED_VODS("purchased_titles", ModuleDataSourceService.VOD),
    VOD_ASSET_PERSONS("vod_asset_persons", ModuleDataSourceService.VOD),

    // Pvr
    RECORDING_INDEX("recording_index", ModuleDataSourceService.PVR),

    // AndroidGms
    ANDROID_TV_APPS("android_tv_apps", ModuleDataSourceService.GMS),
    /**
     * Not the TV service's "channels". This name is served by the GMS service.
     */
    CHANNELS_API("android_tv_channels", ModuleDataSourceService.GMS),
    ANDROID_TV_NOTIFICATIONS("android_tv_notifications", ModuleDataSourceService.GMS),

    // Netflix
    NETFLIX_RECOMMENDATIONS("netflix_recommendations", ModuleDataSourceService.NETFLIX),

    // Editorial
    CATEGORY_TV_SERIES("category_tv_series", ModuleDataSourceService.EDITORIAL),
    TV_SERIES_RECOMMENDATIONS("tv_series_recommendations", ModuleDataSourceService.EDITORIAL),

    // Search
    SEARCH("search", ModuleDataSourceService.SEARCH),

    // Recommendation
    RELATED_CONTENT_BY_ID("similars", ModuleDataSourceService.RECOMMENDATION),
    /**
     * Constant names differ from method names, e.g. RELATED_CONTENT_BY_ID is "similars". Look
     * constants up by methodName, not name().
     */
    RECO_LISTS("reco_lists", ModuleDataSourceService.RECOMMENDATION),
    RECO_BY_TAGS("reco_by_tags", ModuleDataSourceService.RECOMMENDATION),
    RECO_RANDOM("reco_random", ModuleDataSourceService.RECOMMENDATION),

    // Account
    BOOKMARK("bookmark", ModuleDataSourceService.ACCOUNT),
    SUBSCRIPTION_PACKAGES("subscription_packages", ModuleDataSourceService.ACCOUNT),

    // OpenTV
    OTV_LTCU("otv_ltcu", ModuleDataSourceService.OPEN_TV),
    OTV_STCU("otv_stcu", ModuleDataSourceService.OPEN_TV);

    /**
     * Must be unique across all constants, since getByMethodName returns the first match.
     */
    public final String methodName;
    public final ModuleDataSourceService service;

    ModuleDataSourceMethod(String methodName, ModuleDataSourceService service) {
        this.methodName = methodName;
        this.service = service;
    }

    /**
     * @return The method with the given name, or null when no service serves it.
     */
    public static ModuleDataSourceMethod getByMethodName(String methodName) {
        for (ModuleDataSourceMethod method : values()) {
            // The match is exact and case-sensitive, unlike ProjectContentType.getByName. A null
            // name matches nothing.
            if (method.methodName.equals(methodName)) {
                return method;
            }
        }

        // There is no fallback constant, so callers must handle null.
        return null;
    }
}
