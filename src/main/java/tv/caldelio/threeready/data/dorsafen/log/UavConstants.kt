/*
 * Defines the string keys under which activity and playback values are stored in the maps sent to
 * the UAV backend, plus one event value. Several keys share their string with another constant.
 */
package tv.caldelio.threeready.data.dorsafen.log

/**
 * Same string as KEY_CONTENT_SOURCE, so a map filled through both constants keeps a single
 * contentSource entry, and the later write wins.
 */
const val KEY_HEARTBEAT_CONTENT_SOURCE = "contentSource"
const val KEY_HEARTBEAT_CONTENT_TYPE = "contentType"
/**
 * Equals KEY_EDITORIAL_ID. In the same way, the heartbeat position and content type keys equal
 * KEY_POSITION and KEY_CONTENT_TYPE, with the same single-entry effect.
 */
const val KEY_HEARTBEAT_EDITORIAL_ID = "editorialID"
const val KEY_HEARTBEAT_POSITION = "position"
const val KEY_HEARTBEAT_RECORDING_ID = "recordingId"
const val KEY_PLAYER_TYPE_VERSION = "playerTypeVersion"
const val KEY_PLAYBACK_PROGRESS = "playbackProgress"
/**
 * The metrics reporter stores its accumulated buffering time here, in milliseconds, as a decimal
 * string.
 */
const val KEY_BUFFER_DURATION = "bufferedDuration"
const val KEY_START_POSITION = "startPosition"
const val KEY_BITRATE_SELECTED = "selectedBitrate"
const val KEY_STOP_POSITION = "stopPosition"
const val KEY_ERROR_MESSAGE = "errorMsg"
const val KEY_ACCOUNT_ID = "accountId"
const val KEY_ACTIVITY_START = "activityDateTime"
const val KEY_AVAILABLE_BITRATE = "availableBitrates"
const val KEY_AVERAGE_DOWNLOAD_BITRATE = "downloadBitrateAverage"
const val KEY_APP_NAME = "appName"
const val KEY_APP_REFERENCE = "appReference"
const val KEY_APP_SESSION_ID = "appSessionId"
const val KEY_BYTES_DOWNLOADED = "bytesDownloaded"
const val KEY_CONTENT_SOURCE = "contentSource"
const val KEY_CONTENT_TYPE = "contentType"
const val KEY_CONTENT_URI = "uri"
const val KEY_DEEPLINK_ID = "deepLinkid"
const val KEY_DEEPLINK_PROVIDER_ID = "deeplinkProviderId"
const val KEY_DEPTH = "depth"
const val KEY_DEVICE_ID = "deviceId"
const val KEY_DOWNLOAD_BITRATE = "downloadBitrate"
const val KEY_DROPPED_VIDEO_FRAMES = "droppedVideoFrames"
const val KEY_EDITORIAL_ID = "editorialID"
const val KEY_ERROR_CODE = "errorCode"
const val KEY_KEY = "key"
const val KEY_METADATA = "metadata"
const val KEY_NAME = "name"
const val KEY_POSITION = "position"
const val KEY_PROGRAMME_ID = "programmeId"
const val KEY_PROVIDER_RESOURCE_ID = "providerResourceId"
const val KEY_RAIL_ID = "railId"
const val KEY_SECTION_ID = "sectionId"
const val KEY_SERIES_ID = "seriesId"
const val KEY_SESSION_ID = "sessionId"
const val KEY_SOURCE = "source"
const val KEY_STREAM_BITRATE = "streamBitrate"
const val KEY_TECHNICAL_ID = "technicalId"
const val KEY_TEMPLATE_ID = "templateId"
const val KEY_TIMESTAMP = "timestamp"
const val KEY_TOTAL_VIDEO_FRAMES = "totalVideoFrames"
const val KEY_USER_ID = "userId"

const val VALUE_PLAYER_ERROR = "playerError"
