/*
 * Base for results that match a command when its domain equals the stored domain and its action is
 * among the stored actions; pairWith later supplies the command and its id for dispatch.
 */
package tv.caldelio.threeready.player.results;

import java.util.Arrays;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;

/**
 * Definite result with partial match...
 * i.e: a request can match a result if it matches the action as well as the domain.
 */
public abstract class VagueResult extends AbstractResult {

    protected final PlaybackDomain domain;
    protected final PlaybackAction[] action;

    protected long cid;
    protected PlaybackCommand cmd;

    public VagueResult(final PlaybackDomain domain, final PlaybackAction... action) {
        this.domain = domain;
        // Sorting is required for the binary search in matches; the array passed in is reordered
        // in place, and an empty array means nothing ever matches.
        Arrays.sort(action);
        this.action = action;
    }

    @Override
    public boolean matches(final PlaybackCommand target) {
        return target != null && target.getDomain().equals(domain) && Arrays.binarySearch(action, target.getAction()) >= 0;
    }

    @Override
    public void pairWith(final PlaybackCommand command) {
        cmd = command;
        cid = command.getId();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(getClass().getSimpleName());
        s.append("{domain[").append(domain).append("],action").append(Arrays.toString(action));
        // Example: unpaired gives VagueSuccess{domain[D],action[A, B]}, and after pairing with id
        // 4 the text ends action[A, B],cid[4]}.
        if (cid > 0) {
            s.append(",cid[").append(cid).append("]}");
        } else {
            s.append('}');
        }
        return s.toString();
    }
}
