package com.belvonor.stb.interactive;

/**
 * Access to the interactive TV application settings.
 *
 */
public class TvInteractiveAppManager {

  /**
   * Apps cannot create TvInteractiveAppManager directly. The constructor is package-private and
   * throws in this form.
   */
  TvInteractiveAppManager() {
    throw new RuntimeException("Stub!");
  }

  /**
   * Check the HbbTv autostart signal state.
   * The auto start mechanism will set HbbTv autostart state once the first run
   * monitor app launch (default monitor app is HbbTv).
   *<p>
   * The autostart mechanism is impacting app lifecycle and must be carefully considered in
   * TV applications that will interact with monitor app (such as  browser app for HbbTv).
   *<p>
   * To summarize:
   *<p>
   * 1. If HbbTv autostart is enabled, user will launch HbbTv.
   *<p>
   * 2. If HbbTv autostart is disabled, user will launch HbbTv.
   *<p>
   * 3. If HbbTv autostart hasn't been set and is NOT checked from TV application and
   * user will launch a TV application containing EPG like functions+broadcast playback,
   * then the monitor app will be launched.
   * Then HbbTv autostart signal will be set to ON.
   *<p>
   * 4. If HbbTv autostart hasn't been set and is NOT checked from TV application and
   * user will launch an android application without EPG/playback functions.
   * The monitor app will NOT be launched and the HbTv autostart signal will remain unset
   *<p>
   * 5. If HbbTv autostart hasn't been set and is checked from TV application and user
   * will launch a TV application containing EPG like functions+broadcast playback,
   * then the TV app will receive that the signal has not been set yet.
   * HbbTv autostart has to to be set to ON by calling setHbbTvAutoStartState.
   *<p>
   * 6. If HbbTv autostart hasn't been set and is checked from TV application and user
   * will launch a TV application without EPG like functions+broadcast playback,
   * then the TV app will receive that the signal has not been set yet.
   * HbbTv autostart has to to be set to OFF by calling setHbbTvAutoStartState.
   *<p>
   * Note that  point 3 forces user to see HbbTv overlay in the same instance or it relaunches
   * the app with HbbTv overlay.
   *
   * @return true if autostart is enabled
   */
  public boolean isHbbTvAutoStartEnabled() {
    // A false result does not tell "disabled" apart from "not yet set". An app that checks this
    // takes on the duty of calling setHbbTvAutoStartState itself: ON for EPG or playback apps, OFF
    // otherwise. Otherwise the signal stays unset.
    throw new RuntimeException("Stub!");
  }

  /**
   * Set the HbbTv autostart signal state.
   *
   * @param aEnable true to enable HbbTv autostart, false to disable it
   * @return the result code of the operation
   * @see #isHbbTvAutoStartEnabled()
   */
  public int setHbbTvAutoStartState(boolean aEnable) {
    // The meaning of the result code is not given here. Keep the value for diagnostics rather than
    // treating it as a boolean.
    throw new RuntimeException("Stub!");
  }

 
}
