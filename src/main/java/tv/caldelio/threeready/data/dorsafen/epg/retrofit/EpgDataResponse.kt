/*
 * Gson maps a single channel's response here, and the parsed TvBroadcast list is exposed unchanged
 * as the EpgDataModel broadcasts.
 */
package tv.caldelio.threeready.data.dorsafen.epg.retrofit

import com.google.gson.annotations.SerializedName

import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.EpgDataModel
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast

class EpgDataResponse(

        @SerializedName(value = "channelId")
        override val channelId: String,

        @SerializedName(value = "programmes")
        val broadcastList: List<TvBroadcast>

) : EpgDataModel {

    override val broadcasts: List<Broadcast>
        get() = broadcastList
}
