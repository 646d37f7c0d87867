/*
 * Central access object for the set-top box API: it is built from an IBinder and has one getter
 * for each area manager (CAS, DVB, DVR, HDMI, power, content, Wi-Fi, preferences and others). It
 * also exposes a static Intent getter and the BIND_SERVICE action string. Every body, including
 * the constructor, throws RuntimeException("Stub!"), so any call fails at runtime.
 */
package com.belvonor.stb;

import android.content.Intent;
import android.os.IBinder;

import com.belvonor.stb.cas.CasManager;
import com.belvonor.stb.certificate.CertificateManager;
import com.belvonor.stb.dmx.DmxManager;
import com.belvonor.stb.dvb.DvbManager;
import com.belvonor.stb.dvr.DvrManager;
import com.belvonor.stb.hdmi.HdmiManager;
import com.belvonor.stb.interactive.TvInteractiveAppManager;
import com.belvonor.stb.power.PowerManager;
import com.belvonor.stb.preferences.AudioPrefManager;
import com.belvonor.stb.preferences.SubtitlesPrefManager;
import com.belvonor.stb.spdif.SpdifManager;
import com.belvonor.stb.wifi.WifiManager;

public class StbManager {
    /**
     * This is a public compile-time String constant, so its value is copied into callers' class
     * files, and changing it requires those callers to be recompiled.
     */
    public static final String BIND_SERVICE = "com.belvonor.server.BIND_STB_SERVICE";

    public static final Intent getStbServiceIntent() { throw new RuntimeException("Stub!"); }

    public StbManager(IBinder binder) { throw new RuntimeException("Stub!"); }

    public CasManager getCasManager() { throw new RuntimeException("Stub!"); }

    public DvbManager getDvbManager() { throw new RuntimeException("Stub!"); }

    public DvrManager getDvrManager() { throw new RuntimeException("Stub!"); }

    public HdmiManager getHdmiManager() { throw new RuntimeException("Stub!"); }

    public TvInteractiveAppManager getTvInteractiveAppManager() { throw new RuntimeException("Stub!"); }

    public PowerManager getPowerManager() { throw new RuntimeException("Stub!"); }

    /**
     * TvContentManager's constructor is package-private in com.belvonor.stb, which this class
     * shares, so code in other packages cannot construct it with new.
     */
    public TvContentManager getTvContentManager() { throw new RuntimeException("Stub!"); }

    public SpdifManager getSpdifManager() { throw new RuntimeException("Stub!"); }

    public DmxManager getDmxManager() { throw new RuntimeException("Stub!"); }

    public AudioPrefManager getAudioPrefManager() { throw new RuntimeException("Stub!"); }

    public SubtitlesPrefManager getSubtitlesPrefManager() { throw new RuntimeException("Stub!"); }

    public WifiManager getWifiManager() { throw new RuntimeException("Stub!"); }

    public CertificateManager getCertificateManager() { throw new RuntimeException("Stub!"); }
}
