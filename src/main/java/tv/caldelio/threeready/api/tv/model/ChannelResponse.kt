/*
 * Exposes a loaded channel list together with its version string, which may be null.
 */
package tv.caldelio.threeready.api.tv.model

interface ChannelResponse {
    fun getVersionNumber(): String?
    fun getChannelList(): List<TvChannel>
}
