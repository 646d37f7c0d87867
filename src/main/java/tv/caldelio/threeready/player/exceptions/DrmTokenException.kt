/*
 * Playback reported exception for DRM token failures, carrying the playback URL.
 */
package tv.caldelio.threeready.player.exceptions

class DrmTokenException(message: String?, cause: Throwable?, playbackUrl: String?) : PlaybackReportedException(message, cause, playbackUrl)
