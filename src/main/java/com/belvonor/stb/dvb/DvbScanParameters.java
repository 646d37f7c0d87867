package com.belvonor.stb.dvb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters used to tune to a list of frequencies or a list of transponders, and
 * then gather more information by grabbing SI tables from broadcasted streams.
 * 
 */
public abstract class DvbScanParameters implements Parcelable {

	/**
	 * The scan kinds are single distinct bits (1, 2, 4, 8), so they can be combined with OR, for
	 * example NETWORK | BOUQUET = 0b1100 = 12.
	 */
	static final public int FULL = 0b0001;
	static final public int TRANSPONDER = 0b0010;
	static final public int NETWORK = 0b0100;
	static final public int BOUQUET = 0b1000;
	
	DvbScanParameters() { throw new RuntimeException("Stub!"); }
	
	static final public DvbScanParameters generate(int toCreate) { throw new RuntimeException("Stub!"); }
	
	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() { throw new RuntimeException("Stub!"); }
	
	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) { throw new RuntimeException("Stub!"); }

	/**
	 * Get the frontend to use to perform the scan
	 */
	final public int getFrontend() { throw new RuntimeException("Stub!"); }
	
	/**
	 * Get array of frequencies to scan, if any
	 */
	public  int[] getFrequencies() {  throw new RuntimeException("Stub!"); };
	
	/**
	 * The filter id is a plain value stored with the parameters; only its setter and getter are
	 * shown here.
	 */
	public void setFilterId(int id) {  throw new RuntimeException("Stub!"); };
	
	public int getFilterId() {  throw new RuntimeException("Stub!"); };
	
	/**
	 * For each subclass, index i of getFrequencies and of the subclass's per-frequency arrays
	 * describes the same entry, so every addFrequency call extends all of those arrays together.
	 */
	public static class Terrestrial extends DvbScanParameters {
		
		public Terrestrial(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) { throw new RuntimeException("Stub!"); }

		/**
		 * Whether this frontend type is supported
		 */
		public static boolean supportsFrontend(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * Add a frequency to the scan parameters
		 */
		public void addFrequency(int frequency) { throw new RuntimeException("Stub!"); }

		/**
		 * Add a frequency to the scan parameters, providing bandwidth, modulation scheme and
		 * transmission mode
		 */
		public void addFrequency(int frequency, int bandwidth, int modulation, int transmissionMode) { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of bandwidths that are to be scanned, this is parallel to the frequencies
		 * array
		 */
		public int[] getBandwidths() { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of modulation schemes that are to be scanned, this is parallel to the
		 * frequencies array
		 */
		public int[] getModulations() { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of transmission modes that are to be scanned, this is parallel to the
		 * frequencies array
		 */
		public int[] getTransmissionModes() { throw new RuntimeException("Stub!"); }

	}

	/**
	 * The three-argument addFrequency uses a default LNB number, so getLnbs still has one entry
	 * for each frequency.
	 */
	public static class Satellite extends DvbScanParameters {
		
		public Satellite(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) { throw new RuntimeException("Stub!"); }

		/**
		 * Whether this frontend type is supported
		 */
		public static boolean supportsFrontend(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * Add a frequency to the scan parameters, using a default LNB number
		 */
		public void addFrequency(int frequency, int polarization, int symbolRate) { throw new RuntimeException("Stub!"); }

		/**
		 * Add a frequency to the scan parameters
		 */
		public void addFrequency(int frequency, int polarization, int symbolRate, int lnb) { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of polarizations that are to be scanned, this is parallel to the frequencies
		 * array
		 */
		public int[] getPolarizations() { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of symbol rates that are to be scanned, this is parallel to the frequencies
		 * array
		 */
		public int[] getSymbolRates() { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of LNB numbers that are to be scanned, this is parallel to the frequencies
		 * array
		 */
		public int[] getLnbs() { throw new RuntimeException("Stub!"); }

	}

	/**
	 * Cable entries carry a symbol rate and a modulation value from ChannelTypes for each
	 * frequency.
	 */
	public static class Cable extends DvbScanParameters {
		
		public Cable(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) { throw new RuntimeException("Stub!"); }

		/**
		 * Whether this frontend type is supported
		 */
		public static boolean supportsFrontend(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * Add a frequency to the scan parameters
		 */
		public void addFrequency(int frequency, int symbolRate, int modulation) { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of symbol rates that are to be scanned, this is parallel to the frequencies
		 * array
		 */
		public int[] getSymbolRates() { throw new RuntimeException("Stub!"); }

		/**
		 * Get array of modulation schemes that are to be scanned, this is parallel to the
		 * frequencies array
		 */
		public int[] getModulations() { throw new RuntimeException("Stub!"); }

	}
}
