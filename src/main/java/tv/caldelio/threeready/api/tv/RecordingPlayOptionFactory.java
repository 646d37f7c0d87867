package tv.caldelio.threeready.api.tv;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Lists the ways a recording can be played. The options carry the recording as their broadcast.
 */
public class RecordingPlayOptionFactory implements Component {

    /**
     * A recording still growing plays as live recording, any other as recording. Outside the
     * recordings page, a recording of a broadcast airing now can also be watched live on its
     * channel.
     *
     * @param recording           The recording to play.
     * @param openedFromRecording True when the recording was opened from the recordings page.
     * @return The options, in the order they are offered.
     */
    public List<BroadcastPlayOption> generatePlayOptions(Recording recording, boolean openedFromRecording) {
        // Two at most: the recording itself and, while it airs, live.
        List<BroadcastPlayOption> playOptions = new ArrayList<>(2);
        if (recording == null) {
            return playOptions;
        }

        // The options are built with whatever channel this gives, null included; no option is
        // dropped here for a missing channel.
        TvChannel channel = Components.get(TvHandler.class).getChannelFromMemoryCache(recording.getChannelId());

        // Only a live recording not yet finished counts as growing; a finished live recording
        // plays as a normal recording.
        boolean growing = recording.isLiveRecording() && !recording.isRecordingFinished();
        // The recording option is always first in the list.
        playOptions.add(new BroadcastPlayOption(
                growing ? PlayOption.Type.LIVE_RECORDING : PlayOption.Type.RECORDING, recording, channel));

        // Live is offered only outside the recordings page, and only while the recorded broadcast
        // airs.
        if (!openedFromRecording && recording.isNow()) {
            playOptions.add(new BroadcastPlayOption(PlayOption.Type.LIVE, recording, channel));
        }

        return playOptions;
    }
}
