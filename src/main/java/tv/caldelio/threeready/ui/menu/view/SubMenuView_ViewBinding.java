/*
 * Binds SubMenuView's title, background and back-icon fields after the base class binds its own,
 * and releases them in reverse order.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * The view binding class for the SubMenuView
 */

public class SubMenuView_ViewBinding extends BaseMenuView_ViewBinding {

  private SubMenuView target;

  public SubMenuView_ViewBinding(SubMenuView target) {
    // Searches the view's own tree.
    this(target, target);
  }

  public SubMenuView_ViewBinding(SubMenuView target, View source) {
    // The base binding runs first, so the inherited fields are set before these three.
    super(target, source);
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source,  R.id.sub_menu_title, "field 'titleView'", FontTextView.class);
    target.backgroundView = Utils.findRequiredView(source,  R.id.sub_menu_background, "field 'backgroundView'");
    target.backView = Utils.findRequiredViewAsType(source,  R.id.sub_menu_navigation_back, "field 'backView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubMenuView target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call; the subclass
    // fields are nulled before super.unbind releases the inherited ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.backgroundView = null;
    target.backView = null;

    super.unbind();
  }
}
