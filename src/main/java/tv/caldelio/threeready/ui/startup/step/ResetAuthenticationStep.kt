/*
 * Writes false to the stored authenticated setting on an IO thread, then finishes on the main
 * thread whether the write succeeded or failed. Cancel disposes the pending write.
 */
package tv.caldelio.threeready.ui.startup.step

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.ConfigHandler
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.helper.RxUtils

class ResetAuthenticationStep : Step {
    private val TAG = LogTag.makeTag(ResetAuthenticationStep::class.java)

    private val configHandler = Components.get(ConfigHandler::class.java)

    /**
     * Starts as an empty disposable, so cancel can run before execute without a null check.
     */
    private var disposable: Disposable = Disposables.empty()

    override fun execute(callback: StepCallback) {
        disposable = Completable.fromAction {
            Settings.authenticated.put(configHandler.app, false)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.all(TAG, "Authenticated is set to false.")
                callback.onFinished()
            }, {
                Log.all(TAG, "Failed to set authenticated to false.", Log.Level.Error)
                // The failure is logged at error level, but the step still finishes, so startup
                // continues with the flag possibly unchanged.
                callback.onFinished()
            })
    }

    override fun cancel() {
        // Runs the inherited cancel first, then disposes the write so that its callbacks no longer
        // fire.
        super.cancel()
        RxUtils.disposeSilently(disposable)
    }
}
