package tv.caldelio.threeready.data.netflix

import android.content.Context
import io.reactivex.Observable
import tv.caldelio.lib.di.Component
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.netflix.model.RecTile
import tv.caldelio.threeready.data.netflix.observable.NetflixRecommendationObservable

/**
 * Handler class for Netflix genre requests.Emit the Data sources for the application.
 *
 */
class NetflixHandler(private val mContext: Context) : Component {

    companion object {
        const val GROUP_TYPE = "groupType"
    }

    /**
     * Keyed by the group type filter list; a null key groups all requests that have no params or
     * no such filter.
     */
    private val mRecommendationObservableMap: MutableMap<List<String>?, Observable<DataSource<RecTile>>> = hashMapOf()

    fun getRecommendations(params: ModuleDataSourceParams?): Observable<DataSource<RecTile>> {
        val groupType = params?.getFilterList(GROUP_TYPE)

        // A repeated group type gets the same stored shared observable back as the first call.
        if (mRecommendationObservableMap.containsKey(groupType)) {
            return mRecommendationObservableMap[groupType]!!
        }

        val observable = Observable.create(
            NetflixRecommendationObservable(mContext, groupType)
        ).share()
        mRecommendationObservableMap[groupType] = observable

        // share() connects on the first subscriber and disconnects when the last one leaves.
        return observable
    }
}
