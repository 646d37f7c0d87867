/*
 * Shows the onboarding completion title, then moves on automatically after a fixed delay.
 * onViewCreated finds the title, fills it, and starts a five-second timer. When the timer fires on
 * the main thread, the navigator shows the loading screen and the step is then reported finished.
 * The timer is disposed in onDestroyView, so leaving the screen before it fires cancels both
 * calls.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.dorsafen.R
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator
import tv.caldelio.threeready.ui.startup.fragment.StartFragment

/**
 * Fragment to display the onboarding completion confirmation.
 * Will proceed after a short delay.
 */
class FtiCompletedFragment : StartFragment() {

    /**
     * Resolved once, when the fragment is constructed.
     */
    private val navigator = Components.get(ProjectNavigator::class.java)
    private lateinit var title: TextView
    /**
     * Assigned only in onViewCreated when the timer starts.
     */
    private lateinit var disposable: Disposable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fti_completed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = view.findViewById(R.id.fti_completed_title)

        // Called after the title is found, because updateLayout writes to it.
        updateLayout()

        // The delay itself runs on RxJava's computation scheduler; observeOn moves the completion
        // to the main thread for the navigator and callback.
        disposable = Completable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The loading screen is shown first, and only then is the step reported finished.
                navigator.showLoadingScreen(stepCallback)
                stepCallback.onFinished()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disposing before the timer fires cancels the navigation and the onFinished call.
        RxUtils.disposeSilently(disposable);
    }

    override fun updateLayout() {
        // Only the title is translatable on this screen.
        title.text = translator["FTI_CHANNEL_SCAN_CONFIRMATION"]
    }

    override fun isBackButtonBlocked(): Boolean {
        return true
    }

    companion object {
        /**
         * Five seconds converted to 5000 milliseconds for Completable.timer.
         */
        private val DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5)

        /**
         * Creates an instance of Fti completed fragment.
         * @param stepCallback Callback to report FTI events.
         * @return Instance of FtiCompletedFragment.
         */
        fun newInstance(stepCallback: StepCallback) : FtiCompletedFragment {
            // Unlike the other factories, this one requires a non-null callback.
            val fragment = FtiCompletedFragment()
            fragment.stepCallback = stepCallback
            return fragment
        }
    }
}
