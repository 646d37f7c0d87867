/*
 * Tunes to the last channel only when the feature control reports offline with channels and the
 * playback view is ready, then finishes the step in every case. A view that is not ready only logs
 * an error, so a failed tune never blocks or stops startup.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.FeatureControl
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.model.PlaybackEventAction
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.player.PlaybackDetailsManager

class TuneToDvbStep : Step {

    override fun execute(callback: StepCallback) {
        val playbackManager = Components.get(PlaybackDetailsManager::class.java)
        val featureControl = Components.get(FeatureControl::class.java)

        if (featureControl.isOfflineWithChannels) {
            if (playbackManager.isTvViewReady) {
                playbackManager.tuneToLastChannel(PlaybackEventAction.INTERNET)
            } else {
                Log.all(TAG, "Cannot tune to last DVB-C channel without initialised playback view", Log.Level.Error)
            }
        } else {
            Log.all(TAG, "Skipping tune in offline mode without DVB-C", Log.Level.Info)
        }

        // Reached on all three paths, whether the tune was started, refused for an unready view or
        // skipped, so the startup flow always continues.
        callback.onFinished()
    }

    companion object {
        val TAG = LogTag.makeTag(TuneToDvbStep::class.java)
    }
}
