/*
 * Stores the play-option card's logo view in its holder, and clears the field again when unbind is
 * called.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class VodPlayOptionsCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private VodPlayOptionsCardPresenter.ViewHolder target;

  public VodPlayOptionsCardPresenter$ViewHolder_ViewBinding(
      VodPlayOptionsCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // Requires a view with id logo of type ImageView under source.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    VodPlayOptionsCardPresenter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
  }
}
