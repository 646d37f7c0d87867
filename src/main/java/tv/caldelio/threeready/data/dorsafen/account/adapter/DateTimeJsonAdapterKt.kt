@file:JvmName("DateTimeJsonAdapterKt")

package tv.caldelio.threeready.data.dorsafen.account.adapter

/**
 * Tag used for logging.
 */
internal val TAG = DateTimeJsonAdapter::class.java.canonicalName
