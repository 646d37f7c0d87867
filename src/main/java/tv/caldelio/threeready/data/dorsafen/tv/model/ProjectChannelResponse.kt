package tv.caldelio.threeready.data.dorsafen.tv.model

import tv.caldelio.threeready.api.tv.model.ChannelResponse

/**
 * Response of the list channels tv service API.
 *
 */
data class ProjectChannelResponse(
    private val version: String,
    private val channels: List<ProjectChannel>
) : ChannelResponse {

    /**
     * @return The version number of the channel list response
     */
    override fun getVersionNumber(): String {
        // Returns the version string exactly as received, without parsing it.
        return version
    }

    /**
     * @return The channel list.
     */
    override fun getChannelList(): List<ProjectChannel> {
        // Returns the list held by this response, in response order.
        return channels
    }
}
