package tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.home.fragment.HomeFragment
import tv.caldelio.threeready.ui.dorsafen.R
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator
import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues
import tv.caldelio.threeready.ui.startup.fragment.StartFragment
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Fragment responsible for reordering channels to create the 'my list' in First Time Install.
 */
class MyListReorderingFragment : StartFragment() {
    private val navigator = Components.get(ProjectNavigator::class.java)
    private val tvHandler = Components.get(TvHandler::class.java)

    private lateinit var title: TextView
    private lateinit var channelList: RecyclerView
    private lateinit var continueButton: TextView
    private lateinit var backButton: TextView

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var channelAdapter: MyListReorderingChannelAdapter
    private var currentPosition = 0
    private var inEditMode = false

    private var disposable: Disposable = Disposables.empty()
    private var editModeEnabled = true
    private var fromScan = true

    /**
     * We use this click listener to handle the clicks on the items.
     * When the items get clicked the edit mode has to be toggled on and off.
     * This is needed to move the channel item without changing focus manually.
     */
    private val clickListener = object : MyListReorderingChannelAdapter.OnClickListener {
        override fun onClick(position: Int) {
            // Only the tap that enters edit mode records the position. A second tap leaves edit
            // mode without overwriting the index that key moves have been updating.
            if (!inEditMode) {
                currentPosition = position
            }
            // Each tap toggles edit mode. While edit mode is on, onKeyDown takes up and down to
            // move the channel instead of moving focus.
            inEditMode = !inEditMode
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            editModeEnabled = getBoolean(EXTRA_EDIT_MODE_ENABLED, true)
            fromScan = getBoolean(EXTRA_FROM_SCAN, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_list_reordering, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = view.findViewById(R.id.my_list_reordering_title)
        channelList = view.findViewById(R.id.my_list_reordering_channel_list)
        continueButton = view.findViewById(R.id.my_list_reordering_continue_button)
        backButton = view.findViewById(R.id.my_list_reordering_back_button)

        updateLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending load or save, so its callbacks cannot touch views after they are
        // destroyed.
        RxUtils.disposeSilently(disposable)
    }

    override fun updateLayout() {
        val config = Components.get(LayoutConfig::class.java)

        title.text = translator["FTI_REORDERING_TV_CHANNELS"]

        /**
         * If one of the main buttons (continue / back button) is focused,
         * then we leave the edit mode.
         */
        val resetFocusListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // The item's edit icon and the adapter's selected id are cleared together. If only
                // the flag were reset, the old item would still show as selected.
                if (inEditMode) {
                    inEditMode = false
                    (channelList.findViewHolderForAdapterPosition(currentPosition)
                            as? MyListReorderingChannelAdapter.ViewHolder)
                        ?.hideEditModeIcon()

                    channelAdapter.resetSelectedChannelId()
                }
            }
        }

        // Update continue button if enabled.
        if (editModeEnabled) {
            continueButton.setTextColor(UiUtils.createButtonBrandingColorStateList(config))
            continueButton.background = UiUtils.createFtiButtonBackground(context, config)
            continueButton.setOnClickListener {
                saveOrder()
            }
            continueButton.text = translator["CONTINUE_BUTTON"]

            // Leave the edit mode when the button gets the focus
            continueButton.setOnFocusChangeListener(resetFocusListener)
        } else {
            // Hide continue button if disabled.
            continueButton.visibility = View.GONE
        }

        backButton.setTextColor(UiUtils.createButtonBrandingColorStateList(config))
        backButton.background = UiUtils.createFtiButtonBackground(context, config)
        backButton.setOnClickListener {
            // From settings without a scan, back reopens the settings screen that matches the
            // mode. In every other case, back only pops this start fragment.
            if (isFromSettings() && !fromScan) {
                if (editModeEnabled) {
                    navigator.showMyListSettingsScreen(translator["SETTINGS_CHANNEL_LINEUP_CREATE_MY_LIST"])
                    navigator.clearBackStackUpToFragment(HomeFragment::class.java)
                } else {
                    navigator.showChannelLineupSettingsScreen(translator["SETTINGS_CHANNEL_LINEUP_STANDARD_LIST"])
                    navigator.popStartFragment()
                }
            } else {
                navigator.popStartFragment()
            }
        }
        backButton.text = translator["BACK_BUTTON"]

        // Leave the edit mode when the button gets the focus
        backButton.onFocusChangeListener = resetFocusListener

        // Runs on every updateLayout call, so the adapter and channel subscription are rebuilt
        // each time. The previous disposable is overwritten without being disposed here.
        setupChannelList()

        // Always focus the channel list first
        channelList.requestFocus()
    }

    /**
     * Blocks the system back key, so leaving the screen goes through the back button's navigation
     * logic.
     */
    override fun isBackButtonBlocked(): Boolean {
        return true
    }

    /**
     * Handled the key down events.
     * If the user does not in edit mode we let all the key events pass.
     *
     * If the user is in edit mode:
     *   Up -> move the focused channel one above.
     *   Down -> move the focused channel one below.
     */
    override fun onKeyDown(event: KeyEvent?): Boolean {
        // Always handled the up / down events if is in edit mode
        if (!inEditMode) {
            // Outside edit mode, keys keep their normal focus navigation.
            return super.onKeyDown(event)
        }

        when (event?.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (currentPosition > 0) {
                    // Post-decrement passes the old index to the adapter, then currentPosition
                    // follows the moved channel. Example: at 4, the channel at 4 moves to 3 and
                    // currentPosition becomes 3.
                    channelAdapter.moveChannelUp(currentPosition--)
                    animate(true)
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (currentPosition < channelAdapter.itemCount - 1) {
                    // Same pattern downward: the adapter gets the old index, and currentPosition
                    // then points at the moved channel's new slot. The bound check keeps the last
                    // item from moving past the end.
                    channelAdapter.moveChannelDown(currentPosition++)
                    animate(false)
                    return true
                }
            }
        }

        // Up on the first item or down on the last item is not consumed, so focus can leave the
        // list, for example to the buttons, which then reset edit mode.
        return super.onKeyDown(event)
    }

