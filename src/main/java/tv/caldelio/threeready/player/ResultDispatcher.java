/*
 * Single-method callback through which a command Result is posted onward.
 */
package tv.caldelio.threeready.player;

import tv.caldelio.threeready.player.results.Result;

public interface ResultDispatcher {
    void postCommandResult(Result result);
}
