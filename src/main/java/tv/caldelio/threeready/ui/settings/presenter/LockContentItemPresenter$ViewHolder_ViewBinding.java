/*
 * Looks up the lock content row's age label and radio button for
 * LockContentItemPresenter.ViewHolder, and nulls both fields on unbind.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class LockContentItemPresenter$ViewHolder_ViewBinding implements Unbinder {
  private LockContentItemPresenter.ViewHolder target;

  public LockContentItemPresenter$ViewHolder_ViewBinding(LockContentItemPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.ageView = Utils.findRequiredViewAsType(source, R.id.lock_content_item_age, "field 'ageView'", TextView.class);
    // Both lookups throw if the layout lacks the id or holds a different view type there, so
    // lock_content_item must contain a RadioButton with this id.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.lock_content_radio_button_item, "field 'radioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    LockContentItemPresenter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise clear already released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ageView = null;
    target.radioButton = null;
  }
}
