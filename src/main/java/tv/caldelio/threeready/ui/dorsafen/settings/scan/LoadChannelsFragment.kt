/*
 * Loading screen that starts a channel update when its view is created. It opens the channel list
 * once the update finishes, whether the update succeeded or failed. The subscription lives from
 * onViewCreated until onDestroyView.
 */
package tv.caldelio.threeready.ui.dorsafen.settings.scan

import android.os.Bundle
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.LoadingFragment

class LoadChannelsFragment : LoadingFragment() {

    private val tvHandler = Components.get(TvHandler::class.java)
    private val navigator = Components.get(ProjectNavigator::class.java)
    /**
     * Is lateinit because it is first assigned in onViewCreated; onDestroyView reads it, so it
     * relies on onViewCreated having run first.
     */
    private lateinit var disposable: Disposable

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        disposable = tvHandler.updateChannels()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigator.showChannelListScreen(null) }, { throwable ->
                Log.all(TAG, "Could not update the channels", throwable, Log.Level.Error)
                // Errors are logged and then navigate the same way as success, so a failed update
                // does not leave the user on the loading screen.
                navigator.showChannelListScreen(null)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops the navigation callback from running after the view has been
        // destroyed.
        RxUtils.disposeSilently(disposable)
    }

    companion object {
        fun newInstance(): LoadChannelsFragment {
            return LoadChannelsFragment()
        }
    }
}
