/*
 * Builds a non-cancelable alert that tells the user the PIN setup failed and offers a single
 * try-again button. Its title, description and button label come from the translator. The finished
 * model is passed to the dialog through its arguments.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog

class FailedPinSetupDialog : AlertDialog() {
    companion object {
        @JvmStatic
        fun newInstance (useOwnButtonListener: Boolean,
                         tryAgainCallback: ITryAgainCallback,
                         previousDialog : DialogFragment): FailedPinSetupDialog = FailedPinSetupDialog().apply {
            val model : AlertDialog.DialogModel = AlertDialog.Builder()
                    .title(translator["FTI_UNSUCCESSFUL_PIN_TITLE"])
                    .description(translator["FTI_UNSUCCESSFUL_PIN_DESCRIPTION"])
                    .addButton(0, translator["TRY_AGAIN_BUTTON"], object : BaseButtonDialog.ButtonClickListener {
                        override fun onButtonClick(dialog: BaseButtonDialog) {
                            // When useOwnButtonListener is false, the click does nothing here.
                            if (useOwnButtonListener) {
                                // This new dialog instance is handed to the callback, and then the
                                // dialog that opened it is dismissed.
                                tryAgainCallback.onTryAgain(this@apply)
                                previousDialog.dismiss()
                            }
                        }
                    })
                    .cancelable(false)
                    .blockKeys(true)
                    .buildModel()

            // The model is stored under BaseButtonDialog's model key.
            arguments = Bundle().apply {
                putParcelable(BaseButtonDialog.EXTRA_DIALOG_MODEL, model)
            }
        }
    }
}
