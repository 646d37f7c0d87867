/*
 * Holds the method-name strings a data source can be asked for, grouped by source kind. The nested
 * interfaces serve only as namespaces, and every field is implicitly public, static and final.
 * Constant names don't always match their text, and one string can sit under two groups, so
 * matching must be done on the text within the right group.
 */
package tv.caldelio.threeready.api.config.model.module;

public interface ModuleMethodName {
    interface Method {
        interface Tv {
            /**
             * TV_CHANNEL_INDEX holds "channels", unlike the other index constants, whose text
             * repeats their name.
             */
            String TV_CHANNEL_INDEX = "channels";
            String TV_PROGRAM_INDEX = "tv_program_index";
            String TV_CHANNEL_LIST = "tv_channel_list";

            String TV_SERIES = "tv_series";
            String FILTERED_SERIES_BETWEEN = "series_between";
            String FILTERED_MOVIES_BETWEEN = "movies_between";

            String TV_PROGRAM_NOW = "tv_program_now";
            /**
             * Same text, "similars", as Recommendation.RELATED_CONTENT_BY_ID, so the string alone
             * does not show which group it came from.
             */
            String RECOMMENDATIONS = "similars";
            String TV_PROGRAM_NOW_NEXT = "now_next";
            String BROADCASTS_BETWEEN = "broadcasts_between";
            String TV_PROGRAM_PERSONS = "cast_crew";
            String CONTINUE_WATCHING = "continue_watching";
        }

        interface Vod {
            String CATEGORY_INDEX = "category_index";
            String VOD_ASSET_INDEX = "vod_asset_index";
            /**
             * Constant name and value differ: CONTENT_BY_IDS holds "mixed_content".
             */
            String CONTENT_BY_IDS = "mixed_content";
            String CONTENT_BY_CATEGORY = "content_by_category";
            String PURCHASED_VODS = "purchased_titles";
            String VOD_ASSET_PERSONS = "vod_asset_persons";
        }

        interface OpenTv {
            String OTV_LTCU = "otv_ltcu";
            String OTV_STCU = "otv_stcu";
        }

        interface Gms {
            /**
             * The explicit public static final modifiers are what interface fields get anyway, so
             * these behave like the other groups' fields.
             */
            public static final String ANDROID_TV_APPS = "android_tv_apps";
            public static final String ANDROID_TV_CHANNELS = "android_tv_channels";
            public static final String ANDROID_TV_PROGRAMS = "android_tv_programs";
            public static final String ANDROID_TV_NOTIFICATIONS = "android_tv_notifications";
        }

        interface Pvr {
            String RECORDING_INDEX = "recording_index";
        }

        interface Recommendation {
            String RELATED_CONTENT_BY_ID = "similars";
            String RECO_LISTS = "reco_lists";
            String RECO_BY_TAGS = "reco_by_tags";
            String RECO_RANDOM = "reco_random";
        }

        interface Search {
            String SEARCH = "search";
        }

        interface Account {
            String BOOKMARK = "bookmark";
            String SUBSCRIPTION_PACKAGES = "subscription_packages";
        }

        /**
         * Methods of the world data source.
         */
        interface Worlds {
            String DYNAMIC_MOVIES = "dynamic_movies";
            String DYNAMIC_SERIES = "dynamic_series";
            String DYNAMIC_DIRECTORS = "dynamic_directors";
            String DYNAMIC_ACTORS = "dynamic_actors";
        }
    }
}
