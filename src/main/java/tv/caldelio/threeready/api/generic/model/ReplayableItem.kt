package tv.caldelio.threeready.api.generic.model

/**
 * Interface for items that have an availability in future, past, now or deeplink only.
 */
interface ReplayableItem {

    /**
     * Any other item who are not future, never past always now
     */
    fun isNow(): Boolean

    /**
     * Any item which availability ends in past, they are currently not available.
     */
    fun isPast(): Boolean

    /**
     * Any item which availability starts in the future, needs to be scheduled or they can be deeplinks
     * to the future of a 3rd party application
     */
    fun isFuture(): Boolean

    /**
     * @return True if the current item is deeplink, meaning will play on different application.
     */
    fun isDeeplink(): Boolean

    /**
     * @return True if replay is enabled for the item.
     */
    fun isReplayEnabled(): Boolean

    /**
     * @return True if the item available for start over.
     */
    fun canStartOver(): Boolean

    /**
     * @return True if the item can be replayed.
     */
    fun canReplay(): Boolean
}
