package dorsafen.otv.upi;

import android.media.MediaPlayer;

import java.util.Locale;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.OTVTrackInfo;
import dorsafen.otv.sdk.thumbnail.OTVThumbnailError;
import dorsafen.otv.upi.IOTVUPIEventListener.TrackInfo;

/**
 * Helper class with several utility methods.
 *
 * Methods include:
 * <ul>
 * <li>Parsing for different type OTVTrackInfos to a {@link IOTVUPIEventListener.TrackInfo}
 * TrackInfo.</li>
 * <li>Converting error codes, as reported by the Media Playout to a UPI error.</li>
 * <li>Generating human readable string values.</li>
 * </ul>
 */
public class OTVUPIUtil
{
  // Constants -------------------------------------------------------------------------------------
  private static final String TRACK_FORMAT_TEMPLATE = "Track %d";

  // Constructors ----------------------------------------------------------------------------------
  private OTVUPIUtil() {}

  // Public Methods // Getters // Setters ----------------------------------------------------------
  /**
   * Convert a text {@link OTVTrackInfo} to a {@link TrackInfo}.
   *
   * @param track the text {@link OTVTrackInfo} we want to convert
   * @param trackIndex the numeric index of this track
   *
   * @return The converted {@link TrackInfo}.
   *
   * @see IOTVUPIEventListener
   */
  public static TrackInfo parseTextTrack(OTVTrackInfo track, int trackIndex)
  {
    String[] textCharacteristics;
    int textType;
    String textTrackName = "";

    // Lowercased before splitting, so every characteristic passed on is lowercase.
    String textCharacteristicsString = track.getCharacteristics().toLowerCase();

    if (track.getName().isEmpty())
    {
      // The pre-increment makes the default names start at 1, so index 0 becomes "Track 1".
      // Locale.ENGLISH keeps the digits ASCII on every device locale.
      textTrackName = String.format(Locale.ENGLISH, TRACK_FORMAT_TEMPLATE, ++trackIndex);
    }
    else
    {
      textTrackName = track.getName();
    }

    switch (track.getEncodeType())
    {
      case OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_DVB_BITMAP:
        textType = TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_DVB_BITMAP;
        break;
      case OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_608:
        textType = TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_608;
        break;
      case OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_708:
        textType = TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_708;
        break;
      case OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_ID3:
        textType = TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_ID3;
        break;
      case OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT:
        textType = TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT;
        break;
      case OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SRT:
        textType = TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SRT;
        break;
      case OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SMPTE:
        textType = TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SMPTE;
        break;
      default:
        textType = TrackInfo.TRACK_ENCODING_TYPE_UNKNOWN;
        break;
    }

    if (textCharacteristicsString.isEmpty())
    {
      textCharacteristics = new String[0];
    }
    else
    {
      // Split on commas with no trimming, so "a, b" gives "a" and " b". Trailing empty entries are
      // dropped by String.split.
      textCharacteristics = textCharacteristicsString.split(",");
    }

    return new TrackInfo(track.getLanguage(), textTrackName, textType, textCharacteristics);
  }

  /**
   * Convert an audio {@link OTVTrackInfo} to a {@link TrackInfo}.
   *
   * @param track the audio {@link OTVTrackInfo} we want to convert
   * @param trackIndex the numeric index of this track
   *
   * @return The converted {@link TrackInfo}.
   *
   * @see IOTVUPIEventListener
   */
  public static TrackInfo parseAudioTrack(OTVTrackInfo track, int trackIndex)
  {
    String[] audioCharacteristics;
    String audioCharacteristicsString = track.getCharacteristics().toLowerCase();
    int audioType;
    String audioTrackName = "";

    if (track.getName().isEmpty())
    {
      audioTrackName = String.format(Locale.ENGLISH, TRACK_FORMAT_TEMPLATE, ++trackIndex);
    }
    else
    {
      audioTrackName = track.getName();
    }

    // Only the exact "public.accessibility.describes-video" characteristic is kept. Any other
    // value, even a list that contains it, gives an empty array.
    if (audioCharacteristicsString.isEmpty())
    {
      audioCharacteristics = new String[0];
    }
    else if (audioCharacteristicsString.equalsIgnoreCase("public.accessibility.describes-video"))
    {
      audioCharacteristics = new String[1];
      audioCharacteristics[0] = "public.accessibility.describes-video";
    }
    else
    {
      audioCharacteristics = new String[0];
    }

    // Encode types 1, 2 and 3 map to 3, 1 and 2, and any other value maps to 1000.
    switch (track.getEncodeType())
    {
      case 0:
        audioType = 0;
        break;
      case 1:
        audioType = 3;
        break;
      case 2:
        audioType = 1;
        break;
      case 3:
        audioType = 2;
        break;
      default:
        audioType = 1000;
        break;
    }

    return new TrackInfo(track.getLanguage(), audioTrackName, audioType, audioCharacteristics);
  }

