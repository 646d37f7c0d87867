/*
 * Adjusts the default module config for rails that show the channels of one app. The data source
 * params get a package filter taken from the rail's bundle_id property, and the editorial items
 * become a single View-All entry whose action opens that package as an application. Both steps
 * read the rail held by the parent builder.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams
import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.railsbuilder.model.ModuleDataSourceMethod

/**
 * Module config builder specific to ATV channels.
 * Uses the cms configuration provided with <i>bundle_id</i> to filter out the requested channel.
 */
class AtvChannelModuleConfigBuilder @JvmOverloads constructor(
        config: ModuleConfig.Builder = ModuleConfig.Builder())
    : DefaultModuleConfigBuilder(config) {

    override fun buildModuleDataSourceParams(dataSourceBuilder: DefaultModuleDataSource.Builder): ModuleDataSourceParams {
        val defaultParams = super.buildModuleDataSourceParams(dataSourceBuilder)

        // Additional filter, find ATV channel with the bundle id provided by the cms json.
        rail?.properties?.get("bundle_id")?.let {
            // The early return happens only when bundle_id exists and the rebuilt params are
            // non-null. A bundle_id value B adds the filter package=B.
            defaultParams.buildUpon()
                    .setFilter("package", it)
                    .build()
                    ?.let { filteredParams ->
                        return filteredParams
                    }
        }

        // This is reached when bundle_id is missing, and also when the filtered build returned
        // null, so the warning can appear even though a bundle_id is set.
        Log.w(TAG, "Missing bundle_id property for "
                + ModuleDataSourceMethod.CHANNELS_API
                + " ModuleDataSource")
        // Callers get the unfiltered parent params rather than an error.
        return defaultParams
    }

    /**
     * Any editorial items are replaced by exactly one View-All entry. Without a bundle_id, the
     * action builder is given a null package.
     */
    override fun buildEditorialItems(): List<ModuleItem> {
        // View-All is an android application Deeplink.
        val viewAllModuleItemAction = ModuleItemAction.Builder()
            .setType(ModuleItemAction.ModuleItemActionType.APPLICATION)
            .setPackage(rail?.properties?.get("bundle_id"))
            .build()

        val viewAll = ViewAllModuleItem(viewAllModuleItemAction, 0, null, null, null)
        return listOf(viewAll)
    }

    companion object {
        val TAG: String = LogTag.makeTag(AtvChannelModuleConfigBuilder::class.java)
    }
}
