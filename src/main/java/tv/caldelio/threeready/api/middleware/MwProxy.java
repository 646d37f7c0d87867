/*
 * Declares direct calls into the device middleware that return plain values rather than reactive
 * types: HDMI state, TV input framework channels and broadcasts, TV probes, system updates, device
 * identifiers and properties, file reads, channel scans and deep standby. isHdmiConnected is the
 * only method with a body, and it is built on readHdmiInfo.
 */
package tv.caldelio.threeready.api.middleware;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.tv.TvProbeParams;
import tv.caldelio.threeready.api.middleware.model.HdmiInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ScanEventListener;
import tv.caldelio.threeready.api.tv.model.TifChannel;
import tv.caldelio.threeready.api.tv.model.TvProbe;

/**
 * Access to the device middleware: TV input framework, system updates, device information,
 * channel scan and standby.
 */
public interface MwProxy extends Component {

    HdmiInfo readHdmiInfo();

    /**
     * @return True if the HDMI output is connected, as read by {@link #readHdmiInfo()}.
     */
    default boolean isHdmiConnected() {
        HdmiInfo hdmiInfo = readHdmiInfo();
        // A null HdmiInfo counts as disconnected, so callers need no null check.
        return hdmiInfo != null && hdmiInfo.isConnected();
    }

    List<TifChannel> getTifChannels();

    List<Broadcast> getTifBroadcasts(long start, long end, Map<String, String> inputUriMap);

    /**
     * Adds an EPG channel id to the time range of the overload above.
     */
    List<Broadcast> getTifBroadcasts(long startTime, long endTime, String epgChannelId, Map<String, String> inputUriMap);

    List<Broadcast> fillGapsFromTif(long start, long end, String channelId, List<Broadcast> broadcastList,
                                    Map<String, String> epgIntentUriByChannelId);

    void setTvProbes(List<TvProbeParams> probeParamsList);

    List<TvProbe> getTvProbes();

    boolean isTimeSet();

    void checkSystemUpdates(boolean checkOnActive, boolean checkOnStandby, boolean manual);

    void scheduleNextSystemUpdateCheck(Long time);

    void applySystemUpdate();

    void registerGlobalSystemUpdateReceiver();

    String getOsVersion();

    String getHardwareType();

    String getMiddlewareVersion();

    String getAppVersion();

    String getAndroidSerialNumber();

    String getHardwareSerialNumber();

    String getDeviceUuid();

    String getCasId();

    String getSocId();

    String getCpeId();

    Map<String, String> getCasInformation();

    String getSystemProperty(String key);

    String readFileContent(Uri uri);

    boolean isAudioOutputAuto();

    /**
     * Declared to throw any Exception, so callers must handle a failed start; stopScan is the
     * paired call.
     */
    void startScan(ScanEventListener listener) throws Exception;

    void stopScan();

    /**
     * Both standby calls throw a checked Exception, so a failure reaches the caller.
     */
    void disableDeepStandBy() throws Exception;

    void enableDeepStandBy() throws Exception;
}
