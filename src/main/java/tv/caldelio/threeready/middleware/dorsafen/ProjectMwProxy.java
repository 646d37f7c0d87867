/*
 * Completes the project proxy by choosing identity sources: the Ethernet MAC and the CAS id from a
 * vendor property, each replaced by a random 12-digit string when blank, plus the hardware serial
 * as CPE id. It also maps an audio system property to a boolean, and merges backend programs with
 * TIF programs for channels that have a TIF mapping.
 */
package tv.caldelio.threeready.middleware.dorsafen;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ScanEventListener;

/**
 * TODO: Implement projects specific operations which should be implemented by the middleware provider.
 * If a functionality is not supported you can leave as is or can add a comment there.
 */
public class ProjectMwProxy extends ProjectFlavoredMwProxy {
    private static final String SYSTEM_PROP_AUDIO_AUTO = "persist.sys.audio.auto";

    public ProjectMwProxy(Application app) {
        super(app);
    }

    /**
     * When the CAS id is blank, each call returns a new random value, so the device UUID built
     * from it differs between calls.
     */
    @Override
    protected String getSerialNumber() {
        String casId = getCasId();
        return StringUtils.isBlank(casId) ? generateRandom() : casId;
    }

    @Override
    public Map<String, String> getCasInformation() {
        Map<String, String> casSystemInformation = new LinkedHashMap<>();
        casSystemInformation.put("SETTINGS_SYSTEM_INFORMATION_CAS_INFO_VERSION", "");
        casSystemInformation.put("SETTINGS_SYSTEM_INFORMATION_CAS_DORSAFEN_ID", "");
        casSystemInformation.put("SETTINGS_SYSTEM_INFORMATION_CAS_INFO_STB_ID", "");
        casSystemInformation.put("SETTINGS_SYSTEM_INFORMATION_CAS_CA_SN", "");
        return null;
    }

    @Override
    protected String getMac() {
        String ethernetMacAddress = DeviceUtils.getEthernetMacAddress();
        return StringUtils.isBlank(ethernetMacAddress) ? generateRandom() : ethernetMacAddress;
    }

    @Override
    public String getCpeId() {
        return getHardwareSerialNumber();
    }

    /**
     * An absent property defaults to true, but parseBoolean accepts only "true" in any letter
     * case, so a value such as "1" or "yes" reads as false.
     */
    @Override
    public boolean isAudioOutputAuto() {
        // TODO: check if SYSTEM_PROP_AUDIO_AUTO is supplied the kind of value we want
        return Boolean.parseBoolean(DeviceUtils.getSystemProperty(SYSTEM_PROP_AUDIO_AUTO, Boolean.TRUE.toString()));
    }

    @Override
    public void startScan(ScanEventListener listener) throws Exception {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public void disableDeepStandBy() throws Exception {

    }

    @Override
    public void enableDeepStandBy() throws Exception {

    }

    /**
     * Backend programs come first, and TIF is asked only for the time after the last backend
     * program. For example, a window of 10:00 to 14:00 with backend programs ending at 12:00
     * queries TIF for 12:00 to 14:00 and appends the result. Channels absent from the map get the
     * input list back unchanged, and the last list element is taken as the latest-ending program.
     */
    @Override
    public List<Broadcast> fillGapsFromTif(long start, long end, String channelId, List<Broadcast> broadcastList, Map<String, String> epgIntentUriByChannelId) {

        if (!epgIntentUriByChannelId.containsKey(channelId)) {
            return broadcastList;
        }

        List<Broadcast> mergedBroadcastList = new ArrayList<>();

        Log.d(TAG, channelId + " is dvb channel. Check if we can get more data from the TIF.");

        if (broadcastList == null || broadcastList.isEmpty()) {
            Log.d(TAG, "Backend program list is empty. Request tif data for the full range.");
        } else {
            // Copy the programs from backend.
            mergedBroadcastList.addAll(broadcastList);

            Log.d(TAG, "Backend program list is not empty, calculating if there is a gap...");
            start = broadcastList.get(broadcastList.size() - 1).getEnd();

            if (start < end) {
                Log.d(TAG, "Gap found, from: " + new Date(start) + ", to: " + new Date(end));
            } else {
                // Zero marks no gap, which also skips the query if a caller passes start 0 with an
                // empty backend list.
                start = 0;
            }
        }

        if (start != 0) {
            // The map's value for this channel serves as the channel filter, and the same map
            // converts the channel id of each returned program.
            List<Broadcast> tifList = getTifBroadcasts(start, end, epgIntentUriByChannelId.get(channelId), epgIntentUriByChannelId);
            Log.d(TAG, "Requesting tif data for channel: " + channelId + ", from: " + new Date(start) + ", to: " + new Date(end) + ", broadcasts retrieved: " + tifList.size());
            mergedBroadcastList.addAll(tifList);
        } else {
            Log.d(TAG, "No gap found.");
        }

        return mergedBroadcastList;
    }
}
