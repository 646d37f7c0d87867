/*
 * Picks a more specific builder from the rail's content type and delegates to it, handing over the
 * same rail and section item list.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType

/**
 * DataSourceBuilder for content item sections.
 * Supports: BroadcastEvent, CATCHUP, LTCU, VOD, DEEPLINK, GALLERY.
 */
open class ContentItemDataSourceBuilder : DefaultDataSourceBuilder() {
    override fun build(): DataSource<*> {
        val contentType = ModuleConfigBuilder.getContentType(rail?.properties)
        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        val builder = when (contentType) {
            // These four types share the broadcast builder, so their items are read only through
            // their broadcast event.
            ProjectContentType.LTCU,
            ProjectContentType.VOD,
            ProjectContentType.CATCHUP,
            ProjectContentType.BROADCAST_EVENT -> BroadcastDataSourceBuilder()

            // Only the gallery builder receives the channels map; the other delegates keep an
            // empty one.
            ProjectContentType.GALLERY -> GalleryDataSourceBuilder().withChannelsMap(channelsMap)

            ProjectContentType.DEEPLINK -> DeeplinkDataSourceBuilder()

            else -> DefaultDataSourceBuilder()
        }

        // The rail is set first because every delegate reads its title and hasNext flag. Unmatched
        // types fall through to the default builder and yield an empty data source.
        return builder
            .withRail(rail)
            .fromList(itemsList)
            .build()
    }
}
