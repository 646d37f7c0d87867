/*
 * Finds the person image and name views by id in the card root, checks their types and stores them
 * on the holder. Unbind sets both fields to null and throws when called a second time.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class PersonCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private PersonCardPresenter.ViewHolder target;

  public PersonCardPresenter$ViewHolder_ViewBinding(PersonCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field named in the
    // message.
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", FontTextView.class);
  }

  @Override
  public void unbind() {
    PersonCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personImage = null;
    target.personName = null;
  }
}
