/*
 * Starts playback of a recording. Resolution adds the recording to the extras and derives the
 * start position and speed from the bookmark, padding and start-over flag. It then passes the
 * extras to the resolver control and copies the returned stream URL, licence URL and DRM id back.
 * The recording id is the playback identity, and it is null without a recording.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command to start a recording playback.
 */
public class RecordingStartCommand extends ResolveStartCommand {

    public static final String EXTRA_RECORDING_PLAYER_DATA = "EXTRA_RECORDING_PLAYER_DATA";

    private final boolean startOver;
    private final Recording recording;

    public RecordingStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extra,
                                 Recording recording, boolean startOver) {
        super(id, type, control, extra);
        this.startOver = startOver;
        this.recording = recording;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();
        extras.putParcelable(PlaybackKeys.EXTRA_RECORDING, recording);

        // The position and speed must be written before the resolver call so that the control
        // receives them in the same bundle as the recording.
        addPositionInfo(extras, startOver);

        // Merge resolved args
        Bundle result = control.resolveCommandArguments(extras);
        addSessionInfo(result);
    }

    @Override
    public RecordingStartCommand cloneCommand(long id) {
        return new RecordingStartCommand(id, type, control, extras, recording, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        return recording == null ? null : recording.getRecordingId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
