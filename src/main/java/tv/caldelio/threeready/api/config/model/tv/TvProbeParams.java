/*
 * Carries DVB tuning and service identifiers that Gson fills from snake_case JSON keys. Getters
 * expose most of them, and toString renders the whole set as a dvb URI, the only place symbol rate
 * and modulation are read.
 */
package tv.caldelio.threeready.api.config.model.tv;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TvProbeParams implements Serializable {
    @SerializedName("original_network_id")
    int originalNetworkId;

    @SerializedName("transport_stream_id")
    int transportStreamId;

    @SerializedName("service_id")
    int serviceId;

    @SerializedName("frequency")
    long frequencyHz;

    @SerializedName("bandwidth")
    long bandwidth;

    @SerializedName("symbol_rate")
    long symbolRate;

    @SerializedName("modulation")
    String modulation;

    @SerializedName("channel_type")
    String channelType;

    public int getOriginalNetworkId() {
        return originalNetworkId;
    }

    public int getTransportStreamId() {
        return transportStreamId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public long getFrequencyHz() {
        return frequencyHz;
    }

    public long getBandwidth() {
        return bandwidth;
    }

    public String getChannelType() {
        return channelType;
    }

    @Override
    public String toString() {
        // Puts the three ids in lower-case hex in the authority and the tuning values in the
        // query. For example, ids 1, 1025 and 28106 give the authority "1.401.6dca", followed by
        // frequency, bandwidth, symbol_rate, modulation and type parameters.
        return new Uri.Builder()
                .scheme("dvb")
                .authority(
                        Integer.toHexString(originalNetworkId) + "." +
                        Integer.toHexString(transportStreamId) + "." +
                        Integer.toHexString(serviceId))
                .appendQueryParameter("frequency", String.valueOf(frequencyHz))
                .appendQueryParameter("bandwidth", String.valueOf(bandwidth))
                .appendQueryParameter("symbol_rate", String.valueOf(symbolRate))
                .appendQueryParameter("modulation", modulation)
                .appendQueryParameter("type", channelType)
                .build().toString();
    }
}
