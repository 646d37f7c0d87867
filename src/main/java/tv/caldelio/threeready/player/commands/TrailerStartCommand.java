/*
 * Start command for trailer playback of a VOD item. During resolve it adds the item and an
 * optional start position to the inherited extras bundle, lets the control turn those extras into
 * command arguments, and attaches session info to the result. Clones keep the item and start-over
 * flag but take this command's extras as their argument bundle.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

public class TrailerStartCommand extends ResolveStartCommand {

    private final VodItem vodItem;
    private final boolean startOver;
    private final long position;

    public TrailerStartCommand(long id, PlaybackType type, PlaybackControl control,
                              Bundle commandArgs, VodItem vodItem, boolean startOver) {
        super(id, type, control, commandArgs);
        this.vodItem = vodItem;
        this.startOver = startOver;
        // Bookmark read as an int with default -1, so a missing key means no start position is
        // added.
        this.position = commandArgs.getInt(PlaybackKeys.EXTRA_BOOKMARK_POS, -1);
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();
        extras.putParcelable(PlaybackKeys.EXTRA_VOD_ITEM, vodItem);

        // Start-over wins over the bookmark: startOver true with position 120 puts 0; startOver
        // false with 120 puts 120; startOver false with -1 puts nothing.
        if (startOver) {
            extras.putLong(PlaybackKeys.EXTRA_START_POS, 0L);
        } else if (position >= 0){
            extras.putLong(PlaybackKeys.EXTRA_START_POS, position);
        }

        // The control sees extras only after the item and position are set, so these puts must
        // stay above this call.
        Bundle args = control.resolveCommandArguments(super.extras);
        super.addSessionInfo(args);
    }

    @Override
    public TrailerStartCommand cloneCommand(long newId) {
        // The clone reads its bookmark position from EXTRA_BOOKMARK_POS in this command's extras
        // bundle.
        return new TrailerStartCommand(newId, type, control, extras, vodItem, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // Playback identity is the VOD item's id; requires a non-null vodItem.
        return vodItem.getId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
