/*
 * Appends each OTVEvent carried in a message's obj to a caller-owned list, running on the given
 * looper or, by default, the main looper. Messages whose obj is not an OTVEvent are ignored; once
 * the list has been garbage collected, events are logged and dropped.
 */
package dorsafen.otv.sdk.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

/**
 * Handler that collects the {@link OTVEvent} objects carried by incoming messages into a
 * weakly referenced time line list.
 */
class TimelineMessageHandler extends Handler {

    private static final String TAG = "TimelineMsgHandler";
    /**
     * Weak, so this handler never keeps the caller's list alive.
     */
    private final WeakReference<List<OTVEvent>> mTimeLineItemList;

    TimelineMessageHandler(Looper looper, List<OTVEvent> xTimelineItemList) {
        super(looper);
        this.mTimeLineItemList = new WeakReference<>(xTimelineItemList);
    }

    TimelineMessageHandler(List<OTVEvent> xTimelineItemList) {
        super(Looper.getMainLooper());
        this.mTimeLineItemList = new WeakReference<>(xTimelineItemList);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof OTVEvent) {
            OTVEvent timelineItem = (OTVEvent) msg.obj;
            List<OTVEvent> list = mTimeLineItemList.get();
            if (list != null) {
                // Locks the handler, not the list, so it only coordinates with code synchronizing
                // on this same handler.
                synchronized (this) {
                    list.add(timelineItem);
                }
            } else {
                OTVLog.w(TAG, "Timeline discarded: " + timelineItem.toString());
            }
        }
    }
}
