/*
 * Connects the three TextView fields of SaveEnergySettingsFragment to views found by id under a
 * root view, and sets them back to null on unbind.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.dorsafen.R;

public class SaveEnergySettingsFragment_ViewBinding implements Unbinder {
  private SaveEnergySettingsFragment target;

  public SaveEnergySettingsFragment_ViewBinding(SaveEnergySettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView; the quoted field name appears in that error.
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.save_energy_title, "field 'mPageTitle'", TextView.class);
    target.mPageDescription = Utils.findRequiredViewAsType(source, R.id.save_energy_description, "field 'mPageDescription'", TextView.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.save_energy_continue, "field 'mContinueButton'", TextView.class);
  }

  @Override
  public void unbind() {
    SaveEnergySettingsFragment target = this.target;
    // Only one unbind is allowed; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageTitle = null;
    target.mPageDescription = null;
    target.mContinueButton = null;
  }
}
