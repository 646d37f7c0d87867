/*
 * Turns on the TV service handler's TIF content observers, then at once reports the step finished;
 * nothing waits for or checks the activation.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.TvServiceHandler

class RegisterTifContentObserversStep : Step {
    override fun execute(callback: StepCallback) {
        val tvServiceHandler = Components.get(TvServiceHandler::class.java);

        tvServiceHandler.activateTifContentObservers();

        callback.onFinished();
    }
}
