/*
 * Runs a channel scan on a frontend and exposes its outcome. A caller passes a frontend number,
 * scan parameters and a Listener to start, or to the deprecated scan, which takes Options and
 * Parameters instead, and then receives Event objects through Listener.onScanEvent. The caller can
 * end the scan with stop. Results are read as a list of Channel objects from getScanResults and as
 * a DvbTransponder from getScanResultHomeTS. Parameters, Options and Event implement Parcelable,
 * so they can be written into an Android Parcel.
 */
package com.belvonor.stb.dvb;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvonor.stb.channel.Channel;

import java.util.List;

/**
 * Helper class to get basic services filled into channel list, either by
 * providing a frequency and a basic tune path, or by providing a list of
 * frequencies and relying on the scanner to find channels by itself.
 */
public class DvbScanner {

	/**
	 * The constructor is package-private, so code outside com.belvonor.stb.dvb gets an instance
	 * elsewhere, such as from DvbManager.getDvbScanner.
	 */
	DvbScanner() { throw new RuntimeException("Stub!"); }
	
	/**
	 * Tuning values come from a Parameters object and channel handling from Options, rather than
	 * from a DvbScanParameters subclass as in start.
	 */
	@Deprecated
	public int scan(int frontend, Options options, Parameters param, Listener listener) { throw new RuntimeException("Stub!"); }

	/**
	 * parameters is a DvbScanParameters subclass such as Terrestrial, Satellite or Cable, which
	 * hold per-frequency parallel arrays. The frontend argument is passed separately from the
	 * value that DvbScanParameters.getFrontend returns.
	 */
	public int start(int frontend, DvbScanParameters parameters, Listener listener) { throw new RuntimeException("Stub!"); }

	public  int stop() { throw new RuntimeException("Stub!"); }

	public List<Channel> getScanResults() { throw new RuntimeException("Stub!"); }
	
	/**
	 * Returns the abstract DvbTransponder type. Frequency, NIT version, TS id and last scan date
	 * are on the base type, but polarization, LNB, symbol rate and modulation need a check for the
	 * Satellite or Cable subclass first.
	 */
	public DvbTransponder getScanResultHomeTS() { throw new RuntimeException("Stub!"); }


	/**
	 * Describes a tune target as either one frequency or a start/end range, together with
	 * modulation, raster, symbol rate, polarization, OFDM mode, LNB, code rate, orbital position,
	 * network ID and a NIT flag.
	 */
	public static class Parameters implements Parcelable {
		public Parameters() { throw new RuntimeException("Stub!"); }
		
		/**
		 * Differs from the range constructor below only in taking one frequency instead of
		 * frequencyStart and frequencyEnd; the remaining arguments keep the same order.
		 */
		public Parameters(int frequency, int modulationMode, int raster, int symbolRate, int
				polarization, int ofdm, int lnb, int codeRate, double orbitalPosition, int networkID, boolean
				startNetworkScanOnNIT) { throw new RuntimeException("Stub!"); }
		
		public Parameters(int frequencyStart, int frequencyEnd, int modulationMode, int raster, int
				symbolRate, int polarization, int ofdm, int lnb, int codeRate, double orbitalPosition, int
				networkID, boolean startNetworkScanOnNIT) { throw new RuntimeException("Stub!"); }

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

		// Getters/Setters

		public int getStartFrequency() { throw new RuntimeException("Stub!"); }

		public void setStartFrequency(int frequency) { throw new RuntimeException("Stub!"); }

		public int getEndFrequency() { throw new RuntimeException("Stub!"); }

		public void setEndFrequency(int frequency) { throw new RuntimeException("Stub!"); }

		/**
		 * ChannelTypes defines MODULATION_, POLARIZATION_, OFDM_MODE_ and CODE_RATE_ codes whose
		 * names match these fields.
		 */
		public int getModulationMode() { throw new RuntimeException("Stub!"); }

		public void setModulationMode(int modulationMode) { throw new RuntimeException("Stub!"); }

		public int getRaster() { throw new RuntimeException("Stub!"); }

		public void setRaster(int raster) { throw new RuntimeException("Stub!"); }

		public int getSymbolRate() { throw new RuntimeException("Stub!"); }

		public void setSymbolRate(int symbolRate) { throw new RuntimeException("Stub!"); }

		public int getPolarization() { throw new RuntimeException("Stub!"); }

		public void setPolarization(int polarization) { throw new RuntimeException("Stub!"); }

		public int getOfdm() { throw new RuntimeException("Stub!"); }

		public void setOfdm(int ofdm) { throw new RuntimeException("Stub!"); }

		public int getLnb() { throw new RuntimeException("Stub!"); }

		public void setLnb(int lnb) { throw new RuntimeException("Stub!"); }

		public int getCodeRate() { throw new RuntimeException("Stub!"); }

		public void setCodeRate(int codeRate) { throw new RuntimeException("Stub!"); }


		/**
		 * orbitalPosition is the only double field, so it can carry a fractional value rather than
		 * an integer code.
		 */
		public double getOrbitalPosition() { throw new RuntimeException("Stub!"); }

		public void setOrbitalPosition(double orbitalPosition) { throw new RuntimeException("Stub!"); }

		public int getNetworkID() { throw new RuntimeException("Stub!"); }

		public void setNetworkID(int networkID) { throw new RuntimeException("Stub!"); }

		public boolean isStartNetworkScanOnNIT() { throw new RuntimeException("Stub!"); }

		public void setStartNetworkScanOnNIT(boolean startNetworkScanOnNIT) { throw new RuntimeException("Stub!"); }

		@Override
		public boolean equals(Object o) { throw new RuntimeException("Stub!"); }

		@Override
		public String toString() { throw new RuntimeException("Stub!"); }
	}


