package dorsafen.otv.sdk.statistics;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that scan the shared OTVEventTimeline for PLAYBACK seturl, firstframe and stop
 * events and derive timings.
 */
public class OTVTimelineAnalyzer {

    public static final String TAG = "OTVTimelineAnalyzer";

    private OTVTimelineAnalyzer() {}

    /**
     * Returns a list of start-up time durations (in milliseconds) from all the streams
     * in the player timeline. Start-up time is defined as the time between the moment
     * a seturl is invoked and the moment the first video frame is rendered.
     *
     * Returns an empty list if there is nothing known about any startup time events.
     *
     * @return A list of pairs - url 1 - duration 1, url 2 - duration 2...
     */
    public static List<Pair<String, Long>> getStartupTimeDurations() {
        List<OTVEvent> timelineList = OTVEventTimeline.instance().getTimelineList();

        List<Pair<String, Long>> pairList = new ArrayList<>(); // list to return

        Date dateMeasuringStartFrom = null;
        String urlMeasuringStartFrom = "";

        for (OTVEvent e: timelineList) {
            // Each seturl restarts the measurement, so only the last seturl before a firstframe
            // counts; a firstframe with no pending seturl is skipped.
            if (e.getType().equals(OTVEvent.TYPE_PLAYBACK)) {
                if (e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_SETURL)) {
                    dateMeasuringStartFrom = e.getTimestamp();
                    urlMeasuringStartFrom = getUrlFromExtra(e.getExtra());
                } else if (!urlMeasuringStartFrom.isEmpty()
                        && dateMeasuringStartFrom != null
                        && e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_FIRSTFRAME)) {

                    // Example: seturl at 10000 ms and firstframe at 10850 ms give 850.
                    long startupTime = e.getTimestamp().getTime() - dateMeasuringStartFrom.getTime();

                    pairList.add(new Pair<>(urlMeasuringStartFrom, startupTime));

                    OTVLog.d(TAG, "URL: " + ", start-up time: " + startupTime + "ms ");

                    // Reset timers for further calculations and measurements
                    dateMeasuringStartFrom = null;
                    urlMeasuringStartFrom = "";
                }
            }
        }

        return pairList;
    }

    /**
     * Returns a list of start-up time durations (in milliseconds) of the streams
     * matching the provided content URL.
     *
     * @param xUrl Content URL to match.
     * @return List of start-up durations.
     */
    public static List<Long> getStartupTimeDurations(String xUrl) {
        List<OTVEvent> timelineList = OTVEventTimeline.instance().getTimelineList();

        List<Long> list = new ArrayList<>(); // list to return

        Date dateMeasuringStartFrom = null;

        for (OTVEvent e: timelineList) {
            if (e.getType().equals(OTVEvent.TYPE_PLAYBACK)) {
                // A seturl for another URL clears a pending start, so a later firstframe
                // is only paired with a matching seturl that is still current.
                if (e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_SETURL)) {
                    dateMeasuringStartFrom = getUrlFromExtra(e.getExtra()).equals(xUrl) ? e.getTimestamp() : null;
                } else if (e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_FIRSTFRAME) && dateMeasuringStartFrom != null) {

                    list.add(e.getTimestamp().getTime() - dateMeasuringStartFrom.getTime());

                    // Reset timers for further calculations and measurements
                    dateMeasuringStartFrom = null;
                }
            }
        }

        return list;
    }

    /**
     * Returns a list of stream events of the provided content URL, in a
     * chronological order, from the OTVEventTimeline.
     *
     * @param xUrl Content URL to match.
     * @return Events from each matching seturl until the next seturl.
     */
    public static List<OTVEvent> getStreamEventDetails(String xUrl) {
        List<OTVEvent> timelineList = OTVEventTimeline.instance().getTimelineList();

        List<OTVEvent> list = new ArrayList<>(); // list to return

        boolean isEventInInterval = false;

        for (OTVEvent e: timelineList) {
            // A seturl for any other URL ends the interval; non-PLAYBACK events inside the
            // interval are included too.
            if (e.getType().equals(OTVEvent.TYPE_PLAYBACK) && e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_SETURL)) {
                if (getUrlFromExtra(e.getExtra()).equals(xUrl)) {
                    isEventInInterval = true;
                    list.add(e);
                } else {
                    isEventInInterval = false;
                }
            } else if (isEventInInterval) {
                list.add(e);
            }
        }
        return list;
    }

    /**
     * Returns the duration (in milliseconds) between the last stop of the source URL
     * and the last first frame of the target URL.
     *
     * @param xUrlFrom Source content URL.
     * @param xUrlTo Target content URL.
     * @return Zap duration, or -1 if the events are not found.
     */
    public static long getZapDuration(String xUrlFrom, String xUrlTo) {
        List<OTVEvent> list = OTVEventTimeline.instance().getTimelineList(OTVEvent.TYPE_PLAYBACK);

        OTVEvent eLastStop = null;
        OTVEvent eFirstFrame = null;
        String currentUrl = "";
        String shownUrl = "";

        for (OTVEvent e: list) {
            if (e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_SETURL)) {
                currentUrl = getUrlFromExtra(e.getExtra());
            } else if (e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_FIRSTFRAME)) {
                shownUrl = currentUrl;
            }
            // Java evaluates && before ||. A stop belongs to the stream last shown, because the
            // next seturl is logged before the old player is stopped; a first frame belongs to the
            // stream last set. The source seturl is the starting point until its stop is seen.
            if (e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_SETURL) && currentUrl.equals(xUrlFrom)
                    || e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_STOP) && eLastStop != null && shownUrl.equals(xUrlFrom)) {
                eLastStop = e;
            }
            else if (e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_SETURL) && currentUrl.equals(xUrlTo)
                    || e.getCommand().equals(OTVEvent.PLAYBACK_COMMAND_FIRSTFRAME) && eFirstFrame != null && currentUrl.equals(xUrlTo)) {
                eFirstFrame = e;
            }
        }

        if (eLastStop == null || eFirstFrame == null) {
            return -1L;
        }

        // Negative when the end event comes before the start event in time.
        return eFirstFrame.getTimestamp().getTime()
                - eLastStop.getTimestamp().getTime();
    }

    private static String getUrlFromExtra(String extra) {
        String url = null;
        // Under unit tests the URL is read with a regular expression rather than org.json.
        if (!Utils.isUTTest()) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                url = (String) jsonObject.get(OTVEvent.EXTRA_KEY_URL);
            } catch (JSONException e) {
                OTVLog.w(TAG, "unable to extract URL from OTVEvent extra value: " + extra);
            }
        } else {
            // unit tests: simple regexp instead of JSON parsing
            Pattern p = Pattern.compile("\"url\": \"(.*?)\"");
            Matcher m = p.matcher(extra);
            if (m.find()) {
                url = m.group(1);
            }
        }
        // Returns an empty string when there is no URL or it cannot be parsed, so callers can use
        // equals and isEmpty without null checks.
        if (url == null) { url = ""; }
        return url;
    }
}
