/*
 * Controls demultiplexer section filters through a long handle: openNewFilter takes a Listener and
 * a bitmap and returns the handle, and setupFilter, startFilter, stopFilter, registerCallback,
 * closeFilter and the remux calls all take that handle. Filtered data comes back through
 * Listener.onNewDataFilter together with a handle, so one listener can tell several filters apart.
 */
package com.belvonor.stb.dmx;

public class DmxManager {
	
	DmxManager() { throw new RuntimeException("Stub!"); }
	
	public long openNewFilter(Listener callback, int bitmap) { throw new RuntimeException("Stub!"); }
	
	public void setupFilter(long dmxObject, int pid, int[] filter, int[] mask, int[] mode, int len) { throw new RuntimeException("Stub!"); }
	
	public void closeFilter(long dmxObject) { throw new RuntimeException("Stub!"); }
	
	public void startFilter(long dmxObject) { throw new RuntimeException("Stub!"); }
	
	public void stopFilter(long dmxObject) { throw new RuntimeException("Stub!"); }

	public void registerCallback(long dmxObject, Listener listener) { throw new RuntimeException("Stub!"); }
	
	/**
	 * Takes only the listener, with no handle, unlike registerCallback.
	 */
	public void unRegisterCallback(Listener listener) { throw new RuntimeException("Stub!"); }
	
	/***
	 * createRemuxFilter - Use for remux PIDs
	 ***/
	public void createRemuxFilter(long dmxObject) { throw new RuntimeException("Stub!"); }
	
	public void addRemuxPid(long dmxObject, int remuxPid) { throw new RuntimeException("Stub!"); }
	
	public void removeRemuxPid(long dmxObject, int remuxPid) { throw new RuntimeException("Stub!"); }
	
	public void deleteRemuxFilter(long dmxObject) { throw new RuntimeException("Stub!"); }
	
	public void askDataRemux(long dmxObject) { throw new RuntimeException("Stub!"); }

	
	public interface Listener {
		void onNewDataFilter(long dmxObject, byte[] data);
	}


}
