/*
 * Log tag used when the entitlement stream reports an error.
 */
@file:JvmName("ProjectEntitlementCacheKt")

package tv.caldelio.threeready.data.dorsafen.account

import tv.caldelio.threeready.api.generic.helper.LogTag

internal val TAG = LogTag.makeTag(ProjectEntitlementCache::class.java)
