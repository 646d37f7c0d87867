/*
 * Keeps the latest entitlement map from EntitlementsObservable and answers synchronous queries
 * about it. The init block subscribes at construction: work runs on the io scheduler and each map
 * is pushed into the subject on the main thread. Every query reads the subject's current value and
 * splits it by product type into subscriptions and capabilities. Until the first map arrives the
 * value is null, so the getters return empty maps and every has-check returns false. A stream
 * error is only logged.
 */
package tv.caldelio.threeready.data.dorsafen.account

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import tv.caldelio.threeready.api.account.model.Entitlement
import tv.caldelio.threeready.api.account.model.Entitlement.CapabilityType
import tv.caldelio.threeready.api.account.model.Entitlement.ProductType
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.data.dorsafen.config.observable.EntitlementsObservable

class ProjectEntitlementCache(
    val context: Context
) {

    /**
     * Holds only the most recent map; later emissions replace earlier ones wholesale.
     */
    private val behaviorSubject: BehaviorSubject<Map<String, Entitlement>> = BehaviorSubject.create()
    init {
        Observable.create(EntitlementsObservable(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(behaviorSubject::onNext
                ) { error -> Log.e(TAG, "Could not get the entitlements.", error) }
    }

    fun getEntitlements(): Map<String, Entitlement> {
        // Builds a new filtered map on each call, so callers get a snapshot, not a live view.
        return behaviorSubject.value?.filter { it.value.productType == ProductType.SUBSCRIPTION } ?: emptyMap()
    }

    fun getCapabilities(): Map<String, Entitlement> {
        return behaviorSubject.value?.filter { it.value.productType == ProductType.CAPABILITY } ?: emptyMap()
    }

    fun hasActiveEntitlement(productId: String): Boolean {
        val entitlement = getEntitlements()[productId]
        // A known product id still fails unless both the subscribed and active flags are true.
        return entitlement != null && entitlement.isSubscribed && entitlement.isActive
    }

    fun hasCapability(capabilityType: CapabilityType): Boolean {
        return getCapabilities().any {
            it.value.capabilityType == capabilityType
                    && it.value.isSubscribed
                    && it.value.isActive
        }
    }

    /**
     * With no arguments, contains is false for every entry, so the result is false.
     */
    fun hasAnyCapability(vararg capabilityTypes: CapabilityType): Boolean {
        return getCapabilities().any {
            capabilityTypes.contains(it.value.capabilityType)
                    && it.value.isSubscribed
                    && it.value.isActive
        }
    }
}
