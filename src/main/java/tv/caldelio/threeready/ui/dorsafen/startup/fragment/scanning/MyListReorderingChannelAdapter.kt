/*
 * Backs the channel grid of the list reordering screen and holds its own list of channels, which
 * updateChannelList replaces through a DiffUtil diff. In edit mode, a click toggles one shared
 * selected channel id and passes the row position to the listener, which can then call
 * moveChannelUp or moveChannelDown. A move swaps the myListOrder values of two neighbouring
 * channels and also their positions. A bound row shows the order value in edit mode and the
 * channel number otherwise, and shows the edit icon only on the selected channel.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.Collections
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.data.generic.glide.GlideOption
import tv.caldelio.threeready.data.generic.glide.TvChannelReference
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector
import tv.caldelio.threeready.data.tv.model.ChannelDBModel
import tv.caldelio.threeready.ui.dorsafen.R

/**
 * Custom adapter implementation for the my list reordering screen
 */
class MyListReorderingChannelAdapter constructor(
    private val listener: OnClickListener?,
    private val editModeEnabled: Boolean
)
    : RecyclerView.Adapter<MyListReorderingChannelAdapter.ViewHolder>() {

    /**
     * getChannels returns this list itself, so callers see later swaps and replacements.
     */
    private val channels = mutableListOf<TvChannel>()
    private val layoutConfig = Components.get(LayoutConfig::class.java)

    /**
     * An empty string means no selection. Otherwise it holds the id of one channel, and all view
     * holders share it.
     */
    private var selectedChannelId = ""

    /**
     *  Update the list of the items shown on the grid of the screen
     */
    fun updateChannelList(newChannels: List<TvChannel>) {
        // The diff is computed before clearing because the callback uses this same list as its old
        // list. Clearing first would diff against an empty list.
        val diffResult = DiffUtil.calculateDiff(ChannelDiffCallback(this.channels, newChannels))
        channels.clear()
        channels.addAll(newChannels)
        diffResult.dispatchUpdatesTo(this)
    }

    fun getChannels(): List<TvChannel> = channels

    /**
     * Clear the selected channel id.
     */
    fun resetSelectedChannelId() {
        selectedChannelId = ""
    }

    class ChannelDiffCallback(
        private val oldChannelList: List<TvChannel>,
        private val newChannelList: List<TvChannel>
    )
        : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldChannelList.size

        override fun getNewListSize(): Int = newChannelList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldChannelList[oldItemPosition].id == newChannelList[newItemPosition].id
        }

        /**
         * Rows match by id and count as unchanged when their names are equal, so a change only in
         * number or myListOrder does not rebind a kept row.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldChannelList[oldItemPosition].name == newChannelList[newItemPosition].name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_my_list_reorder_channel, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = channels[position]
        holder.bind(channel)
    }

    override fun getItemCount(): Int = channels.size

    /**
     * Update the channel order by swapping with upper one
     */
    fun moveChannelUp(fromPosition: Int) {
        // fromPosition must be at least 1, since position 0 would read index -1 in moveChannel and
        // throw.
        moveChannel(fromPosition, fromPosition - 1)
    }

    /**
     * Update the channel order by swapping with lower one
     */
    fun moveChannelDown(fromPosition: Int) {
        // fromPosition must be below the last index, or reading toPosition throws.
        moveChannel(fromPosition, fromPosition + 1)
    }

    private fun moveChannel(fromPosition: Int, toPosition: Int) {
        val channelFrom = channels[fromPosition]
        val channelTo = channels[toPosition]

        // Ranks swap only when both channels are ChannelDBModel; otherwise only the positions
        // swap. Example: moveChannelDown(3) with orders 4 and 5 gives the moved channel order 5 at
        // index 4, so the orders still rise by position.
        if (channelFrom is ChannelDBModel && channelTo is ChannelDBModel) {
            val tempRank = channelFrom.myListOrder
            channelFrom.myListOrder = channelTo.myListOrder
            channelTo.myListOrder = tempRank
        }

        // Both rows are rebound so their shown order numbers refresh. This adapter has no payload
        // overload of onBindViewHolder, so the full bind runs.
        notifyItemRangeChanged(minOf(fromPosition, toPosition), 2, true)
        Collections.swap(channels, fromPosition, toPosition)
        // The move is reported after the swap, so it matches the list that now backs the adapter.
        notifyItemMoved(fromPosition, toPosition)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val channelNumber = view.findViewById<TextView>(R.id.my_list_reordering_channel_number)
        private val channelLogo = view.findViewById<ImageView>(R.id.my_list_reordering_channel_logo)
        private val channelName = view.findViewById<TextView>(R.id.my_list_reordering_channel_name)
        private val editModeIcon = view.findViewById<View>(R.id.my_list_reordering_channel_edit_mode_icon)

        init {
            channelNumber.setTextColor(layoutConfig.fontColor)
            channelName.setTextColor(layoutConfig.fontColor)

            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (editModeEnabled) {
                        if (selectedChannelId.isEmpty()) {
                            // First click selects the channel and shows the edit icon
                            selectedChannelId = channels[bindingAdapterPosition].id
                            showEditModeIcon()
                        } else {
                            // Next click clears the selection
                            selectedChannelId = ""
                            hideEditModeIcon()
                        }

                        // The listener gets the position on both select and deselect clicks, but
                        // only in edit mode.
                        listener?.onClick(bindingAdapterPosition)
                    }
                }
            })
        }

        fun bind(channel: TvChannel) {
            // Clears any pending load on a recycled row so a logo from an earlier channel doesn't
            // appear here.
            Glide.with(view).clear(channelLogo)

            channelNumber.text =
                (if (editModeEnabled) channel.myListOrder else channel.number).toString()

            Glide.with(view)
                .load(TvChannelReference(channel.id))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CHANNEL_LOGO)
                .into(channelLogo)

            channelName.text = channel.name

            // Setting visibility on each bind keeps the icon correct when rows are recycled or
            // rebound after a move.
            editModeIcon.visibility = if (channel.id == selectedChannelId) View.VISIBLE else View.GONE
        }

        internal fun showEditModeIcon() {
            editModeIcon.visibility = View.VISIBLE
        }

        fun hideEditModeIcon() {
            editModeIcon.visibility = View.GONE
        }
    }

    interface OnClickListener {
        /**
         * Called on channel item click
         *
         * @param position position of the clicked item
         */
        fun onClick(position: Int)
    }
}