    /**
     * Action responsible with the scrolling when the view has dragged some dimension up or down.
     * @param up True if the item has been dragged up, false if down.
     */
    private fun animate(up: Boolean) {
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // Integer midpoint of the fully visible range. Example: visible 2..9 gives middle 5.
        val middlePosition = (firstCompletelyVisibleItemPosition + lastCompletelyVisibleItemPosition) / 2

        // Runs after currentPosition is updated. If the moved item is within SCROLL_OFFSET rows of
        // the last fully visible row, the list scrolls to keep it and its neighbour on screen.
        // Example: last visible 10 and current 8 gives 2 <= 3, so this branch runs.
        if (lastCompletelyVisibleItemPosition - currentPosition <= SCROLL_OFFSET) {
            channelList.scrollToPosition(if (up) (currentPosition + 1) else currentPosition)
        } else if (currentPosition > middlePosition) {
            channelList.scrollToPosition(if (up) (currentPosition - 1) else currentPosition)
        } else if (currentPosition == middlePosition) {
            // At the middle row, the list scrolls one item further in the direction of travel so
            // the next target stays visible.
            channelList.scrollToPosition(if (up) (currentPosition - 1) else (currentPosition + 1))
        } else {
            channelList.scrollToPosition(if (up) currentPosition else (currentPosition - 1))
        }
    }

    /**
     * Initialize the channel list with the default configuration.
     * The channels have to be retrieved from the TvHandler and ordered before drawing the list.
     */
    private fun setupChannelList() {
        channelList.setHasFixedSize(true)

        channelAdapter = MyListReorderingChannelAdapter(clickListener, editModeEnabled)

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        channelList.layoutManager = layoutManager
        channelList.adapter = channelAdapter

        // Increase the duration of the moving for better acceptable visuals.
        channelList.itemAnimator?.moveDuration = MOVE_DURATION

        // Grab all the available channels from the TvHandler and use them in the list.
        disposable = tvHandler.channels
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                channelAdapter.updateChannelList(getSortedChannelList(it))
            }, {
                Log.e(TAG, "Could not load channels.", it)
            }, {
                Log.d(TAG, "Channels loaded.")
            })
    }

    /**
     * Sort the given channel lists.
     */
    private fun getSortedChannelList(channels: List<TvChannel>): List<TvChannel> {
        // In read-only mode, channels show in their number order. In edit mode they start from the
        // saved my-list order.
        return if (!editModeEnabled) {
            channels.sortedBy { it.number }
        } else {
            channels.sortedBy { it.myListOrder }
        }
    }

    /**
     *  Use the list to be save the 'my list' order and move on.
     */
    private fun saveOrder() {
        // Maps channel id to a 1-based position taken from the adapter's current order. Example:
        // the first item is saved as 1.
        val selectedChannelNumbers = mutableMapOf<String, Int>()

        channelAdapter.getChannels().forEachIndexed { index, channel ->
            selectedChannelNumbers[channel.id] = index + 1
        }

        // Replaces the loading subscription's disposable. onDestroyView disposes only whichever
        // subscription was assigned last.
        disposable = tvHandler.saveChannelOrder(selectedChannelNumbers)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Notify the step callback to move on.
                if (isFromFti()) {
                    stepCallback.onFinished()
                } else {
                    if (fromScan) {
                        navigator.openSettings(SettingsMenuValues.CHANNEL_SCAN)
                    } else {
                        navigator.showMyListSettingsScreen(translator["SETTINGS_CHANNEL_LINEUP_CREATE_MY_LIST"])
                    }

                    // Clear back stack up to home fragment.
                    navigator.clearBackStackUpToFragment(HomeFragment::class.java)
                }
            }, {
                // On failure, only a log entry is written. No navigation happens and the user
                // stays on this screen.
                Log.e(TAG, "Could not save the channel order.", it)
            })
    }

    companion object {
        private const val EXTRA_EDIT_MODE_ENABLED = "extra.EDIT_MODE_ENABLED"
        private const val EXTRA_FROM_SCAN = "extra.FROM_SCAN"
        private const val MOVE_DURATION = 500L
        private const val SCROLL_OFFSET = 3

        /**
         * Instantiate the fragment.
         * @param stepCallback The callback to notify when the step is done.
         * @param editModeEnabled True if the edit mode should be enabled,
         *                        false if it should be disabled.
         * @param fromScan        True if the fragment was opened from the channel scan.
         */
        fun newInstance(
            stepCallback: StepCallback?,
            editModeEnabled: Boolean,
            fromScan: Boolean
        ): MyListReorderingFragment {
            return MyListReorderingFragment().apply {
                val args = Bundle()
                args.putBoolean(EXTRA_EDIT_MODE_ENABLED, editModeEnabled)
                args.putBoolean(EXTRA_FROM_SCAN, fromScan)
                arguments = args

                // stepCallback is set directly on the instance rather than through the arguments
                // bundle. It is not restored if the system recreates the fragment.
                this.stepCallback = stepCallback
            }
        }
    }
}
