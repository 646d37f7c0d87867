package dorsafen.otv.upi;

import java.util.Locale;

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

    // Encode types 4 and 6 swap places in the output, and any value not listed maps to 1000.
    switch (track.getEncodeType())
    {
      case 0:
        textType = 0;
        break;
      case 1:
        textType = 1;
        break;
      case 2:
        textType = 2;
        break;
      case 3:
        textType = 3;
        break;
      case 4:
        textType = 6;
        break;
      case 5:
        textType = 5;
        break;
      case 6:
        textType = 4;
        break;
      default:
        textType = 1000;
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
    // Starts at 1000, so any encode type other than 0 or 1 stays at 1000, because the switch has
    // no default.
    int videoType = 1000;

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
      case 0:
        videoType = 0;
        break;
      case 1:
        videoType = 1;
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
      case -3400:
        errorCode = 5022;
        errorString = "Content token not available";
        break;
      case -3300:
        errorCode = 9000;
        // Only for this code is the description looked up from xExtra; every other case uses fixed
        // text.
        errorString = OTVThumbnailError.getErrorString(xExtra);
        break;
      case -3100:
        errorCode = 5020;
        errorString = "SSP error";
        break;
      case -3000:
        errorCode = 5021;
        errorString = "CONNECT error";
        break;
      case -3200:
        errorCode = 5001;
        errorString = "Provisioning error";
        break;
      case -110:
        errorCode = 3002;
        errorString = "Network response timeout";
        break;
      case -1356:
        errorCode = 5002;
        errorString = "DRM type not supported";
        break;
      case -1359:
        errorCode = 5003;
        errorString = "DRM license session failure";
        break;
      case -1358:
        errorCode = 5004;
        errorString = "License key expired";
        break;
      case -1355:
        errorCode = 5008;
        errorString = "Content Decryption error";
        break;
      case -1360:
        errorCode = 5005;
        errorString = "DRM Scheme data missing";
        break;
      case -1361:
        errorCode = 5009;
        errorString = "Non-specified DRM session failure";
        break;
      case -1004:
        errorCode = 1002;
        errorString = "Source not found";
        break;
      case -1010:
        errorCode = 1001;
        errorString = "Source is not supported";
        break;
      case -1007:
        errorCode = 1003;
        errorString = "Manifest error";
        break;
      case 200:
        errorCode = 2005;
        errorString = "Stream format not valid for progressive playback";
        break;
      case -1352:
        errorCode = 6001;
        errorString = "SSM Setup error";
        break;
      case -1354:
        errorCode = 6002;
        errorString = "SSM TearDown error";
        break;
      case -1357:
        errorCode = 2001;
        errorString = "Decoder error";
        break;
      case 100:
        errorCode = 1000;
        errorString = "Unknown error";
        break;
      default:
        errorCode = 2100;
        errorString = "Unknown media error";
        break;
    }

    // The original xWhat and xExtra are kept alongside the mapped code, so detail is still there
    // when the fallback code 2100 is used.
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
      case 1:
        return "DASH";
      case 0:
        return "HLS";
      case 2:
        return "MP4";
      default:
        return "Unknown";
    }
  }
}
