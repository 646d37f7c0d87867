/*
 * Builds a thumbnail playlist from a JSON index at a URL. parse downloads the index, keeps its
 * directory in baseUrl and its isEnded flag in isLive, then downloads each listed WebVTT segment
 * relative to baseUrl and hands it to parseWebvtt. parseWebvtt reads those two fields, so it
 * depends on parse having set them first, and it appends into one shared list. A finished stream
 * yields one thumbnail per cue, timed from the cue text. A live stream yields one thumbnail per
 * segment, timed from that segment's programDateTime and duration.
 */
package dorsafen.otv.sdk.harmonicthumbnails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.utility.SimpleHttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HarmonicThumbnailParser {
    private static final String TAG = "OTVHarmonicParser";
    private boolean isLive;
    private String baseUrl = "";
    /**
     * JSON keys read from the index and from each segment entry.
     */
    private static final String HARMONIC_TARGET_DURATION_IN_SECS = "targetDurationInSec";
    private static final String HARMONIC_IS_ENDED = "isEnded";
    private static final String HARMONIC_SEGMENT_LIST = "segmentList";
    private static final String HARMONIC_WEBVTT_SEGMENT_URL = "segmentUrl";

    /**
     * Static, so these header maps are shared by every parser instance.
     */
    static Map<String, String> requestHeaders;
    static {
        requestHeaders = new HashMap<>();
        requestHeaders.put("Content-Type", "application/json");
    }
    static Map<String, String> webvttHeaders;

    static {
        webvttHeaders = new HashMap<>();
        webvttHeaders.put("Content-Type", "text/vtt");
    }

    // Converts "HH:mm:ss.SSS" to milliseconds to get the thumbnail position and duration
    private long convertToMs(String time)
    {
        // Example: "00:01:02.500" splits into "00", "01" and "02.500", giving (0 + 60 + 2) * 1000
        // + 500 = 62500. The input needs three colon-separated fields and a fractional part, or
        // the indexing or parsing throws. The trim calls drop the spaces that sit around "-->".
        String[] units = time.split(":");
        String[] secsAndMillisec = units[2].split("[.]");
        long hours = Integer.parseInt(units[0].trim());
        long minutes = Integer.parseInt(units[1].trim());
        long seconds = Integer.parseInt(secsAndMillisec[0].trim());
        long millisec = Integer.parseInt(secsAndMillisec[1].trim());

        return (((hours * 60) * 60) + (minutes * 60) + seconds) * 1000 + millisec;
    }
    //Extract the location to crop the image and the corresponding time range
    private void parseWebvtt(String webvtt, long targetDurationInMs, String programDateTime, List<HarmonicThumbnail> thumbnails) {
        // Split the webvtt into its lines
        String[] splitWebvtt = webvtt.split("\n");
        // Check if the webvtt is live or not
        if(! isLive) {
            for(int i = 0; i <= (splitWebvtt.length - 4)/2 ; i++) {
                String[] timeLines = splitWebvtt[(i*2) + 2].split("-->");
                // The part before "#xywh=" is a URL relative to baseUrl. The part after it becomes
                // the location.
                String[] locationUrl = splitWebvtt[(i*2) + 3].split("#xywh=");
                HarmonicThumbnail thumbnailObj = new HarmonicThumbnail(convertToMs(timeLines[0]),
                                                                       convertToMs(timeLines[1]),
                                                                       baseUrl + locationUrl[0],
                                                                       locationUrl.length > 1 ? locationUrl[1] : null);
                thumbnails.add(thumbnailObj);
            }
        }
        else {
            // When programDateTime is null or does not match the pattern, the error is logged and
            // startTime stays 0. The thumbnail then covers 0 to the duration.
            long startTime = 0;
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            try {
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                startTime = utcFormat.parse(programDateTime).getTime();
            } catch (ParseException e) {
                OTVLog.e(TAG, "Parser exception in time calculation for Live", e);
            } catch (NullPointerException nullPointerException) {
                OTVLog.e(TAG, "Null pointer exception in time calculation for Live", nullPointerException);
            }
            long endTime = startTime + targetDurationInMs;
            String thumbnailUrlID = splitWebvtt.length > 3 ? splitWebvtt[3] : "";
            HarmonicThumbnail thumbnailObj = new HarmonicThumbnail(startTime,
                                                                   endTime,
                                                                   baseUrl + thumbnailUrlID,
                                                                   null );
            thumbnails.add(thumbnailObj);
        }
    }

    private void downloadAndParseHarmonicWebvtt(String webvttUrl, long targetDurationInMs, String programDateTime, List<HarmonicThumbnail> thumbnails) {
        // A null result means a non-2xx response. This segment is skipped and the other segments
        // are still processed.
        String webvtt = fetchUrlContent(webvttUrl, webvttHeaders);
        if (webvtt != null) {
            parseWebvtt(webvtt, targetDurationInMs, programDateTime, thumbnails);
        } else {
            OTVLog.e(TAG, "Failed to download Webvtt " + webvttUrl);
        }
    }

    private JSONObject createJSONObject(String response) throws JSONException {
        JSONObject jsonObject;
        // Return an empty object if the response is empty
        if (response.isEmpty()) {
            jsonObject =new JSONObject();
        }
        else {
            jsonObject = new JSONObject(response);
        }
        return jsonObject;
    }

    private String fetchUrlContent(String url, Map<String, String> headers) {
        String urlContent = null;
        SimpleHttpRequest request = new SimpleHttpRequest(url, headers, null);
        request.makeRequest(SimpleHttpRequest.HTTP_METHOD.GET);
        int responseCode = request.getResponseCode();
        // Only 2xx responses return a body, decoded with the platform default charset. Any other
        // status gives null.
        if (responseCode  >= 200 && responseCode <= 299) {
            urlContent = new String(request.getResponseData());
        }
        return urlContent;
    }

    public HarmonicThumbnailPlaylist parse(String url) throws JSONException {
        OTVLog.d(TAG, "Received request to parse " + url);
        String harmonicJson = null;
        if (url != null) {
            // Keeps everything up to and including the last slash, so "a/b/index.json" becomes
            // "a/b/". A URL with no slash gives an empty baseUrl.
            baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
            harmonicJson = fetchUrlContent(url, requestHeaders);
        }
        if(harmonicJson != null){
            OTVLog.d(TAG, "Parsing : " + url);
            List<HarmonicThumbnail> thumbnails = new ArrayList<>();
            JSONObject json = createJSONObject(harmonicJson);
            if(json != null){
                // The index gives the duration in seconds, for example 6 becomes 6000 ms.
                long targetDurationInMs = (json.getInt(HARMONIC_TARGET_DURATION_IN_SECS) * 1000L );
                String programDateTime = null;
                boolean isEndedBoolean = json.getBoolean(HARMONIC_IS_ENDED);
                // Stored in a field because parseWebvtt chooses between the live and VOD paths
                // from it.
                isLive = ! isEndedBoolean;
                JSONArray segmentArray = json.getJSONArray(HARMONIC_SEGMENT_LIST);
                int i = 0;
                while(null != segmentArray && i < segmentArray.length() ) {
                    if(isLive) {
                        // For live streams each segment overrides the duration. The last segment's
                        // value is the one stored in the returned playlist.
                        targetDurationInMs = Integer.parseInt(segmentArray.getJSONObject(i).getString("durationInMs"));
                        programDateTime = segmentArray.getJSONObject(i).getString("programDateTime");
                    }
                    String fileUrl = baseUrl + segmentArray.getJSONObject(i).getString(HARMONIC_WEBVTT_SEGMENT_URL);
                    downloadAndParseHarmonicWebvtt(fileUrl, targetDurationInMs, programDateTime, thumbnails);
                    i++;
                }
                return new HarmonicThumbnailPlaylist(targetDurationInMs, isEndedBoolean, thumbnails);
            }
        }
        else {
            OTVLog.e(TAG, "Failed to download Json " + url);
        }
        // Reached when url is null or the index download failed.
        return null;
    }
}
