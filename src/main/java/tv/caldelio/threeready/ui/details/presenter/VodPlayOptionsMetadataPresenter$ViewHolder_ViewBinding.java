/*
 * Binds six child views of a play-option row to the fields of
 * `VodPlayOptionsMetadataPresenter.ViewHolder` by resource id, and clears them again on unbind.
 * The constructor fills every field, and `unbind` nulls them.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

public class VodPlayOptionsMetadataPresenter$ViewHolder_ViewBinding implements Unbinder {
  private VodPlayOptionsMetadataPresenter.ViewHolder target;

  public VodPlayOptionsMetadataPresenter$ViewHolder_ViewBinding(
      VodPlayOptionsMetadataPresenter.ViewHolder target, View source) {
    this.target = target;

    // `findRequiredViewAsType` looks up the id under `source` and casts it to the given class. It
    // throws an `IllegalStateException` when the view is missing, using the quoted field
    // description in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.options_title, "field 'mTitleView'", FontTextView.class);
    target.mContentMarker = Utils.findRequiredViewAsType(source, R.id.options_content_marker, "field 'mContentMarker'", ContentMarkersView.class);
    target.iconsContainer = Utils.findRequiredViewAsType(source, R.id.options_icon_container, "field 'iconsContainer'", VodOrderedIconsContainer.class);
    target.mAudioInfo = Utils.findRequiredViewAsType(source, R.id.options_audio_info, "field 'mAudioInfo'", FontTextView.class);
    target.mSubtitlesInfo = Utils.findRequiredViewAsType(source, R.id.options_subtitles_info, "field 'mSubtitlesInfo'", FontTextView.class);
    target.mInfoRow = Utils.findRequiredViewAsType(source, R.id.options_info_row, "field 'mInfoRow'", FontTextView.class);
  }

  @Override
  public void unbind() {
    VodPlayOptionsMetadataPresenter.ViewHolder target = this.target;
    // A second `unbind` call fails here, because the first call has already set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields, so the binding cannot be reused after this point.
    this.target = null;

    target.mTitleView = null;
    target.mContentMarker = null;
    target.iconsContainer = null;
    target.mAudioInfo = null;
    target.mSubtitlesInfo = null;
    target.mInfoRow = null;
  }
}
