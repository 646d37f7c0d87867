package tv.caldelio.threeready.api.config.model.module;

/**
 * Groups string constants for filter keys, and some of their allowed values, by content kind. The
 * nested interfaces serve only as namespaces, and every field is implicitly public, static and
 * final. The same key text can appear under more than one group, and similar concepts are spelled
 * differently per group, so the group used must match the content being filtered.
 */
public interface ModuleFilterOption {
    /**
     * Filter for MixedContent
     */
    interface Mixed {
        interface SwimLaneId {
            String NAME = "swimLaneId";
        }

        interface CategoryId {
            String NAME = "categoryId";
        }

        interface CategoryType {
            String NAME = "categoryType";
        }

        interface RootIdWithIndex {
            String NAME = "rootIdWithIndex";
        }

        interface Cast {
            String NAME = "cast";
        }

        interface Genre {
            String NAME = "genre";
        }

        interface SeriesId {
            String NAME = "seriesId";
        }

        interface Type {
            String NAME = "type";
        }

        interface Content {
            String NAME = "content";
        }

        interface Start {
            String NAME = "air_time_start";
        }

        interface End {
            String NAME = "air_time_end";
        }

        /**
         * Mixed content spells this key with an underscore, "channel_id", while the Channel group
         * uses "channelId".
         */
        interface ChannelId {
            String NAME = "channel_id";
        }
    }

    /**
     * Filter for TV channels.
     */
    interface Channel {
        interface Type {
            String NAME = "type";

            interface Value {
                String APP = "app";
                String RADIO = "radio";
            }
        }

        interface Language {
            String NAME = "lang";
        }

        interface ChannelId {
            String NAME = "channelId";
        }
    }

    /**
     * Filter for Applications.
     */
    interface App {
        interface Type {
            String NAME = "type";

            interface Value {
                String FEATURED = "featured";
                String STORE = "store";
                String INSTALLED = "installed";
            }
        }

        interface Package {
            String NAME = "package";
        }

        /**
         * Holds the same text, "type", as App.Type.NAME, so either constant yields the same filter
         * key.
         */
        String NAME = "type";
    }
}
