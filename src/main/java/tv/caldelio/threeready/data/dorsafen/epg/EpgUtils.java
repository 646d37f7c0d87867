/*
 * Pads a channel's broadcast list with placeholder broadcasts so the timeline has no holes.
 * fillGaps inserts a placeholder between consecutive broadcasts that do not touch. fillWindow pads
 * the head and tail of the list out to a window, splitting the padding at the edges of the main
 * range. createDummyProgram builds each placeholder and titles it as loading or as no info, based
 * on the noInfo flag. Both fill methods change the passed list in place and compare neighbouring
 * or end elements, so they expect it sorted by start time.
 */
package tv.caldelio.threeready.data.dorsafen.epg;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class EpgUtils {
    private static final String TAG = "tv.caldelio.threeready.data.dorsafen.epg.EpgUtils";

    /**
     * Resolved once, when the class is first initialised, so Components must provide a Translator
     * before any EpgUtils call.
     */
    private static final Translator translator = Components.get(Translator.class);

    public static void fillGaps(String channelId, List<Broadcast> broadcasts, boolean noInfo) {
        // Zero or one broadcast has no neighbouring pair to compare.
        if (broadcasts.size() <= 1) {
            return;
        }
        // The bound re-reads the size on each pass, so inserted placeholders extend the loop.
        for (int i = 0; i <= broadcasts.size() - 2; i++) {
            Broadcast current = broadcasts.get(i);
            Broadcast next = broadcasts.get(i + 1);
            // Overlaps are only logged and left in place; only a positive gap gets a placeholder.
            if (next.getStart() < current.getEnd()) {
                Log.e(TAG, "Overlap detected. Channel : " + channelId + ", current end : " + TimeBuilder.local(current.getEnd()) + ", next start : " + TimeBuilder.local(next.getStart()));
            } else if (next.getStart() > current.getEnd()) {
                Log.w(TAG, "Fill gap. Channel : " + channelId + ", current end : " + TimeBuilder.local(current.getEnd()) + ", next start : " + TimeBuilder.local(next.getStart()));
                broadcasts.add(i + 1, EpgUtils.createDummyProgram(channelId, current.getEnd(), next.getStart(), noInfo));
                // Example: current ends at 100 and next starts at 150, so a 100–150 placeholder
                // goes in at i+1. This increment plus the loop's own one moves i to the old next,
                // now at i+2, which is then paired with its own successor.
                i++; // skip the added programme.
            }
        }
    }

    /**
     * windowFrom..windowTo is the span to pad, and mainFrom..mainTo lies inside it. Padding is cut
     * at the main edges so the main range gets its own placeholder.
     */
    public static void fillWindow(String channelId, List<Broadcast> broadcasts, long windowFrom, long windowTo, long mainFrom, long mainTo, boolean noInfo) {
        if (broadcasts.isEmpty()) {
            // Empty list: cover the window with placeholders. If mainFrom equals windowFrom, the
            // leading piece is left out; otherwise, if mainTo equals windowTo, the trailing piece
            // is left out. Example: window 0–300 with main 100–200 gives 0–100, 100–200 and
            // 200–300.
            if (mainFrom == windowFrom) {
                broadcasts.add(EpgUtils.createDummyProgram(channelId, mainFrom, mainTo, noInfo));
                broadcasts.add(EpgUtils.createDummyProgram(channelId, mainTo, windowTo, noInfo));
            } else if (mainTo == windowTo) {
                broadcasts.add(EpgUtils.createDummyProgram(channelId, windowFrom, mainFrom, noInfo));
                broadcasts.add(EpgUtils.createDummyProgram(channelId, mainFrom, mainTo, noInfo));
            } else {
                broadcasts.add(EpgUtils.createDummyProgram(channelId, windowFrom, mainFrom, noInfo));
                broadcasts.add(EpgUtils.createDummyProgram(channelId, mainFrom, mainTo, noInfo));
                broadcasts.add(EpgUtils.createDummyProgram(channelId, mainTo, windowTo, noInfo));
            }
            return;
        }

        Broadcast first = broadcasts.get(0);
        Broadcast last = broadcasts.get(broadcasts.size() - 1);

        long firstStart = first.getStart();
        long lastEnd = last.getEnd();

        // Head padding is added only when the first broadcast starts after the window begins. If
        // main starts at the window edge, padding starts at mainFrom. If the first broadcast
        // starts after mainFrom, the head is split at mainFrom. Otherwise one piece covers
        // windowFrom to firstStart.
        if (firstStart > windowFrom) {
            if (mainFrom == windowFrom) {
                broadcasts.add(0, EpgUtils.createDummyProgram(channelId, mainFrom, firstStart, noInfo));
            } else if (firstStart > mainFrom) {
                broadcasts.add(0, EpgUtils.createDummyProgram(channelId, windowFrom, mainFrom, noInfo));
                // Index 1 keeps the two head pieces in time order ahead of the first broadcast.
                broadcasts.add(1, EpgUtils.createDummyProgram(channelId, mainFrom, firstStart, noInfo));
            } else {
                broadcasts.add(0, EpgUtils.createDummyProgram(channelId, windowFrom, firstStart, noInfo));
            }
        }
        // The tail mirrors the head: when the last broadcast ends before mainTo, the padding is
        // split at mainTo.
        if (lastEnd < windowTo) {
            if (mainTo == windowTo) {
                broadcasts.add(EpgUtils.createDummyProgram(channelId, lastEnd, mainTo, noInfo));
            } else if (lastEnd < mainTo) {
                broadcasts.add(EpgUtils.createDummyProgram(channelId, lastEnd, mainTo, noInfo));
                broadcasts.add(EpgUtils.createDummyProgram(channelId, mainTo, windowTo, noInfo));
            } else {
                broadcasts.add(EpgUtils.createDummyProgram(channelId, lastEnd, windowTo, noInfo));
            }
        }
    }

    /**
     * Create a dummy program for the given channel and time range.
     */
    public static Broadcast createDummyProgram(String channelId, long programStart, long programEnd, boolean noInfo) {
        return DummyBroadcast.newBuilder()
                .setTitle(translator.get(noInfo ? "EPG_NO_INFO" : "EPG_LOADING"))
                .setId(channelId + "." + programStart)
                .setChannelId(channelId)
                .setStart(programStart)
                .setEnd(programEnd)
                .build();
    }

}
