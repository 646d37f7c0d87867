package com.belvonor.stb.dvb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The constructors of this class and its subclasses are package-private, so transponders are
 * obtained from the scanner, as with getScanResultHomeTS.
 */
public abstract class DvbTransponder implements Parcelable {

	DvbTransponder() { throw new RuntimeException("Stub!"); }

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
	 * Get the frontend of this transponder
	 */
	final public int getFrontend() { throw new RuntimeException("Stub!"); }
	
	public  int getFrequency()  { throw new RuntimeException("Stub!"); };
	
	public  int getNitVersion()  { throw new RuntimeException("Stub!"); }
	
	public  int getLastScanDate()  { throw new RuntimeException("Stub!"); }
	
	public  int getTsId()  { throw new RuntimeException("Stub!"); }
	
	/**
	 * Each subclass adds only the tuning fields of its delivery system on top of the frequency and
	 * identifiers shared by all transponders.
	 */
	public static class Satellite extends DvbTransponder {
		Satellite() { throw new RuntimeException("Stub!"); }

		/**
		 * Whether this frontend type is supported
		 */
		public static boolean supportsFrontend(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * Get the polarization
		 */
		public int getPolarization() { throw new RuntimeException("Stub!"); }

		/**
		 * Get the symbol rate
		 */
		public int getSymbolRate() { throw new RuntimeException("Stub!"); }

		/**
		 * Get the LNB number
		 */
		public int getLnb() { throw new RuntimeException("Stub!"); }
	}

	public static class Cable extends DvbTransponder {
		Cable() { throw new RuntimeException("Stub!"); }

		/**
		 * Whether this frontend type is supported
		 */
		public static boolean supportsFrontend(int frontend) { throw new RuntimeException("Stub!"); }

		/**
		 * Get the symbol rate
		 */
		public int getSymbolRate() { throw new RuntimeException("Stub!"); }
		
		/**
		 * Get the modulation scheme
		 */
		public int getModulation() { throw new RuntimeException("Stub!"); }
	}

}
