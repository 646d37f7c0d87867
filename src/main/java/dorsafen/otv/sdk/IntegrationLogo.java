/*
 * Declares a logo hook whose display method ignores the layout it receives.
 */
package dorsafen.otv.sdk;

import android.view.ViewGroup;

class IntegrationLogo {

  void display(ViewGroup swanLogoLayout) {

  }
}
