/*
 * Resolves the rail's content items into TV channels through the channels map and drops any
 * channel whose id is not a key of that map. It returns an empty data source when the rail or its
 * data items are null.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.railsbuilder.model.RailContentItem
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * DataSourceBuilder for TV channel sections.
 * Provides the list of channels which are present in the channels map.
 */
class ChannelDataSourceBuilder : DefaultDataSourceBuilder() {
    override fun build(): DataSource<TvChannel> {
        // This reads rail.dataItems rather than the list given to fromList, so withRail must be
        // called before build.
        rail?.dataItems?.let {
            val contentItems = ArrayList<RailContentItem>()
            it.flatMap { sectionItem ->
                sectionItem.items
            }.forEach { railContentItem ->
                contentItems.add(railContentItem)
            }
            val channels = contentItems.map { contentItem ->
                contentItem.getTvChannel(channelsMap)
            }.toMutableList()
            // With an empty channels map, every channel is removed and the data source has zero
            // items.
            channels.removeIf { !channelsMap.containsKey(it.id) }

            return DataSource<TvChannel>(rail?.title, channels.size, channels, rail?.hasNext() == true)
        }

        return getEmptyDataSource()
    }
}
