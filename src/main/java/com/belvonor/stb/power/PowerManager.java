package com.belvonor.stb.power;

/**
 * The timer constants are milliseconds and fit in an int: 5 hours is 5*60*60*1000 = 18,000,000 ms.
 * The value -1 means off, and GetAPDTimer also returns -1 on error.
 */
public class PowerManager {
	/**
	 * Apps cannot create PowerManager directly. The constructor is package-private and throws in
	 * this form.
	 */
	PowerManager() { throw new RuntimeException("Stub!"); }

	/**
	 * Timer OFF.
	 */
	public static final int Power_Off_Timer_OFF = -1;
	/**
	 * Timer 1 hour.
	 */
	public static final int Power_Off_Timer_1H = 1 * 60 * 60 * 1000;
	/**
	 * Timer 2 hours.
	 */
	public static final int Power_Off_Timer_2H = 2 * 60 * 60 * 1000;
	/**
	 * Timer 3 hours.
	 */
	public static final int Power_Off_Timer_3H = 3 * 60 * 60 * 1000;
	/**
	 * Timer 4 hours.
	 */
	public static final int Power_Off_Timer_4H = 4 * 60 * 60 * 1000;
	/**
	 * Timer 5 hours.
	 */
	public static final int Power_Off_Timer_5H = 5 * 60 * 60 * 1000;

	/**
	 * Mode Active standby.
	 */
	public static final int Power_Off_Mode_Active_Standby = 0;
	/**
	 * Mode Shutdown.
	 */
	public static final int Power_Off_Mode_Shutdown = 1;


	/**
	 * Get the Auto power down mode.
	 *
	 * @return Auto power down mode or -1 if error
	 */
	public int GetAPDMode() { throw new RuntimeException("Stub!"); }

	/**
	 * Get the Auto power down timer.
	 *
	 * @return Auto power down timer in ms or -1 if error
	 */
	public int GetAPDTimer() { throw new RuntimeException("Stub!"); }

	/**
	 * Set the Auto power down timer.
	 *
	 * @param inTimer Timer in ms or -1 for off.
	 * @return 0 if success
	 */
	public int SetAPDTimer(int inTimer) { throw new RuntimeException("Stub!"); }

	/**
	 * Set the Auto power down mode. (Active standby or Shutdown).
	 *
	 * @param inMode {@link #Power_Off_Mode_Active_Standby} or {@link #Power_Off_Mode_Shutdown}
	 * @return 0 if success
	 */
	public int SetAPDMode(int inMode) { throw new RuntimeException("Stub!"); }

}
