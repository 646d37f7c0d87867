/*
 * Builds DRM license request headers as a Single. Each subscription copies two fixed octet-stream
 * headers and, for a non-blank DRM id, adds the DrmProxy content token as nv-authorizations when
 * that token is not blank.
 */
package tv.caldelio.threeready.playerDorsafen.drm

import io.reactivex.Single

import java.io.IOException

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.playback.DrmHandler
import tv.caldelio.threeready.api.playback.DrmProxy
import tv.caldelio.threeready.api.playback.model.drm.DorsafenContentTokenResponse

/**
 * Builds the DRM license request headers, adding the content token when a DRM id is given.
 */
class ProjectDrmHandler: DrmHandler {
    private val drmHeaders = mutableMapOf(
        Pair("Accept", "application/octet-stream"),
        Pair("Content-Type", "application/octet-stream")
    )

    private var drmProxy = Components.get(DrmProxy::class.java)

    override fun getDrmHeadersForStreamLicense(drmId: String): Single<Map<String, String>> =
        Single.create<Map<String, String>> { emitter ->
            try {
                // A fresh copy per call keeps a token out of the shared base map.
                val headers: MutableMap<String, String> = HashMap(drmHeaders)
                // A blank id skips the token fetch, so only Accept and Content-Type are emitted.
                if (!StringUtils.isBlank(drmId)) {
                    val tokenResponse: DorsafenContentTokenResponse = drmProxy.getContentToken(drmId)
                    val contentToken = tokenResponse.contentToken
                    if (!StringUtils.isBlank(contentToken)) {
                        headers["nv-authorizations"] = contentToken
                    }
                }
                emitter.onSuccess(headers)
            } catch (e: IOException) {
                emitter.onError(e)
            }
        }
}