	/**
	 * The deprecated scan method takes this type. It holds a channel type code and a
	 * replaceExisting flag, which are set through the two-argument constructor or the setters.
	 */
	public static class Options implements Parcelable {
		public Options() { throw new RuntimeException("Stub!"); }

		public Options(int channelType, boolean replaceExisting) { throw new RuntimeException("Stub!"); }

		@Override
		public int describeContents() { throw new RuntimeException("Stub!"); }

		@Override
		public void writeToParcel(Parcel dest, int flags) { throw new RuntimeException("Stub!"); }

		public int getChannelType() { throw new RuntimeException("Stub!"); }

		public void setChannelType(int channelType) { throw new RuntimeException("Stub!"); }

		public boolean getReplaceExisting() { throw new RuntimeException("Stub!"); }

		public void setReplaceExisting(boolean replaceExisting) { throw new RuntimeException("Stub!"); }

		@Override
		public boolean equals(Object o) { throw new RuntimeException("Stub!"); }

		@Override
		public String toString() { throw new RuntimeException("Stub!"); }
	}

	/**
	 * Type codes run from 0 to 7 and then jump to 20 and 21, so code that uses a type as a dense
	 * 0-based index must allow for the gap.
	 */
	public static class Event implements Parcelable {
		public static final int EVENT_STARTED = 0;
		public static final int EVENT_PROGRESS = 1;
		public static final int EVENT_NEW_CHANNEL = 2;
		public static final int EVENT_NEW_TRANSPONDER = 3;
		public static final int EVENT_COMPLETED = 4;
		public static final int EVENT_ABORTED = 5;
		public static final int EVENT_TUNE_OK = 6;
		public static final int EVENT_TUNE_KO = 7;
		public static final int EVENT_NO_SIGNAL = 20;
		public static final int EVENT_BAD_NETWORK = 21;

		/**
		 * Both constructors and every setter are deprecated while the getters are not, so the
		 * supported use of an Event is reading it.
		 */
		@Deprecated
		public Event() { throw new RuntimeException("Stub!"); }

		@Override
		public int describeContents() { throw new RuntimeException("Stub!"); }

		@Override
		public void writeToParcel(Parcel dest, int flags) { throw new RuntimeException("Stub!"); }

		/**
		 * Constructor taking all parameters
		 */
		@Deprecated
		public Event(int type, int networkId, int transportStreamId, int originalNetworkId, int serviceId,
				int serviceType, int progress, int remainingSeconds) { throw new RuntimeException("Stub!"); }

		// Getters/Setters

		public int getType() { throw new RuntimeException("Stub!"); }

		/**
		 * Set the Event type
		 */
		@Deprecated
		public void setType(int type) { throw new RuntimeException("Stub!"); }

		/**
		 * The deprecated setProgress documents this value as a percentage, for example 50 at the
		 * halfway point.
		 */
		public int getProgress() { throw new RuntimeException("Stub!"); }

		/**
		 * Set the progression percentage
		 */
		@Deprecated
		public void setProgress(int progress) { throw new RuntimeException("Stub!"); }

		public int getFrequency() { throw new RuntimeException("Stub!"); }

		/**
		 * Set the frequency
		 */
		@Deprecated
		public void setFrequency(int frequency) { throw new RuntimeException("Stub!"); }

		public int getSignalStrength() { throw new RuntimeException("Stub!"); }

		/**
		 * Set the signal strength
		 */
		@Deprecated
		public void setSignalStrength(int signalStrength) { throw new RuntimeException("Stub!"); }

		public int getChannelNumber() { throw new RuntimeException("Stub!"); }

		/**
		 * Set the channel number
		 */
		@Deprecated
		public void setChannelNumber(int channelNumber) { throw new RuntimeException("Stub!"); }

		public int getChannelType() { throw new RuntimeException("Stub!"); }

		/**
		 * Set Channel Type
		 */
		@Deprecated
		public void setChannelType(int channelType) { throw new RuntimeException("Stub!"); }

		/**
		 * Channel and transponder counts pair with the EVENT_NEW_CHANNEL and EVENT_NEW_TRANSPONDER
		 * type codes.
		 */
		public int getChannelCount() { throw new RuntimeException("Stub!"); }

		/**
		 * Set the number of channels discovered
		 */
		@Deprecated
		public void setChannelCount(int channelCount) { throw new RuntimeException("Stub!"); }

		public int getTransponderCount() { throw new RuntimeException("Stub!"); }

		/**
		 * Set the number of transponders discovered
		 */
		@Deprecated
		public void setTransponderCount(int transponderCount) { throw new RuntimeException("Stub!"); }

		public String getChannelName() { throw new RuntimeException("Stub!"); }

		// Java helpers for special cases

		public int getOriginalNetworkId() { throw new RuntimeException("Stub!"); }

		public int getTransportStreamId() { throw new RuntimeException("Stub!"); }

		/**
		 * getOriginalNetworkId, getTransportStreamId and getServiceId together match the
		 * originalNetworkId, transportStreamId and serviceId arguments of the all-argument
		 * constructor.
		 */
		public int getServiceId() { throw new RuntimeException("Stub!"); }

		/**
		 * Tune frontend type for frontend selection comparison before channel surfing
		 */
		public int getTuneFrontendType() { throw new RuntimeException("Stub!"); }

		// Overrides

		@Override
		public boolean equals(Object o) { throw new RuntimeException("Stub!"); }

		@Override
		public String toString() { throw new RuntimeException("Stub!"); }
	}


	/**
	 * Both start and the deprecated scan take this listener; each Event it receives is read
	 * against the EVENT_ codes through getType.
	 */
	public interface Listener {
		public void onScanEvent(Event evt);
	}
}
