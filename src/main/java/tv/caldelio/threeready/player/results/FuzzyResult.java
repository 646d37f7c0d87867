/*
 * Base for results that match a command by domain and target state instead of id; the command id
 * stays unknown until pairWith copies it from the matched command, and subclasses rely on that
 * copy when dispatching.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;

/**
 * Definite result with partial match...
 * i.e: a request can match a result if it matches the target state as well as the domain.
 */
public abstract class FuzzyResult extends AbstractResult {

    protected final PlaybackDomain domain;
    protected final PlaybackState state;

    /**
     * Zero until pairWith runs, which subclasses check before dispatching.
     */
    protected long cid;
    protected PlaybackCommand cmd;

    public FuzzyResult(final PlaybackDomain domain, final PlaybackState state) {
        this.domain = domain;
        this.state = state;
    }

    @Override
    public boolean matches(final PlaybackCommand target) {
        return target != null && target.getDomain().equals(domain) && target.getTargetState().equals(state);
    }

    @Override
    public void pairWith(final PlaybackCommand command) {
        cmd = command;
        // The command must be non-null here, since its id is read directly.
        cid = command.getId();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(getClass().getSimpleName());
        s.append("{domain[").append(domain).append("],state[").append(state);
        // Example: before pairing the text reads FuzzySuccess{domain[D],state[S]}; after pairing
        // with id 7 it ends state[S],cid[7]}.
        if (cid > 0) {
            s.append("],cid[").append(cid);
        }
        s.append("]}");
        return s.toString();
    }

}
