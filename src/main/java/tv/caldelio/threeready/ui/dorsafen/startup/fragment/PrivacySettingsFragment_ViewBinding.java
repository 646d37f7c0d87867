/*
 * Wires PrivacySettingsFragment's six view fields to their views by id when ButterKnife.bind runs,
 * and sets them back to null on unbind. findRequiredViewAsType fails at bind time if an id is
 * missing from the layout or the view is not the stated type. This means a layout change that
 * drops or retypes one of these views breaks binding immediately, not on first use.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.dorsafen.R;

public class PrivacySettingsFragment_ViewBinding implements Unbinder {
  private PrivacySettingsFragment target;

  @UiThread
  public PrivacySettingsFragment_ViewBinding(PrivacySettingsFragment target, View source) {
    this.target = target;

    target.mAgreeButton = Utils.findRequiredViewAsType(source, R.id.privacy_settings_agree_button, "field 'mAgreeButton'", TextView.class);
    target.mMoreInfoButton = Utils.findRequiredViewAsType(source, R.id.privacy_settings_more_info_button, "field 'mMoreInfoButton'", TextView.class);
    target.mDeclineButton = Utils.findRequiredViewAsType(source, R.id.privacy_settings_decline_button, "field 'mDeclineButton'", TextView.class);
    target.mPrivacySettingsTitle = Utils.findRequiredViewAsType(source, R.id.privacy_title_tv, "field 'mPrivacySettingsTitle'", TextView.class);
    target.mPrivacySettingsBody = Utils.findRequiredViewAsType(source, R.id.text_content_tv, "field 'mPrivacySettingsBody'", TextView.class);
    target.mPrivacySettingsNote = Utils.findRequiredViewAsType(source, R.id.note_bene_tv, "field 'mPrivacySettingsNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingsFragment target = this.target;
    // target is nulled right after this check, so a second unbind call is caught here instead of
    // silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgreeButton = null;
    target.mMoreInfoButton = null;
    target.mDeclineButton = null;
    target.mPrivacySettingsTitle = null;
    target.mPrivacySettingsBody = null;
    target.mPrivacySettingsNote = null;
  }
}
