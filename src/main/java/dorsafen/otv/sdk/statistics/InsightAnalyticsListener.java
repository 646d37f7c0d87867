/*
 * Forwards ExoPlayer load results to an Insight agent as network events. Each completed or failed
 * load flattens the response headers and takes the HTTP status from a platform response-source
 * header when one is present. It also maps the load's data and track types to Insight enums and
 * converts the load's boot-relative times to epoch milliseconds. The header parse writes the
 * shared status field, which the callback reads right after, so the parse must run before the
 * status default and the event call.
 */
package dorsafen.otv.sdk.statistics;

import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.dorsafen.insight.agent.api.enums.MediaType;
import com.dorsafen.insight.agent.api.enums.RequestType;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsafen.insight.agent.Agent;
import dorsafen.otv.sdk.OTVLog;

public class InsightAnalyticsListener implements AnalyticsListener {
    private static final String TAG = "InsightAnalytics";
    private static final int NETWORK_STATUS_SUCCESS = 200;
    private static final int NETWORK_STATUS_ERROR = 400;

    private final Agent mInsightAgent;
    /**
     * Wall-clock time of boot: epoch now minus time since boot, both sampled once here. Adding an
     * elapsedRealtime value gives its epoch time; with epoch now 1,000,000 and elapsed 400, boot
     * is 999,600, and a load at elapsed 350 lasting 30 ms is reported from 999,950 to 999,980.
     */
    private final long mEpochBootTimeMs;
    /**
     * Status of the load being reported; each header parse resets it to 0 and may then set it.
     */
    private Integer mHttpStatusCode;

    public InsightAnalyticsListener(Agent insightAgent) {
        mEpochBootTimeMs = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        mInsightAgent = insightAgent;
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

        Map<String, String> headers = getHttpResponseHeaderFromLoadData(loadEventInfo);
        // No status was found in the headers, so a failed load is reported as 400.
        if (mHttpStatusCode == 0) {
            mHttpStatusCode = NETWORK_STATUS_ERROR;
        }
        // The end time is the start time plus the load duration.
        mInsightAgent.addNetworkEvent(mHttpStatusCode, loadEventInfo.uri.toString(), headers,
                getRequestTypeFromLoadData(mediaLoadData), getMediaTypeFromLoadData(mediaLoadData),
                mEpochBootTimeMs + loadEventInfo.elapsedRealtimeMs, mEpochBootTimeMs + loadEventInfo.elapsedRealtimeMs + loadEventInfo.loadDurationMs);
        OTVLog.e(TAG, "onLoadError "+ loadEventInfo.uri.toString()+
                " RequestType:"+getRequestTypeFromLoadData(mediaLoadData) +
                " MediaType:"+ getMediaTypeFromLoadData(mediaLoadData)+
                " TimeConsumed:"+loadEventInfo.loadDurationMs);
    }

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        Map<String, String> headers = getHttpResponseHeaderFromLoadData(loadEventInfo);
        // No status was found in the headers, so a completed load is reported as 200.
        if (mHttpStatusCode == 0) {
            mHttpStatusCode = NETWORK_STATUS_SUCCESS;
        }
        mInsightAgent.addNetworkEvent(mHttpStatusCode, loadEventInfo.uri.toString(), headers,
                getRequestTypeFromLoadData(mediaLoadData), getMediaTypeFromLoadData(mediaLoadData),
                mEpochBootTimeMs + loadEventInfo.elapsedRealtimeMs, mEpochBootTimeMs + loadEventInfo.elapsedRealtimeMs + loadEventInfo.loadDurationMs);
        OTVLog.i(TAG, "onLoadCompleted "+ loadEventInfo.uri.toString()+
                " RequestType:" + getRequestTypeFromLoadData(mediaLoadData) +
                                    " MediaType:"+ getMediaTypeFromLoadData(mediaLoadData)+
                                     " TimeConsumed:"+loadEventInfo.loadDurationMs);
    }


    /**
     * Joins each header's values with commas, so a list of "a" and "b" becomes "a,b", and records
     * the status as a side effect.
     */
    private Map<String, String> getHttpResponseHeaderFromLoadData(LoadEventInfo loadEventInfo) {

        Map<String, String> headerDataWrapper = new HashMap<>();
        Map<String, List<String>> headers = loadEventInfo.responseHeaders;

        // Reset first so that a status from an earlier load never carries into this one.
        mHttpStatusCode = 0;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            String headerValue = new String();
            for (String v : value) {
                if (!headerValue.isEmpty()) {
                    headerValue += ",";
                }
                headerValue += v;
            }
            headerDataWrapper.put(key, headerValue);

            // The status code is the last space-separated token of this header
            if (0 == key.compareTo("X-Android-Response-Source")) {
                // Only values naming NETWORK or CACHE are parsed; for "NETWORK 200" the text after
                // the last space gives 200. A last token that is not a number makes parseInt
                // throw.
                if ((headerValue.contains("NETWORK")) || (headerValue.contains("CACHE"))) {
                    mHttpStatusCode = Integer.parseInt(headerValue.substring(headerValue.lastIndexOf(' ') + 1));
                }
            }
        }
        return headerDataWrapper;
    }

    private RequestType getRequestTypeFromLoadData(MediaLoadData mediaLoadData) {
        RequestType requestType;
        // Maps the data type to an Insight request type; any value not listed gives UNKNOWN.
        switch (mediaLoadData.dataType) {
            // Both initialization chunks and media chunks count as segments.
            case C.DATA_TYPE_MEDIA_INITIALIZATION:
            case C.DATA_TYPE_MEDIA:
                requestType = RequestType.SEGMENT;
                break;
            case C.DATA_TYPE_DRM:
                requestType = RequestType.LICENCE;
                break;
            case C.DATA_TYPE_MANIFEST:
                requestType = RequestType.MANIFEST;
                break;
            case C.DATA_TYPE_TIME_SYNCHRONIZATION:
                requestType = RequestType.TIME;
                break;
            case C.DATA_TYPE_AD:
            case C.DATA_TYPE_UNKNOWN:
            default:
                requestType = RequestType.UNKNOWN;
                break;
        }
        return requestType;
    }

    private MediaType getMediaTypeFromLoadData(MediaLoadData mediaLoadData) {
        MediaType mediaType;
        // Any track type other than video, audio and text gives UNKNOWN.
        switch (mediaLoadData.trackType) {
            case C.TRACK_TYPE_VIDEO:
                mediaType = MediaType.VIDEO;
                break;
            case C.TRACK_TYPE_AUDIO:
                mediaType = MediaType.AUDIO;
                break;
            case C.TRACK_TYPE_TEXT:
                mediaType = MediaType.SUBTITLE;
                break;
            default:
                mediaType = MediaType.UNKNOWN;
        }
        return mediaType;
    }
}
