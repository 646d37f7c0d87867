/*
 * ButterKnife binding that adds the provider logo on top of the base fragment's bindings and
 * clears it again on unbind.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseModularPageMenuFragment_ViewBinding;

public class FlavoredDynamicPageFragment_ViewBinding extends BaseModularPageMenuFragment_ViewBinding {
  private FlavoredDynamicPageFragment target;

  public FlavoredDynamicPageFragment_ViewBinding(FlavoredDynamicPageFragment target, View source) {
    super(target, source);

    this.target = target;

    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.dynamic_page_logo, "field 'providerLogoView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FlavoredDynamicPageFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class's own field is cleared before the base class clears its fields.
    target.providerLogoView = null;

    super.unbind();
  }
}
