/*
 * Connects the four view fields of an app program guide card holder to the views in its inflated
 * layout, and later clears them. The constructor looks up each id under the given root. unbind
 * must follow construction and may run only once.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class AppProgramGuideCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private AppProgramGuideCardPresenter.ViewHolder target;

  /**
   * Each lookup throws if the id is absent or the view has another type, and the quoted string
   * names the field in that error message.
   */
  public AppProgramGuideCardPresenter$ViewHolder_ViewBinding(AppProgramGuideCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.app_program_guide_card_logo, "field 'mLogoView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.app_program_guide_card_title, "field 'mTitleView'", TextView.class);
    target.mBackgroundView = Utils.findRequiredView(source, R.id.program_guide_background, "field 'mBackgroundView'");
    target.mChannelNumberView = Utils.findRequiredViewAsType(source, R.id.program_guide_channel_number, "field 'mChannelNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read and nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing again.
    AppProgramGuideCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoView = null;
    target.mTitleView = null;
    target.mBackgroundView = null;
    target.mChannelNumberView = null;
  }
}
