/*
 * Builds notification module configs: it runs the default build, then adds a "priority" filter
 * param taken from the rail, and it never adds editorial items.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleItem

/**
 * Builds module config from a rail for Notification content.
 */
class NotificationModuleConfigBuilder(
    config: ModuleConfig.Builder = ModuleConfig.Builder()
): DefaultModuleConfigBuilder(config) {

    /**
     * super.build() has already filled config, so the filter param is added on top of it and
     * config is built again to include it.
     */
    override fun build(): ModuleConfig {
        super.build()

        rail?.let {
            config.withDefaultFilterParams("priority", it.properties["priority"])
        }

        return config.build()
    }

    /**
     * Returning an empty list also means notification modules never get a view-all item.
     */
    override fun buildEditorialItems(): List<ModuleItem> {
        return emptyList()
    }
}
