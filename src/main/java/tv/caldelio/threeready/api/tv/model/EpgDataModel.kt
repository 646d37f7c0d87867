package tv.caldelio.threeready.api.tv.model

/**
 * EPG model which contains the broadcast of the channel.
 */

interface EpgDataModel {
    /**
     * Get broadcasts related to this data model.
     *
     * @return List of broadcasts.
     */
    val broadcasts: List<Broadcast?>?

    val channelId: String?
}
