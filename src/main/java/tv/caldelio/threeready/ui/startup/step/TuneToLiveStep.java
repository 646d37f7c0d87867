/*
 * Startup step that tunes to the last channel, tagged as a power-on action, when the TV view is
 * ready, and otherwise only logs an error. It finishes synchronously in both cases, so a view that
 * is not ready skips the tune rather than delaying the step.
 */
package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;

public class TuneToLiveStep implements Step {

    static final String TAG = LogTag.makeTag(TuneToLiveStep.class);

    @Override
    public void execute(StepCallback callback) {
        PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        if (playbackDetailsManager.isTvViewReady()) {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.POWER_ON);
        } else {
            Log.all(TAG, "Cannot tune to last channel without PlaybackDetailsManager",Log.Level.Error);
        }

        callback.onFinished();
    }
}
