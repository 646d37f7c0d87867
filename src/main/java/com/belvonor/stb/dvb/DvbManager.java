package com.belvonor.stb.dvb;

/**
 * The constructor is package-private, and the scanner, EIT and statistics proxies are all obtained
 * through the getters below.
 */
public class DvbManager {

	DvbManager() { throw new RuntimeException("Stub!"); }
	
	/**
	 * Get some proxies for the high-level DVB operations
	 */
	public DvbScanner getDvbScanner() { throw new RuntimeException("Stub!"); }
	
    /**
     * Get the proxy used to enable/disable EIT P/F information or to listen for new information event
     * in dynamic or static time mode.
     */
	public DvbEitManager getDvbEitManager() { throw new RuntimeException("Stub!"); }

    /**
     * Get the proxy used to monitor on-going DVB session statistics.
     */
	public DvbSessionStatistics getDvbStatistics() { throw new RuntimeException("Stub!"); }
	

	
	/**
	 * The action used to notify upper framework of a version change in SIMON NIT table
	 */
    public static final String ACTION_SIMON_NEW_VERSION_NITA = "com.belvonor.stb.dvb.manager.action.SIMON_NEW_VERSION_NITA";


}
