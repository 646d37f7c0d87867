/*
 * Declares the fluent contract for turning a rail into a ModuleConfig. The companion object picks
 * the concrete builder to use. fromRail reads the content type and data source method from the
 * rail's properties and seeds the builder with the rail id. fromParentConfig reuses the parent's
 * type and service and copies the parent config into the new builder. In both cases
 * getModuleConfigBuilder chooses the notification, channels, search or default builder.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService
import tv.caldelio.threeready.api.config.model.module.ModuleVariety
import tv.caldelio.threeready.api.railsbuilder.model.ModuleDataSourceMethod
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType
import tv.caldelio.threeready.api.railsbuilder.model.Rail

/**
 * Builds module configurations from rails.
 */
interface ModuleConfigBuilder {

    /**
     * Add rail dom to produce DataSource
     */
    fun withRail(rail: Rail): ModuleConfigBuilder

    /**
     * Set the type for the built project content type
     */
    fun setType(type: ProjectContentType): ModuleConfigBuilder

    /**
     * Set the parent id for the built components.
     */
    fun setParentId(parentId: String?): ModuleConfigBuilder

    /**
     * Set the default variety.
     * Overridden by value from rail.
     */
    fun setDefaultVariety(variety: ModuleVariety): ModuleConfigBuilder

    /**
     * Set the default page size.
     * Overridden by value from rail.
     */
    fun setDefaultPageSize(size: Int = DEFAULT_STRIPE_PAGE_SIZE): ModuleConfigBuilder

    /**
     * Build the module config.
     */
    fun build(): ModuleConfig

    companion object {
        /**
         * Page size used when neither the caller nor the rail's "limit" supplies one.
         */
        const val DEFAULT_STRIPE_PAGE_SIZE = 20

        @JvmStatic
        fun fromRail(rail: Rail): ModuleConfigBuilder {
            val projectContentType = getContentType(rail.properties)
            val methodDef = getDataSourceMethod(rail)

            // No parent config is passed here, so the builder starts empty under the rail id.
            return getModuleConfigBuilder(projectContentType, methodDef?.service, null, rail.id)
                .withRail(rail)
                .setType(projectContentType)
        }

        @JvmStatic
        fun fromParentConfig(parentConfig: ModuleConfig): ModuleConfigBuilder {
            // No content id is passed, so the new builder is a copy of the parent made with
            // buildUpon() and keeps the parent's fields.
            return getModuleConfigBuilder(parentConfig.type, parentConfig.dataSource?.service, parentConfig, null)
        }

        /**
         * An empty MDS_Call value is treated as absent and is never looked up.
         */
        fun getDataSourceMethod(rail: Rail?): ModuleDataSourceMethod? {
            return rail?.properties
                ?.get("MDS_Call")
                ?.takeIf(String::isNotEmpty)
                ?.let(ModuleDataSourceMethod::getByMethodName)
        }

        /**
         * Returns UNKNOWN when the map is null, has no "ContentType" key, or getByName returns
         * null.
         */
        fun getContentType(properties: Map<String, String>?): ProjectContentType {
            return properties
                ?.get("ContentType")
                ?.let(ProjectContentType::getByName)
                ?: ProjectContentType.UNKNOWN
        }

        private fun getModuleConfigBuilder(
            projectContentType: ProjectContentType,
            dataSourceService: ModuleDataSourceService?,
            parentConfig: ModuleConfig?,
            contentId: String?
        ): ModuleConfigBuilder {
            // Four cases: with an id and a parent it uses parent.buildUpon(id); with an id only,
            // Builder(id); with a parent only, parent.buildUpon(); with neither, an empty Builder.
            val config = contentId
                ?.let { parentConfig?.buildUpon(it) ?: ModuleConfig.Builder(it) }
                ?: parentConfig?.buildUpon()
                ?: ModuleConfig.Builder()

            // Content type is checked before the service, so a notification or channels rail never
            // gets the search builder, even when its service is SEARCH.
            return when {
                projectContentType == ProjectContentType.ANDROID_NOTIFICATION -> {
                    NotificationModuleConfigBuilder(config)
                }
                projectContentType == ProjectContentType.CHANNELS_API -> {
                    AtvChannelModuleConfigBuilder(config)
                }
                dataSourceService == ModuleDataSourceService.SEARCH -> {
                    SearchModuleConfigBuilder(config)
                }
                else -> DefaultModuleConfigBuilder(config)
            }
        }
    }
}