  /**
   * Convert a video {@link OTVTrackInfo} to a {@link TrackInfo}.
   *
   * @param track the video {@link OTVTrackInfo} we want to convert
   * @param trackIndex the numeric index of this track
   *
   * @return The converted {@link TrackInfo}.
   *
   * @see IOTVUPIEventListener
   */
  public static TrackInfo parseVideoTrack(OTVTrackInfo track, int trackIndex)
  {
    String videoTrackName;
    // Starts at unknown, so any encode type other than AVC or HEVC stays unknown, because the
    // switch has no default.
    int videoType = TrackInfo.TRACK_ENCODING_TYPE_UNKNOWN;

    if (track.getName().isEmpty())
    {
      videoTrackName = String.format(Locale.ENGLISH, TRACK_FORMAT_TEMPLATE, ++trackIndex);
    }
    else
    {
      videoTrackName = track.getName();
    }

    // This switch has no default case; its fallback is the value set when videoType was declared
    // above.
    switch (track.getEncodeType()){
      case OTVTrackInfo.VIDEO_TRACK_ENCODING_TYPE_AVC:
        videoType = TrackInfo.VIDEO_TRACK_ENCODING_TYPE_AVC;
        break;
      case OTVTrackInfo.VIDEO_TRACK_ENCODING_TYPE_HEVC:
        videoType = TrackInfo.VIDEO_TRACK_ENCODING_TYPE_HEVC;
        break;
    }

    // Video tracks always carry an empty characteristics array.
    return new TrackInfo(track.getLanguage(), videoTrackName, videoType, new String[]{});
  }

