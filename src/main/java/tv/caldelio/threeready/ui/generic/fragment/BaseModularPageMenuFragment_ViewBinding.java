package tv.caldelio.threeready.ui.generic.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.menu.view.SubMenuView;

/**
 * Adds the required sub menu view to the parent binding. unbind clears subMenuView first, then the
 * parent's fields through super.unbind.
 */
public class BaseModularPageMenuFragment_ViewBinding extends BaseModularPageFragment_ViewBinding {
  private BaseModularPageMenuFragment target;

  public BaseModularPageMenuFragment_ViewBinding(BaseModularPageMenuFragment target, View source) {
    super(target, source);

    this.target = target;

    // Lookup fails if R.id.sub_menu is missing from the layout.
    target.subMenuView = Utils.findRequiredViewAsType(source, R.id.sub_menu, "field 'subMenuView'", SubMenuView.class);
  }

  @Override
  public void unbind() {
    BaseModularPageMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subMenuView = null;

    super.unbind();
  }
}
