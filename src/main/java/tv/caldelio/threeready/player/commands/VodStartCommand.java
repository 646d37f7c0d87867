/*
 * Start command for VOD playback of one variant of an item. resolve fills the inherited extras
 * bundle with the variant, the item and the variant's bookmark, adds position info according to
 * the start-over flag, asks the control to resolve the bundle into command arguments and attaches
 * session info to them. playbackId identifies the playback by variant id.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command to start VoD playback.
 */
public class VodStartCommand extends ResolveStartCommand {

    private final VodVariant vodVariant;
    private final VodItem vodItem;
    private final boolean startOver;

    public VodStartCommand(long id, PlaybackType type,
                           PlaybackControl control, Bundle args,
                           VodItem vodItem, VodVariant vodVariant, boolean startOver) {
        super(id, type, control, args);
        this.vodVariant = vodVariant;
        this.vodItem = vodItem;
        this.startOver = startOver;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();
        extras.putParcelable(PlaybackKeys.EXTRA_VOD_VARIANT, vodVariant);
        extras.putParcelable(PlaybackKeys.EXTRA_VOD_ITEM, vodItem);
        // resolve requires a non-null vodVariant; only playbackId tolerates a null one.
        extras.putSerializable(PlaybackKeys.EXTRA_BOOKMARK_POS, vodVariant.getBookmark());
        // Inherited helper; the start-over flag is passed so the start position is chosen there,
        // after the bookmark is already in extras.
        addPositionInfo(super.extras, startOver);

        // The control sees extras only after all keys above are set, so the order of these puts
        // matters.
        Bundle args = control.resolveCommandArguments(super.extras);
        addSessionInfo(args);
    }

    @Override
    public VodStartCommand cloneCommand(long newId) {
        // The clone reuses this command's extras bundle as its arguments, along with the same
        // item, variant and flag.
        return new VodStartCommand(newId, type, control, super.extras, vodItem, vodVariant, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // A null variant yields a null playback id instead of throwing.
        return vodVariant == null ? null : vodVariant.getId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
