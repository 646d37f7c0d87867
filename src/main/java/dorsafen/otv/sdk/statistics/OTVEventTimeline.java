package dorsafen.otv.sdk.statistics;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

/**
 * The OTVEventTimeline class allows retrieving:
 *  - a history of events mapped at specific dates
 *  - categorised by type: {@link OTVEvent.Type}
 *  - and with commands: {@link OTVEvent.Command}
 * <ul>
 * <li>{@link #addToTimeline(String, String, String)}: Event inserted to the timeline.</li>
 * <li>{@link #enable(boolean)}: Enable or disable the timeline system. Default is disabled.</li>
 * <li>{@link #getTimelineList}: Returns a copy of the timeline list.</li>
 * <li>{@link #removeTimeline}: Remove the timeline entries older than the specific Date.</li>
 * <li>{@link #getTimelineList(String)}, {@link #getTimelineList(Date, Date)}: Performs search in order to generate short history.</li>
 * </ul>
 *
 * Example of a simple timeline usage:
 * <code>
 * // Add event to timeline.
 * dorsafen.otv.sdk.statistics.OTVEventTimeline.addToTimeline(dorsafen.otv.sdk.statistics.OTVEvent.TYPE_PLAYBACK, dorsafen.otv.sdk.statistics.OTVEvent.PLAYBACK_COMMAND_START, null);
 *
 * // Retrieve timeline list.
 * dorsafen.otv.sdk.statistics.OTVEventTimeline timeline = dorsafen.otv.sdk.statistics.OTVEventTimeline.instance();
 * List<dorsafen.otv.sdk.statistics.OTVEvent> timelineList = timeline.getTimelineList();
 * for (dorsafen.otv.sdk.statistics.OTVEvent log : timelineList) {
 *     // print OTVEvent to console
 * }
 *
 * // Remove earlier timeline data.
 * if (!timelineList.isEmpty()) {
 *     timeline.removeTimeline(timelineList.get(0).getTimestamp());
 * }
 * </code>
 */
public class OTVEventTimeline {

    private static final String TAG = "OTVEventTimeline";
    private static final String THREAD_NAME = "TimelineThread";

    /**
     * The singleton is created lazily without locking, so two threads calling instance() at the
     * same moment can each create a separate timeline.
     */
    private static OTVEventTimeline gOTVEventTimeline = null;

    private List<OTVEvent> mTimelineItemList;
    private boolean mEnabled;
    private TimelineMessageHandler mMessageHandler;

    public static OTVEventTimeline instance() {
        if (gOTVEventTimeline == null) {
            gOTVEventTimeline = new OTVEventTimeline();
        }
        return gOTVEventTimeline;
    }

    /**
     * Every instance starts its own background HandlerThread. The handler gets the list object
     * that exists at this point.
     */
    OTVEventTimeline() {
        mTimelineItemList = new ArrayList<>();
        mEnabled = false;

        // Create thread timeline
        HandlerThread handlerThread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        mMessageHandler = new TimelineMessageHandler(handlerThread.getLooper(), mTimelineItemList);
    }

    /**
     * Retrieve whether the Event Timeline is enabled or not.
     *
     * @return The current state of the Event Timeline.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Enables the Event Timeline.
     *
     * @param xEnable Value of the Event Timeline.
     */
    public void enable(boolean xEnable) {
        mEnabled = xEnable;
    }

    /**
     * Message handler to send information to the timeline.
     *
     * @return TimelineMessageHandler.
     */
    public TimelineMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    /*
     * Clear the timeline before the given date.
     *
     * @param xOlder Oldest element of the timeline will be this date.
     */
    public synchronized void removeTimeline(Date xOlder) {
        // Needs the list to be sorted by timestamp. The offset is the first entry at or after
        // xOlder, and everything before it is removed.
        int offset = findFirstOccurrence(mTimelineItemList, xOlder);
        if (offset == mTimelineItemList.size()) {
            mTimelineItemList.clear();
        } else {
            // The older entries are removed in place, so the handler keeps adding to the same list.
            mTimelineItemList.subList(0, offset).clear();
        }
    }

    /**
     * Retrieve the complete Event Timeline history.
     *
     * @return List of OTVEvent elements made into the Event Timeline.
     */
    public synchronized List<OTVEvent> getTimelineList() {
        // Returns a copy, so callers can change or slice the result without affecting the
        // timeline.
        return new ArrayList<>(mTimelineItemList);
    }

