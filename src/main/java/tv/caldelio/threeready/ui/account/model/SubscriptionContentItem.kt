/*
 * Groups a list of items with a title and a stripe height.
 */
package tv.caldelio.threeready.ui.account.model

data class SubscriptionContentItem <T>(
	 val content: List<T>, val title: String, val stripeHeight: Int)
