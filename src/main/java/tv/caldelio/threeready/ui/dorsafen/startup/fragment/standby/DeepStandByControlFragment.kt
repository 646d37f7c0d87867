/*
 * Shows a first-time-setup screen with two choices that turn the middleware's deep standby off or
 * on. Each button runs its middleware call on an IO thread and handles the result on the main
 * thread. On success the step callback is told the step is finished. On failure the error is
 * logged and a not-responding alert is shown, leaving the user on this screen to choose again. The
 * stepCallback must be set through newInstance before any button or back press. All subscriptions
 * are disposed when the view is destroyed.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.standby

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.middleware.MwProxy
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment

/**
 * Start step screen fragment where the user can control the middleware deep standby mode.
 */
class DeepStandByControlFragment : BaseFtiFragment() {
    private val mwProxy: MwProxy = Components.get(MwProxy::class.java)
    /**
     * Holds both button subscriptions so onDestroyView can cancel a middleware call still in
     * flight; once disposed, a CompositeDisposable also disposes anything added later, so button
     * presses after that point have no effect.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun updateLayout() {
        super.updateLayout()
        title.text = translator.get("SCREEN_FTI_SCREEN_MODE_TITLE")
        setHtmlFormattedDescription(translator.get("SCREEN_FTI_SCREEN_MODE_SUBTITLE"))
        firstButton.text = translator.get("SCREEN_FTI_SCREEN_MODE_ACTIVE_BUTTON")
        secondButton.text = translator.get("SCREEN_FTI_SCREEN_MODE_DEEP_BUTTON")
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()

        // Disable deep standby.
        disposable.add(Completable.fromCallable { mwProxy.disableDeepStandBy() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // Runs on the main thread because of observeOn, so showing the dialog is allowed
                // here; the empty error consumer passed to subscribe below only keeps the error
                // from reaching RxJava's global error handler.
                Log.e(TAG, "Disable Deep StandBy failed with: ", it)
                showAlertDialog()
            }
            .subscribe({
                Log.d(TAG, "Disable Deep StandBy successful")
                // Reached only when the middleware call completed without throwing, so the startup
                // flow moves on only after a successful change.
                stepCallback.onFinished()
            }, { }))
    }

    override fun onSecondButtonClicked() {
        super.onSecondButtonClicked()

        // Enable deep standby.
        disposable.add(Completable.fromCallable { mwProxy.enableDeepStandBy() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                Log.e(TAG, "Enable Deep StandBy failed with: ", it)
                showAlertDialog()
            }
            .subscribe({
                Log.d(TAG, "Enable Deep StandBy successful")
                stepCallback.onFinished()
            }, { }))
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        stepCallback.onBackPressed()
        // The value from super.onBackPressed is dropped; the step callback decides where back
        // leads.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.dispose()
    }

    private fun showAlertDialog() {
        val dialog = AlertDialog.Builder()
            .title(translator.get("SCREEN_ALERT_MW_NOT_RESPONDING_TITLE"))
            .description(translator.get("SCREEN_ALERT_MW_NOT_RESPONDING_BODY"))
            .addButton(0, translator.get("OK_BUTTON"))
            .dismissOnBtnClick(true)
            .build()

        // The alert closes on OK and this screen stays open, so the user can retry either button.
        navigator.showDialog(dialog)
    }

    override fun isBackButtonBlocked() = false

    companion object {
        /**
         * Return a new instance of DeepStandByControlFragment fragment.
         *
         * @param stepCallback Startup process callback for the current step.
         */
        fun newInstance(stepCallback: StepCallback): DeepStandByControlFragment {
            return DeepStandByControlFragment().apply {
                // Set right after construction, before the fragment is shown, so every handler
                // that reads stepCallback finds it in place.
                this.stepCallback = stepCallback
            }
        }
    }
}
