/*
 * Binds the holder's cover image view from the inflated card layout by its resource id, and on
 * unbind drops both that view reference and the holder reference.
 */
package tv.caldelio.threeready.ui.home.presenter.card.netflix;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NetflixA1CardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private NetflixA1CardPresenter.ViewHolder target;

  public NetflixA1CardPresenter$ViewHolder_ViewBinding(NetflixA1CardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.netflix_a1_card_cover, "field 'mCoverView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NetflixA1CardPresenter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
  }
}
