package com.belvonor.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;

/**
 * {@link VodView vod view} used for vod streaming.
 *
 * Only one tv input can be used at a time and an exception message is send if a stream
 * is requested while one is already running
 * <p>
 * Bigger set of options available:
 * <ul>
 * <li>add {@link #OPTION_DRM_LA_URL} and {@link #OPTION_DRM_TICKET} to provide DRM information</li>
 * <li>use {@link #PROTOCOL_RTSP} and add server informations with {@link #OPTION_RTSP_OPTIONS}</li>
 * <li>use {@link #PROTOCOL_HLS} to start streams from TSTV</li>
 * <li>use {@link #startVodAtPosition} to start a stream at a given position (for startover by example)</li>
 * <li>play and pause stream</li>
 * </ul>
 */
public class VodView extends StbView {

    /**
     * Use mpeg dash protocol
     */
    public static final int PROTOCOL_DASH = 1;

    /**
     * Use mpeg mss protocol
     */
    public static final int PROTOCOL_MSS = 2;

    /**
     * Use http live streaming (hls) protocol for vod
     */
    public static final int PROTOCOL_HLS = 3;

    /**
     * Use mp4 protocol
     */
    public static final int PROTOCOL_MP4 = 4;

    /**
     * Use rtsp streaming (dbn/cwf) protocol
     */
    public static final int PROTOCOL_RTSP = 5;


    /**
     * Option used to provide RTSP server information (id). Should be in Bundle with RTSP options
     */
    public static final String OPTION_RTSP_SERVER = "com.belvonor.stb.TvInput.tune.vodRtspServer";

    /**
     * Option used to provide RTSP SDV front type (cab, ip or whatever id stand for). Should be in Bundle with RTSP options
     * IP front end gives access to the SDV server using RTSP on the side
     * CAB front end gives access to the SDV server using in-band RTP
     */
    public static final String OPTION_RTSP_SDV_FE_TYPE = "com.belvonor.stb.TvInput.tune.vodRtspSdvFeType";

    /**
     * Option used to provide RTSP Streaming Profile (Main Audio, Other Audio, 2nd Screen) used to request server. Should be in Bundle with RTSP options
     * Main Audio is used by default
     */
    public static final String OPTION_RTSP_SQA_TYPE = "com.belvonor.stb.TvInput.tune.vodRtspSqaType";

    /**
     * Option used to provide DRM license acquisition URL.
     */
    public static final String OPTION_DRM_LA_URL = "com.belvonor.stb.TvInput.tune.vodOptionDrmLaUrl";

    /**
     * Option used to provide DRM ticket.
     */
    public static final String OPTION_DRM_TICKET = "com.belvonor.stb.TvInput.tune.vodOptionDrmTicket";

    /**
     * Option used to provide Http user agent.
     */
    public static final String OPTION_HTTP_USERAGENT = "com.belvonor.stb.TvInput.tune.vodOptionUseragent";

    /**
     * Option used to provide RTSP options Bundle.
     */
    public static final String OPTION_RTSP_OPTIONS = "com.belvonor.stb.TvInput.tune.vodRtspOptions";


    /**
     * Identify a Bitband RTSP session (Cost Cutter)
     */
    public static final String RTSP_SERVER_BITBAND = "bitband";

    /**
     * Identify a Sapphire RTSP session (OnDemand)
     */
    public static final String RTSP_SERVER_SAPPHIRE = "sapphire";

    /**
     * Identify an Opentv RTSP session (CDN)
     */
    public static final String RTSP_SERVER_OPENTV = "opentv";

    /**
     * Identify an Edgeware RTSP session
     */
    public static final String RTSP_SERVER_EDGEWARE = "edgeware";

    /**
     * Identify an Ericsson RTSP session
     */
    public static final String RTSP_SERVER_ERICSSON = "ericsson";

    /**
     * Identify a Seachange RTSP session
     */
    public static final String RTSP_SERVER_SEACHANGE = "seachange";

    /**
     * Identify a Anevia RTSP session
     */
    public static final String RTSP_SERVER_ANEVIA = "anevia";

    /**
     * Identify a Wowza RTSP session
     */
    public static final String RTSP_SERVER_WOWZA = "wowza";

    /**
     * Identify a Tandberg RTSP session
     */
    public static final String RTSP_SERVER_TANDBERG = "tandberg";

    /**
     * Identify a Kasenna RTSP session
     */
    public static final String RTSP_SERVER_KASENNA = "kasenna";

    /**
     * Identify a MediaHawk RTSP session
     */
    public static final String RTSP_SERVER_MEDIAHAWK = "mediahawk";

    /**
     * Identify a Huawei RTSP session
     */
    public static final String RTSP_SERVER_HUAWEI = "huawei";

    /**
     * Identify an RTSP SDV/CABLE connection (RTP in-band)
     */
    public static final int RTSP_SDV_FE_TYPE_CAB = 1;

    /**
     * Identify an RTSP SDV/IP connection (RTSP on the side)
     */
    public static final int RTSP_SDV_FE_TYPE_IP = 0;


    /**
     * Only one stream can run at a time; starting a second stream while one is running raises an
     * exception message.
     */
    public VodView(Context context) {
        super(context);
        throw new RuntimeException("Stub!");
    }

    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new RuntimeException("Stub!");
    }

    public VodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new RuntimeException("Stub!");
    }

    /**
     * Play VOD stream from Uri.
     *
     * @param uri Uri to stream.
     */
    public void startVod(Uri uri) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Play VOD stream from Uri starting at position.
     *
     * @param uri      Uri to stream.
     * @param position Start position.
     */
    public void startVodAtPosition(Uri uri, long position) {
        // The position uses the same millisecond units as StbView.seek, which is how startover
        // begins part way into a stream.
        throw new RuntimeException("Stub!");
    }

    /**
     * Stop VOD stream playback.
     */
    @Override
    public void reset() {
        // This override stops the VOD stream playback.
        throw new RuntimeException("Stub!");
    }

    /**
     * Play VOD stream.
     */
    public void play() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Pause VOD stream.
     */
    public void pause() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set the protocol to use for Vod.
     *
     * @param protocol Protocol to be set
     */
    public void setProtocol(int protocol) {
        // Pass one of the PROTOCOL_* values (1 to 5); RTSP also needs OPTION_RTSP_OPTIONS set
        // through setOptions.
        throw new RuntimeException("Stub!");
    }

    /**
     * Apply options for Vod. Actually used :
     * OPTION_RTSP_OPTIONS (for RTSP protocol)
     * OPTION_HTTP_USERAGENT (for HTTP based protocols)
     * Keys (identified by OPTION_*_* static variable, and objects associated with the keys are to be compatible
     *
     * @param options Bundle of key-parameter pairs
     */
    public void setOptions(Bundle options) {
        // Each key must be paired with an object of the type it expects; for example,
        // OPTION_RTSP_OPTIONS holds a nested Bundle, and inside it RTSP_SDV_FE_TYPE takes an int
        // from the RTSP_SDV_FE_TYPE_* constants.
        throw new RuntimeException("Stub!");
    }

}
