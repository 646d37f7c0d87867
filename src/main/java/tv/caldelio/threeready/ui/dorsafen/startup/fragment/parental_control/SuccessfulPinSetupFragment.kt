/*
 * Final startup screen shown after a PIN is set successfully, with a translated title and HTML
 * description and a single Done button. When its view is created, it clears any dialogs still open
 * behind it. Pressing Done finishes the step through stepCallback.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control

import android.os.Bundle
import android.view.View
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment

class SuccessfulPinSetupFragment : BaseFtiFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // clear all dialogs already opened in the background.
        view.post {
             // Posting defers the clearing to a later main-thread message instead of running it
             // inside onViewCreated.
             navigator.clearAllDialogs()
        }
    }

    override fun updateLayout() {
        super.updateLayout()
        title.text = translator["FTI_SUCCESSFUL_PIN_TITLE"]
        val description = translator["FTI_SUCCESSFUL_PIN_DESCRIPTION"]
        setHtmlFormattedDescription(description)

        firstButton.text = translator["DONE_BUTTON"]
        // The second button is hidden, so Done is the only action offered.
        secondButton.visibility = View.GONE
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()
        // Runs after the base click handling and ends the PIN setup step.
        stepCallback.onFinished()
    }

    companion object {
        /**
         * The callback is set directly on the fragment, not stored in its arguments.
         */
        fun newInstance(stepCallback: StepCallback): SuccessfulPinSetupFragment {
            val fragment = SuccessfulPinSetupFragment()
            fragment.stepCallback = stepCallback
            return fragment
        }
    }
}
