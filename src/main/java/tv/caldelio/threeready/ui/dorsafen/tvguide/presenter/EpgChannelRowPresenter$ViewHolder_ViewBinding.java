/*
 * Binds the channel row's number, logo, program grid, name and logo gradient views to the holder
 * by view id, throwing if a view is missing or mistyped. Unbind clears all five fields and throws
 * if called a second time.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgProgramRowGridView;

public class EpgChannelRowPresenter$ViewHolder_ViewBinding implements Unbinder {
  private EpgChannelRowPresenter.ViewHolder target;

  public EpgChannelRowPresenter$ViewHolder_ViewBinding(EpgChannelRowPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.channelNumberTv = Utils.findRequiredViewAsType(source, R.id.channel_position, "field 'channelNumberTv'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'logoView'", ImageView.class);
    target.programGridView = Utils.findRequiredViewAsType(source, R.id.channel_program_grid, "field 'programGridView'", EpgProgramRowGridView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", FontTextView.class);
    // No type is given because the field is a plain View.
    target.channelLogoGradient = Utils.findRequiredView(source, R.id.channel_logo_gradient, "field 'channelLogoGradient'");
  }

  @Override
  public void unbind() {
    EpgChannelRowPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.channelNumberTv = null;
    target.logoView = null;
    target.programGridView = null;
    target.channelName = null;
    target.channelLogoGradient = null;
  }
}