    /**
     * Retrieve the given number of OTVEvent elements registered in the last Event Timeline logs.
     *
     * @param xNumber number of most recent OTVEvent elements desired
     * @return List of OTVEvent elements made into the Event Timeline.
     */
    public List<OTVEvent> getTimelineList(int xNumber) {
        List<OTVEvent> timeline = getTimelineList();
        int size = timeline.size();
        // For example, with 10 entries and xNumber 3, this returns entries 7 to 9. A negative
        // xNumber makes subList throw.
        return (xNumber > size) ? (timeline) : (timeline.subList(size - xNumber, size));
    }

    /**
     * Retrieve Event Timeline logs between a date range.
     *
     * @param xFrom from what time we want to have results
     * @param xTo to time we want to have results
     * @return List of OTVEvent elements made into the Event Timeline.
     */

    public List<OTVEvent> getTimelineList(Date xFrom, Date xTo) {
        List<OTVEvent> results = getTimelineList();
        if (results.isEmpty()) return results;
        // The range runs from the first entry at or after xFrom up to, but not including, the
        // first entry at or after xTo. If xTo comes before xFrom, subList throws.
        int sIndex = findFirstOccurrence(results, xFrom);
        int eIndex = findFirstOccurrence(results, xTo);
        return results.subList(sIndex, eIndex);
    }

    /**
     * Retrieve Event Timeline logs by kind.
     *
     * @param xType kind of Log wanted.
     * @return List of OTVEvent elements made into the Event Timeline.
     *
     * @see OTVEvent.Type
     */
    public List<OTVEvent> getTimelineList(@OTVEvent.Type String xType) {
        List<OTVEvent> results = getTimelineList();
        if (results.isEmpty()) return results;
        List<OTVEvent> eventsOfType = new ArrayList<OTVEvent>();
        for (OTVEvent item : results) {
            if (item.getType().equals(xType)) {
                eventsOfType.add(item);
            }
        }
        return eventsOfType;
    }

    // PRIVATE METHODS
    private int findFirstOccurrence(List<OTVEvent> xList, Date xDate) {
        // Uses a probe event that carries only the date. The search is valid only if the list is
        // sorted by timestamp.
        int offset = Collections.binarySearch(xList, new OTVEvent(xDate, OTVEvent.TYPE_UNKNOWN, OTVEvent.UNKNOWN_COMMAND_UNKNOWN, null), dateComparator);
        if (offset < 0) {
            // When no exact match is found, this converts the binary search result into the
            // insertion point, which can equal the list size.
            return (-offset - 1);
        }
        // Step back to the first event sharing the found timestamp
        while ((offset > 0) && (xList.get(offset - 1).getTimestamp().equals(xList.get(offset).getTimestamp()))) {
            offset--;
        }
        return offset;
    }

    private final Comparator<OTVEvent> dateComparator = (s1, s2) -> s1.getTimestamp().compareTo(s2.getTimestamp());

    /**
     * Add element into the Event Timeline.
     *
     * @param xType type of the event
     * @param xCommand command of the event
     * @param xExtra extra data of the event, may be null
     */
    public static void addToTimeline(@OTVEvent.Type String xType, @OTVEvent.Command String xCommand, String xExtra) {
        OTVEventTimeline instance = OTVEventTimeline.instance();
        // A null extra is stored as an empty string.
        OTVEvent event = new OTVEvent(xType, xCommand, (xExtra == null) ? ("") : (xExtra));
        // When the timeline is disabled the event is dropped and not queued, so it cannot be
        // recovered by enabling the timeline later.
        if (instance.isEnabled()) {
            // Uses what code 0 with the event as obj. The handler on the timeline thread is
            // expected to add it to the list.
            Message msg = Message.obtain(instance.getMessageHandler(), 0, event);
            OTVLog.d(TAG, "Logging OTVEvent: " + event.toString());
            instance.getMessageHandler().sendMessage(msg);
        }
    }

    /**
     * Replaces the singleton, for example so that tests can use their own instance.
     */
    public static void injectOTVEventTimelineInstance(OTVEventTimeline xInstance) {
        gOTVEventTimeline = xInstance;
    }

    public void injectMessageHandler(TimelineMessageHandler xMessageHandler) {
        mMessageHandler = xMessageHandler;
    }

    /**
     * Does not update the list held by the existing message handler, so that handler keeps adding
     * to the old list.
     */
    public void injectTimelineList(List<OTVEvent> xTimelineList) {
        mTimelineItemList = xTimelineList;
    }
}
