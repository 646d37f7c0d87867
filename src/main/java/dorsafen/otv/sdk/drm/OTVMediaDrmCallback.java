/*
 * Extends ExoPlayer's MediaDrmCallback with hooks that describe how a DRM session should be set
 * up. The defaults describe a single-session Widevine setup with no extra key-request options or
 * DRM properties, so implementers override only what differs.
 */
package dorsafen.otv.sdk.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.util.HashMap;
import java.util.UUID;

public interface OTVMediaDrmCallback extends MediaDrmCallback {
    /**
     * These are the values getDrmType may return, and the default is OTV_DRMTYPE_WIDEVINE.
     */
    String OTV_DRMTYPE_WIDEVINE = "Widevine";
    String OTV_DRMTYPE_WISEPLAY = "Wiseplay";
    String OTV_DRMTYPE_PLAYREADY = "PlayReady";
    String OTV_DRMTYPE_CONNECT = "Connect";

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest)
            throws MediaDrmCallbackException;

    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws MediaDrmCallbackException;

    default boolean isMultiSession() { return false; }

    default String getDrmType() { return OTV_DRMTYPE_WIDEVINE; }

    /**
     * The default null returns here and below mean that no extra options or properties are
     * supplied.
     */
    default HashMap<String, String> getKeyRequestOptions() { return null; }

    default HashMap<String, String> getDrmPropertyStrings() { return null; }

    default HashMap<String, byte[]> getDrmPropertyByteArray() { return null; }
}
