/*
 * Adapts the default module config builder for search modules by changing the page size for
 * collection modules and adding a content-type filter to the data source params. Each override
 * builds the current config to read its variety or type, then relies on the base class for the
 * rest.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams
import tv.caldelio.threeready.api.config.model.module.ModuleVariety
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType

class SearchModuleConfigBuilder(config: ModuleConfig.Builder = ModuleConfig.Builder()) :
    DefaultModuleConfigBuilder(config) {

    override fun getSizeParams(): Pair<Int, Int> {
        val config = this.config.build()
        // This is set before calling super so that the base size params use 20 in place of the
        // default page size.
        if (ModuleVariety.COLLECTION == config.variety) {
            defaultPageSize = 20
        }
        return super.getSizeParams()
    }

    override fun buildModuleDataSourceParams(dataSourceBuilder: DefaultModuleDataSource.Builder): ModuleDataSourceParams {
        val params = super.buildModuleDataSourceParams(dataSourceBuilder)

        val config = this.config.build()

        // For example, VOD and LTCU both map to "vod", while unlisted types get no filter.
        var contentType: String? = when (config.type) {
            ProjectContentType.CHANNEL_ITEM -> "channel"
            ProjectContentType.BROADCAST_EVENT -> "programme"
            ProjectContentType.VOD,
            ProjectContentType.LTCU -> "vod"
            ProjectContentType.CATCHUP -> "stcu"
            else -> null
        }

        if (contentType != null) {
            val partnerParam = params.buildUpon().setFilter("type", contentType).build()
            // If the rebuilt params are null, the unfiltered base params are returned instead.
            if (partnerParam != null) {
                return partnerParam
            }
        }

        return params
    }
}
