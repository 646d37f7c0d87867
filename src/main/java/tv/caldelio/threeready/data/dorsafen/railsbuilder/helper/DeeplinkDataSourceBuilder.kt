/*
 * Works like the broadcast builder, but collects each content item's deeplink item from all
 * section items into one ordered list, with the rail's title and hasNext flag.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.generic.model.Deeplink

/**
 * Data source builder for deeplinks.
 */
class DeeplinkDataSourceBuilder : ContentItemDataSourceBuilder() {
    override fun build(): DataSource<Deeplink> {
        val deeplinks: MutableList<Deeplink> = ArrayList<Deeplink>()
        itemsList.flatMap {
            (it.items)
        }.forEach {
            deeplinks.add(it.deeplinkItem)
        }
        return DataSource(rail?.title, deeplinks.size, deeplinks, rail?.hasNext() == true)
    }
}
