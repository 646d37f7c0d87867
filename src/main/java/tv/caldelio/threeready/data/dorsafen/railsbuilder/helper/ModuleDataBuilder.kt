/*
 * Pairs a ModuleConfigBuilder with a data source builder for the same rail, and build() produces
 * both parts as one ModuleData. Setter calls are passed on to the config builder. The rail is kept
 * here as well, because the data source builder is only created at build time.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleVariety
import tv.caldelio.threeready.api.home.ModuleData
import tv.caldelio.threeready.api.railsbuilder.model.Rail
import tv.caldelio.threeready.api.tv.TvCacheProxy

/**
 * Builds module data (config and data source) from a rail.
 */
class ModuleDataBuilder private constructor(
    private val configBuilder: ModuleConfigBuilder,
    private var rail: Rail?,
) {

    /**
     * Fetched once, when the builder is constructed, and passed to every data source builder it
     * creates.
     */
    private val channelsMap = Components.get(TvCacheProxy::class.java).channelsMap

    /**
     * Updates both the local rail and the config builder, so the config and the data source are
     * built from the same rail.
     */
    fun withRail(rail: Rail): ModuleDataBuilder {
        this.rail = rail
        configBuilder.withRail(rail)
        return this
    }

    fun setParentId(parentId: String?): ModuleDataBuilder {
        configBuilder.setParentId(parentId)
        return this
    }

    fun setDefaultVariety(variety: ModuleVariety): ModuleDataBuilder {
        configBuilder.setDefaultVariety(variety)
        return this
    }

    fun setDefaultPageSize(size: Int): ModuleDataBuilder {
        configBuilder.setDefaultPageSize(size)
        return this
    }

    /**
     * Throws when no rail was ever set, for example after fromParentConfig without a later
     * withRail, and also when DataSourceBuilder.fromRail returns null.
     */
    fun build(): ModuleData<*> {
        rail?.let { cRail ->
            DataSourceBuilder.fromRail(cRail, channelsMap)?.let { dataSourceBuilder ->
                return ModuleData(configBuilder.build(), dataSourceBuilder.build())
            }
        }

        throw IllegalStateException("Cannot build ModuleData/DataSource without Rail")
    }


    companion object {
        @JvmStatic
        fun fromRail(rail: Rail): ModuleDataBuilder {
            val configBuilder = ModuleConfigBuilder.fromRail(rail)
            return ModuleDataBuilder(configBuilder, rail)
        }

        @JvmStatic
        fun fromParentConfig(parentConfig: ModuleConfig): ModuleDataBuilder {
            val configBuilder = ModuleConfigBuilder.fromParentConfig(parentConfig)
            return ModuleDataBuilder(configBuilder, null)
        }
    }
}
