package tv.caldelio.threeready.data.dorsafen.railsbuilder.helper

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.gms.GmsProxy
import tv.caldelio.threeready.api.gms.model.AppInfo

/**
 * App specific data source builder.
 *
 * Builder that maps the raw rail items of type {@link RailItemContentType.NON_CONTENT_ITEM} into {@link AppInfo}.
 */
class AppDataSourceBuilder : DefaultDataSourceBuilder() {

    private val gmsProxy = Components.get(GmsProxy::class.java)

    override fun build(): DataSource<AppInfo> {
        // Reads the rail's own data items rather than itemsList, so the list given to fromList is
        // not what this builder uses.
        val appInfoList = rail?.dataItems?.let { gmsProxy.getAppFromRailItems(it) }
        if (appInfoList != null) {
            return DataSource(rail?.title, appInfoList.size, appInfoList, rail?.hasNext() == true)
        }

        // Reached when there is no rail or the proxy returned null; an empty list from the proxy
        // still yields a titled source.
        return getEmptyDataSource()
    }

    companion object {
        val TAG: String = LogTag.makeTag(AppDataSourceBuilder::class.java)
    }
}
