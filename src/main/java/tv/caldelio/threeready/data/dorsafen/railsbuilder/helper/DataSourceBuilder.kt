package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import kotlin.jvm.JvmStatic
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType
import tv.caldelio.threeready.api.railsbuilder.model.Rail
import tv.caldelio.threeready.api.railsbuilder.model.RailItemContentType
import tv.caldelio.threeready.api.railsbuilder.model.RailsSectionItem
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * Contract for building a data source object for a rail instance.
 */
interface DataSourceBuilder {
    /**
     * Set the source rail for the builder.
     */
    fun withRail(rail: Rail?): DataSourceBuilder

    /**
     * Set the channels map for the builder.
     */
    fun withChannelsMap(channelsMap: Map<String, TvChannel>): DataSourceBuilder

    /**
     * Set source rail section item list to build the data source with.
     */
    fun fromList(list: MutableList<RailsSectionItem>): DataSourceBuilder

    /**
     * Build the data source from the previously given rail, channel map, and section itemlist.
     */
    fun build(): DataSource<*>

    companion object {
        val TAG: String = LogTag.makeTag(DataSourceBuilder::class.java)

        /**
         * Factory function to determine the correct builder from a rail.
         *
         * @param rail The rail from which the data source will be built.
         * @param channelsMap The map containing the supported tv channels.
         *
         * @return Builder instance which will be able to build a data source for the give rail as source.
         */
        @JvmStatic
        fun fromRail(rail: Rail, channelsMap: Map<String, TvChannel>): DataSourceBuilder {
            // The content type is read once and decides both how items are split and which builder
            // is picked.
            val contentType = ModuleConfigBuilder.getContentType(rail.properties)

            // Various section items types, some may be empty.
            var sectionItemList: ArrayList<RailsSectionItem> = ArrayList()
            // Items go to one of three lists depending on their type; only the list matching the
            // chosen builder is used.
            var contentItemList: ArrayList<RailsSectionItem> = ArrayList()
            var nonContentItemList: ArrayList<RailsSectionItem> = ArrayList()
            if (rail.dataItems.size > 0) {
                // Data items are split by type.
                for (sectionItem in rail.dataItems) {
                    when (sectionItem.railItemContentType) {
                        RailItemContentType.CONTENT_ITEM,
                        RailItemContentType.RECOMMENDATION,
                        RailItemContentType.NODE_ITEM,
                        RailItemContentType.DEEPLINK,
                        RailItemContentType.DYNAMIC_CONTENT_GROUP_ITEM -> contentItemList.add(sectionItem)

                        // A CHANNEL item is treated as a channel only on a channel rail; on other
                        // rails it is handled as content.
                        RailItemContentType.CHANNEL -> {
                            // For the purpose of channel types having a different contentType than the rail contentType,
                            // we choose the data source builder based on the rail configuration
                            if (ProjectContentType.CHANNEL_ITEM == contentType) {
                                sectionItemList.add(sectionItem)
                            } else {
                                contentItemList.add(sectionItem)
                            }
                        }

                        RailItemContentType.NON_CONTENT_ITEM -> nonContentItemList.add(sectionItem)
                        else -> Log.d(TAG, "Rail item content type can not be parsed: " + sectionItem.railItemContentType)
                    }
                }
            }

            // Pick the most appropriate builder for the type of rail.
            val builder = if (rail.dataItems.size > 0 && ProjectContentType.CHANNEL_ITEM == contentType) {
                ChannelDataSourceBuilder().fromList(sectionItemList)
            } else if (rail.dataItems.size > 0 && ProjectContentType.APP == contentType) {
                // App rails are built only from NON_CONTENT_ITEM entries; content items on an app
                // rail are ignored.
                AppDataSourceBuilder().fromList(nonContentItemList)
            } else if (rail.dataItems.size > 0 && (ProjectContentType.CATCHUP == contentType
                            || ProjectContentType.BROADCAST_EVENT == contentType
                            || ProjectContentType.VOD == contentType
                            || ProjectContentType.LTCU == contentType
                            || ProjectContentType.GALLERY == contentType
                            || ProjectContentType.DEEPLINK == contentType)
            ) {
                // ContentItemDataSourceBuilder chooses the final typed builder again from the same
                // content type when built.
                ContentItemDataSourceBuilder().fromList(contentItemList)
            } else {
                // Also covers unknown content types, such as content items on a rail whose type is
                // not listed above.
                DefaultDataSourceBuilder()
            }

            // The map and rail are set after fromList, so every branch gets both no matter which
            // builder was picked.
            return builder
                .withChannelsMap(channelsMap)
                .withRail(rail)
        }
    }
}
