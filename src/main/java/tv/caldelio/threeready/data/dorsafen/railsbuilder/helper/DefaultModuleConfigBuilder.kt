/*
 * Turns a Rail into a ModuleConfig by filling the shared ModuleConfig.Builder held in config.
 * Callers chain withRail, setType, setParentId and the setDefault* methods, then call build().
 * build() reads the rail properties "Variety", "limit", "MDS_Call" and "view_all_position", and
 * uses the stored defaults where those properties are missing or invalid. For modules that are not
 * collections, build() also creates a nested view-all config through fromParentConfig. The open
 * methods are hooks that subclasses override to change the data source, the paging or the
 * editorial items.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest
import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction
import tv.caldelio.threeready.api.config.model.module.ModuleVariant
import tv.caldelio.threeready.api.config.model.module.ModuleVariety
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.railsbuilder.model.LayoutType
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType
import tv.caldelio.threeready.api.railsbuilder.model.Rail
import tv.caldelio.threeready.data.dorsafen.railsbuilder.helper.ModuleConfigBuilder.Companion.DEFAULT_STRIPE_PAGE_SIZE
import tv.caldelio.threeready.data.dorsafen.railsbuilder.helper.ModuleConfigBuilder.Companion.fromParentConfig
import tv.caldelio.threeready.data.dorsafen.railsbuilder.helper.ModuleConfigBuilder.Companion.getDataSourceMethod

/**
 * Helper class to transform the Rails to module config.
 */
open class DefaultModuleConfigBuilder(
    protected val config: ModuleConfig.Builder = ModuleConfig.Builder()
) : ModuleConfigBuilder {

    /**
     * Stays null until withRail is called; build() still works without a rail, giving a null
     * title, the default variety, page size and variant A2, and no data source method.
     */
    protected var rail: Rail? = null

    /**
     * Used when the rail has no "Variety" property or the lookup for it returns null.
     */
    protected var defaultVariety = ModuleVariety.STRIPE
    protected var defaultPageSize = DEFAULT_STRIPE_PAGE_SIZE

    /**
     * Set only on the child builder that buildEditorialItems creates for the view-all item, so
     * that building the child does not add another view-all item and recurse.
     */
    private var isViewAllConfig = false

    /**
     * Only stores the rail; its properties are not read until build().
     */
    override fun withRail(rail: Rail): ModuleConfigBuilder {
        this.rail = rail
        return this
    }

    override fun setType(type: ProjectContentType): ModuleConfigBuilder {
        config.setType(type)
        return this
    }

    override fun setParentId(parentId: String?): ModuleConfigBuilder {
        config.setParent(parentId)
        return this
    }

    override fun setDefaultVariety(variety: ModuleVariety): ModuleConfigBuilder {
        defaultVariety = variety
        return this
    }

    override fun setDefaultPageSize(size: Int): ModuleConfigBuilder {
        defaultPageSize = size
        return this
    }

    /**
     * The order of steps matters: buildEditorialItems calls config.build() and reads the variety,
     * so the variety must be set on config before the items are built.
     */
    override fun build(): ModuleConfig {
        config
            .setVariety(
                rail?.properties?.get("Variety")?.let { ModuleVariety.getModuleVarietyByType(it) }
                    ?: defaultVariety
            )
            .setTitle(rail?.title)
            .setVariant(if (rail?.layout == LayoutType.LANDSCAPE) ModuleVariant.A1 else ModuleVariant.A2)
            .setDataSource(buildModuleDataSource())

        // The start offset is always 0; only the count comes from the rail or the default.
        val (start, count) = getSizeParams()
        config.setSizeParams(start, count)
        config.setItems(buildEditorialItems())

        return config.build()
    }

    /**
     * Starts from the data source already on config, such as a parent's data source copied in by
     * fromParentConfig. When the rail has no usable MDS_Call, that data source is returned
     * unchanged.
     */
    open fun buildModuleDataSource(): DefaultModuleDataSource {
        val dataSourceBuilder = (config.build().dataSource as? DefaultModuleDataSource)
            ?.buildUpon()
            ?: DefaultModuleDataSource.Builder()

        getDataSourceMethod(rail)?.let {
            dataSourceBuilder.setRequest(ModuleDataSourceRequest(it.methodName))
                .setService(it.service)
                .setParams(buildModuleDataSourceParams(dataSourceBuilder))
        }
        return dataSourceBuilder.build()
    }

    /**
     * Get the data source params.
     */
    open fun buildModuleDataSourceParams(dataSourceBuilder: DefaultModuleDataSource.Builder): ModuleDataSourceParams {
        // By default this keeps the params already on the data source, or uses empty params if
        // there are none; subclasses override it to add their own params.
        return dataSourceBuilder.build().params ?: ModuleDataSourceParams()
    }

    /**
     * Get the size params required for all items.
     */
    open fun getSizeParams(): Pair<Int, Int> {
        // Worked examples with the default of 20: a limit of "10" gives 10; "abc" logs an error
        // and gives 20; a missing limit gives 20.
        val pageSize = rail?.properties?.get("limit")?.let {
            try {
                Integer.parseInt(it)
            } catch (e: Exception) {
                Log.e(TAG, "Invalid limit [$it] configured in Rails Builder." +
                        " Fallback to default [$defaultPageSize]")
                defaultPageSize
            }
        } ?: defaultPageSize
        // A negative limit such as "-5" falls back to defaultPageSize, while "0" is kept as 0.
        return 0 to if (pageSize < 0) {
            defaultPageSize
        } else {
            pageSize
        }
    }

    /**
     * Get all editorial items for this module.
     */
    open fun buildEditorialItems(): List<ModuleItem> {
        val moduleConfig = config.build()

        // Only non-collection modules that are not themselves view-all configs get a view-all
        // item.
        return if (moduleConfig.variety != ModuleVariety.COLLECTION && !isViewAllConfig) {
            // A missing view_all_position gives a null position, and an unparsable one gives
            // Int.MAX_VALUE.
            val viewAllPosition = try {
                rail?.properties?.get("view_all_position")?.toInt()
            } catch (e: Exception) {
                Log.e(TAG, "Invalid view_all_position [${rail?.properties?.get("view_all_position")}]" +
                        " configured in RailsBuilder")

                Int.MAX_VALUE
            }

            // The view-all config is derived from the config built so far and defaults to
            // COLLECTION; it is marked as a view-all config, so its own build adds no further
            // view-all item.
            val viewAllConfig = fromParentConfig(moduleConfig)
                .apply { (this as? DefaultModuleConfigBuilder)?.isViewAllConfig = true }
                .apply { rail?.let { withRail(it) } }
                .setDefaultVariety(ModuleVariety.COLLECTION)
                .build()

            // The list always holds exactly one item. Its collectionType is read from the config
            // built so far.
            listOf(
                ViewAllModuleItem(
                    action = ModuleItemAction.Builder()
                        .setType(ModuleItemAction.ModuleItemActionType.VIEW_ALL_CARD)
                        .setModuleConfig(viewAllConfig)
                        .build(),
                    position = viewAllPosition,
                    collectionType = config.build().collectionType
                )
            )
        } else {
            // Collections and view-all child configs get no editorial items.
            emptyList()
        }
    }

    companion object {
        val TAG = LogTag.makeTag(DefaultModuleConfigBuilder::class.java)
    }

}
