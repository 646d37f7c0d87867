package tv.caldelio.threeready.api.playback

import io.reactivex.Single

import tv.caldelio.lib.di.Component

/**
 * Supplies the headers to send when requesting a DRM license for a stream.
 */
interface DrmHandler : Component {

    /**
     * Request the license headers for a specific stream identified by it's DRM id.
     *
     * @param drmId The identifier of the DRM content.
     * @return A map of all the headers that needs to be send to get a valid license.
     */
    fun getDrmHeadersForStreamLicense(drmId: String): Single<Map<String, String>>
}
