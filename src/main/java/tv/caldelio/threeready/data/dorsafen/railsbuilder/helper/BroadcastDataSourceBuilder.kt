/*
 * Flattens every content item of the section items passed to fromList into their broadcast events,
 * keeping their order. The result is wrapped with the rail's title and hasNext flag.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.tv.model.Broadcast

/**
 * ContentItemDataSourceBuilder for broadcast events.
 */
class BroadcastDataSourceBuilder : ContentItemDataSourceBuilder() {
    override fun build(): DataSource<Broadcast> {
        val broadcasts: MutableList<Broadcast> = ArrayList<Broadcast>()
        itemsList.flatMap {
            (it.items)
        }.forEach {
            broadcasts.add(it.broadcastEvent)
        }
        // The count is the flattened item total, so section items with no entries add nothing.
        return DataSource(rail?.title, broadcasts.size, broadcasts, rail?.hasNext() == true)
    }
}
