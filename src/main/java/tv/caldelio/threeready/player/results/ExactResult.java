/*
 * Base for results tied to one command id given at construction: matches compares that id with the
 * command's id, and pairWith keeps the command for later dispatch.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;

/**
 * Definite result with command id.
 */
public abstract class ExactResult extends AbstractResult {

    protected final long cid;
    protected PlaybackCommand cmd;

    public ExactResult(final long cid) {
        this.cid = cid;
    }

    @Override
    public boolean matches(final PlaybackCommand command) {
        // A null command never matches.
        return command != null && command.getId() == cid;
    }

    @Override
    public void pairWith(final PlaybackCommand command) {
        this.cmd = command;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cid[" + cid + "]}";
    }
}
