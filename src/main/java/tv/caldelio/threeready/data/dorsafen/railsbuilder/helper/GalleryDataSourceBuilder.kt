/*
 * Flattens the items of every rail in itemsList into gallery items, dropping any item for which
 * getGalleryItem returns null. It wraps the result in a DataSource that takes its title and
 * next-page flag from rail.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.generic.model.GalleryContentItem

/**
 * Helper class to transform the Rails to a data source with gallery data.
 */
class GalleryDataSourceBuilder : ContentItemDataSourceBuilder() {

    override fun build(): DataSource<GalleryContentItem> {
        val data = itemsList.flatMap { rail ->
            rail.items.mapNotNull {
                it.getGalleryItem(rail.railItemContentType, channelsMap)
            }
        }
        // The count is the number of gallery items kept, not the number of items on the rails;
        // hasNext is false when rail is null.
        return DataSource(
            rail?.title,
            data.size,
            data,
            rail?.hasNext() ?: false
        )
    }
}
