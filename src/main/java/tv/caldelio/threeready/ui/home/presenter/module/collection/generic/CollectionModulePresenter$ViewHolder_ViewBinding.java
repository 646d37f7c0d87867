/*
 * Generated ButterKnife binding for the collection view holder: the constructor looks up the
 * required collection view in the inflated layout and assigns it to the holder, and unbind clears
 * that reference.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.generic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.CollectionView;

public class CollectionModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private CollectionModulePresenter.ViewHolder target;

  public CollectionModulePresenter$ViewHolder_ViewBinding(CollectionModulePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.collectionView = Utils.findRequiredViewAsType(source, R.id.custom_collection_presenter_view, "field 'collectionView'", CollectionView.class);
  }

  @Override
  public void unbind() {
    CollectionModulePresenter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionView = null;
  }
}