  /**
   * Convert an Error as reported by the Media Playout to an {@link OTVUPIError}.
   *
   * @param xWhat the error code as reported by the Media Playout
   * @param xExtra another descriptive error code as reported by the Media Layer
   *
   * @return {@link OTVUPIError} with our error codes and provided description
   *
   * @see OTVUPIError
   */
  public static OTVUPIError convert2UPIError(int xWhat, int xExtra)
  {
    int errorCode;
    String errorString;

    switch (xWhat)
    {
      case OTVMediaPlayer.MEDIA_ERROR_CONTENT_TOKEN:
        errorCode = OTVUPIError.ERROR_DRM_CONTENT_TOKEN;
        errorString = "Content token not available";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_THUMBNAIL:
        errorCode = OTVUPIError.ERROR_THUMBNAIL;
        // Only for this code is the description looked up from xExtra; every other case uses fixed
        // text.
        errorString = OTVThumbnailError.getErrorString(xExtra);
        break;
      case OTVMediaPlayer.MEDIA_ERROR_SSP:
        errorCode = OTVUPIError.ERROR_DRM_MANAGEMENT_SSP;
        errorString = "SSP error";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_CONNECT:
        errorCode = OTVUPIError.ERROR_DRM_MANAGEMENT_CONNECT;
        errorString = "CONNECT error";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_PROVISION:
        errorCode = OTVUPIError.ERROR_DRM_PROVISIONING;
        errorString = "Provisioning error";
        break;
      case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
        errorCode = OTVUPIError.ERROR_NETWORK_RESPONSE_TIMEOUT;
        errorString = "Network response timeout";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED:
        errorCode = OTVUPIError.ERROR_DRM_TYPE_NOT_SUPPORTED;
        errorString = "DRM type not supported";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_LICENSE_SESSION_FAILURE:
        errorCode = OTVUPIError.ERROR_DRM_INSTANCE_CREATION_FAILURE;
        errorString = "DRM license session failure";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_LICENSE_KEY_EXPIRED:
        errorCode = OTVUPIError.ERROR_DRM_LICENSE_EXPIRED;
        errorString = "License key expired";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE:
        errorCode = OTVUPIError.ERROR_DRM_CONTENT_DECRYPTION;
        errorString = "Content Decryption error";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE:
        errorCode = OTVUPIError.ERROR_DRM_LICENSE_DATA_ERROR;
        errorString = "DRM Scheme data missing";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE:
        errorCode = OTVUPIError.ERROR_DRM_MANAGEMENT_NON_SPECIFIED;
        errorString = "Non-specified DRM session failure";
        break;
      case MediaPlayer.MEDIA_ERROR_IO:
        errorCode = OTVUPIError.ERROR_SOURCE_NOT_FOUND;
        errorString = "Source not found";
        break;
      case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
        errorCode = OTVUPIError.ERROR_SOURCE_NOT_SUPPORTED;
        errorString = "Source is not supported";
        break;
      case MediaPlayer.MEDIA_ERROR_MALFORMED:
        errorCode = OTVUPIError.ERROR_SOURCE_MANIFEST_ERROR;
        errorString = "Manifest error";
        break;
      case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
        errorCode = OTVUPIError.ERROR_MEDIA_INVALID_STREAM_FORMAT;
        errorString = "Stream format not valid for progressive playback";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE:
        errorCode = OTVUPIError.ERROR_SSM_SETUP;
        errorString = "SSM Setup error";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE:
        errorCode = OTVUPIError.ERROR_SSM_TEARDOWN;
        errorString = "SSM TearDown error";
        break;
      case OTVMediaPlayer.MEDIA_ERROR_DECODER_ERROR:
        errorCode = OTVUPIError.ERROR_MEDIA_DEMUX_DECODE_ERROR;
        errorString = "Decoder error";
        break;
      case 100:
        errorCode = OTVUPIError.ERROR_UNKNOWN;
        errorString = "Unknown error";
        break;
      default:
        errorCode = OTVUPIError.ERROR_MEDIA_UNKNOWN;
        errorString = "Unknown media error";
        break;
    }

    // The original xWhat and xExtra are kept alongside the mapped code, so detail is still there
    // when the fallback code ERROR_MEDIA_UNKNOWN is used.
    return new OTVUPIError(errorCode, xWhat, xExtra, errorString);
  }

  /**
   * Determine if the source is of type SSM.
   *
   * @param xSource the source to check
   *
   * @return true if the source is SSM.
   */
  public static boolean isSSMSource(OTVUPISource xSource)
  {
    OTVUPISource.Drm drm = xSource.getDrm();

    // Both the DRM type and the SSM server URL must be non-empty. This throws NullPointerException
    // if either getter returns null.
    return drm != null && !drm.getType().isEmpty() && !drm.getSsmServerURL().isEmpty();
  }

  /**
   * Check if a SSMSyncTeardown should be performed.
   *
   * @param xCurrentSource the source currently being played
   * @param xNextSource the next source
   *
   * @return true if a SSMSyncTeardown should be performed
   */
  public static boolean shouldSSMSyncTeardown(OTVUPISource xCurrentSource, OTVUPISource xNextSource)
  {
    // A teardown is only reported when both sources use SSM and their src values match, ignoring
    // case.
    return isSSMSource(xCurrentSource) && isSSMSource(xNextSource) &&
            xCurrentSource.getSrc().equalsIgnoreCase(xNextSource.getSrc());
  }

  /**
   * Returns a human-readable name of a content type value.
   *
   * @param xType the content type value
   *
   * @return the content type in plain string. (ex. "DASH", "HLS", or "MP4")
   */
  public static String getContentTypeString(int xType)
  {
    switch (xType)
    {
      case OTVContentType.CONTENT_TYPE_DASH:
        return "DASH";
      case OTVContentType.CONTENT_TYPE_HLS:
        return "HLS";
      case OTVContentType.CONTENT_TYPE_PROGRESSIVE_MP4:
        return "MP4";
      default:
        return "Unknown";
    }
  }
}
