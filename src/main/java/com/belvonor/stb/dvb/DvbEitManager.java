package com.belvonor.stb.dvb;

import android.net.Uri;

/**
 * The constructor is package-private, so this object is reached only through
 * DvbManager#getDvbEitManager.
 */
public class DvbEitManager {

	DvbEitManager() { throw new RuntimeException("Stub!"); }
	
	/**
	 * When enabled the Service event object exposes EIT present/following 
	 * content (past and future) in
	 * {@link com.belvonor.epg.ng.data.IServiceEvent#getNextEventDescriptor()} and 
	 * {@link com.belvonor.epg.ng.data.IServiceEvent#getPreviousEventDescriptor()}.
	 * If disabled, then the EPG will only displayed EPG broadcasted data in current  
	 * transponder for other sources other than {@link com.belvonor.epg.ng.data.ServiceEventSource#NOW}
	 * @param enable if user always wants EIT P/F enabled
	 */
	public void enableDvbEitPf(boolean enable) { throw new RuntimeException("Stub!"); }
	
    /**
     * Test if DvbEitManager is enable
     * @return true if DvbEitManager enabled. False otherwise.     
     */
	public boolean isDvbEitPfEnabled() { throw new RuntimeException("Stub!"); }
	
	/**
	 * Register a callback to be invoked when EIT table update is forced because of 
	 * new broadcasted Date/time event occurred. This will update EPG data.
	 * Link {@link DvbEitManager#unRegisterCallback(Listener)} method
	 * @param callback - the callback set when EIT table update occurred.
	 */
	public void registerCallback(Listener callback) { throw new RuntimeException("Stub!"); }

	/**
	 * remove callback previously registered with {@link DvbEitManager#registerCallback(Listener)} not to listen to
	 * EIT table update anymore.
	 * @param callback - the callback to remove for EIT table update.
	 */
	public void unRegisterCallback(Listener callback) { throw new RuntimeException("Stub!"); }


	/**
	 * Listener which reports EIT present/following update.
	 * 
	 */
	public interface Listener {
	    /**
	     * Called when new information event occurred.
	     * @param id - ID.
	     * @param uriPresent - present URI.
	     * @param day - day.
	     * @param uriFollowing - following URI.
	     */
	    void onNewEITUpdate(long id,Uri uriPresent, int day,Uri uriFollowing);
	}

}
