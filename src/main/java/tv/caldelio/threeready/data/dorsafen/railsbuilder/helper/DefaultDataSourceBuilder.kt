/*
 * Holds the shared builder state that subclasses read in build: the rail, the channels map and the
 * section items. Each setter returns the same instance so calls can be chained, and on its own
 * this builder always builds an empty data source.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.railsbuilder.model.Rail
import tv.caldelio.threeready.api.railsbuilder.model.RailsSectionItem
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * Default implementation for a DataSourceBuilder.
 * Initializes a default empty data source.
 */
open class DefaultDataSourceBuilder : DataSourceBuilder {
    protected var rail: Rail? = null
    /**
     * The map starts empty, so a builder that is never given a map cannot resolve any channel.
     */
    protected var channelsMap: Map<String, TvChannel> = HashMap()
    protected var itemsList: MutableList<RailsSectionItem> = ArrayList()

    override fun withRail(rail: Rail?): DataSourceBuilder {
        this.rail = rail
        return this
    }

    override fun withChannelsMap(channelsMap: Map<String, TvChannel>): DataSourceBuilder {
        this.channelsMap = channelsMap
        return this
    }

    override fun fromList(list: MutableList<RailsSectionItem>): DataSourceBuilder {
        // The caller's list is kept by reference, not copied.
        this.itemsList = list
        return this
    }

    override fun build(): DataSource<*> {
        return getEmptyDataSource<Any?>()
    }

    /**
     * The result has a count of 0 but still carries the rail's title and hasNext flag. With no
     * rail set, the title is null and hasNext is false.
     */
    protected fun <T> getEmptyDataSource(): DataSource<T> {
        return DataSource(rail?.title, 0, emptyList<T>(), rail?.hasNext() == true)
    }
}
