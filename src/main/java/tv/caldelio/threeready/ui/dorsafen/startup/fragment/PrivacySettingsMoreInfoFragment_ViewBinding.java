/*
 * Wires PrivacySettingsMoreInfoFragment's six fields, the title, body, two buttons, scroll
 * indicator and custom scroll view, to their views by id during ButterKnife.bind, and clears them
 * on unbind. findRequiredViewAsType fails at bind time if an id is absent or the view has another
 * type. For example, more_info_body_scrollview must be a ScrollPositionDetectionScrollView,
 * because the fragment calls setScrollListener and isScrollable on it.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.ScrollPositionDetectionScrollView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class PrivacySettingsMoreInfoFragment_ViewBinding implements Unbinder {
  private PrivacySettingsMoreInfoFragment target;

  @UiThread
  public PrivacySettingsMoreInfoFragment_ViewBinding(PrivacySettingsMoreInfoFragment target,
      View source) {
    this.target = target;

    target.mMoreInfoTitle = Utils.findRequiredViewAsType(source, R.id.more_info_title, "field 'mMoreInfoTitle'", TextView.class);
    target.mMoreInfoBody = Utils.findRequiredViewAsType(source, R.id.more_info_body, "field 'mMoreInfoBody'", TextView.class);
    target.mWatchVideoButton = Utils.findRequiredViewAsType(source, R.id.more_info_first_button, "field 'mWatchVideoButton'", TextView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.more_info_second_button, "field 'mBackButton'", TextView.class);
    target.mScrollIndicator = Utils.findRequiredViewAsType(source, R.id.more_info_scroll_indicator, "field 'mScrollIndicator'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.more_info_body_scrollview, "field 'mScrollView'", ScrollPositionDetectionScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingsMoreInfoFragment target = this.target;
    // Because target is set to null just below, calling unbind twice throws here instead of acting
    // on a fragment that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreInfoTitle = null;
    target.mMoreInfoBody = null;
    target.mWatchVideoButton = null;
    target.mBackButton = null;
    target.mScrollIndicator = null;
    target.mScrollView = null;
  }
}
