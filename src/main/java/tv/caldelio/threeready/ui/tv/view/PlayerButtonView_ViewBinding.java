/*
 * Looks up the icon and title children of a PlayerButtonView by id, checks that each exists and
 * has the expected type, and assigns them to its fields. Unbinding clears those fields and the
 * held target, so a second unbind throws.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class PlayerButtonView_ViewBinding implements Unbinder {
  private PlayerButtonView target;

  public PlayerButtonView_ViewBinding(PlayerButtonView target) {
    // Uses the view itself as the root for the child lookups.
    this(target, target);
  }

  public PlayerButtonView_ViewBinding(PlayerButtonView target, View source) {
    this.target = target;

    target.playerIcon = Utils.findRequiredViewAsType(source, R.id.player_icon_item_icon, "field 'playerIcon'", ImageView.class);
    target.playerIconTitle = Utils.findRequiredViewAsType(source, R.id.player_icon_item_title, "field 'playerIconTitle'", FontTextView.class);
  }

  @Override
  public void unbind() {
    PlayerButtonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerIcon = null;
    target.playerIconTitle = null;
  }
}
