/*
 * Connects the ActionBarDialog view fields to views in the inflated layout, and clears them again
 * on unbind.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class ActionBarDialog_ViewBinding implements Unbinder {
  private ActionBarDialog target;

  public ActionBarDialog_ViewBinding(ActionBarDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three ids.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.dialog_description, "field 'descriptionView'", TextView.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ActionBarDialog target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.buttonsContainer = null;
  }
}
