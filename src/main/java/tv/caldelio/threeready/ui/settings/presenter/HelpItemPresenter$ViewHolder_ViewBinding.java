/*
 * Binds the help row's single text view into HelpItemPresenter.ViewHolder and releases it on
 * unbind.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class HelpItemPresenter$ViewHolder_ViewBinding implements Unbinder {
  private HelpItemPresenter.ViewHolder target;

  public HelpItemPresenter$ViewHolder_ViewBinding(HelpItemPresenter.ViewHolder target, View source) {
    this.target = target;

    // Throws if settings_help_item_text is missing from the layout or is not a TextView.
    target.mText = Utils.findRequiredViewAsType(source, R.id.settings_help_item_text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpItemPresenter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
