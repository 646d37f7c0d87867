/*
 * Assigns UserPreferencesIntroScreen's five view fields from views found by id under a root view,
 * and clears them all on unbind.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class UserPreferencesIntroScreen_ViewBinding implements Unbinder {
  private UserPreferencesIntroScreen target;

  public UserPreferencesIntroScreen_ViewBinding(UserPreferencesIntroScreen target, View source) {
    this.target = target;

    // Both buttons must be FontTextView views and the icon an ImageView; a missing id or a view of
    // another type makes findRequiredViewAsType throw an error that names the field.
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", FontTextView.class);
    target.skipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'skipButton'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserPreferencesIntroScreen target = this.target;
    // A second unbind throws, since the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.skipButton = null;
    target.title = null;
    target.body = null;
    target.icon = null;
  }
}
