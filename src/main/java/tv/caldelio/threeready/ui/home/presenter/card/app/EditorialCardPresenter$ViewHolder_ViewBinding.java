/*
 * Binds the four views of an editorial card holder by id when constructed, and clears them on
 * unbind. Each lookup fails if its view is missing or has the wrong type, and the error message
 * names the field.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EditorialCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private EditorialCardPresenter.ViewHolder target;

  public EditorialCardPresenter$ViewHolder_ViewBinding(EditorialCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.editorialContainer = Utils.findRequiredView(source, R.id.editorial_container, "field 'editorialContainer'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.editorial_a1_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.editorial_a1_title, "field 'titleView'", FontTextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.editorial_a1_subtitle, "field 'subTitleView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    EditorialCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the null check above and
    // throws, instead of clearing the fields again.
    this.target = null;

    target.editorialContainer = null;
    target.imageView = null;
    target.titleView = null;
    target.subTitleView = null;
  }
}
