/*
 * Gallery card presenter that binds nothing and reports a width and height of zero for any data.
 */
package tv.caldelio.threeready.ui.tv.presenter.gallery;

import android.content.Context;

import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;

public class GalleryCardPresenter extends BaseCardPresenter {
    private static final String TAG = "tv.caldelio.threeready.ui.tv.presenter.gallery.GalleryCardPresenter";

    public GalleryCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(Presenter.ViewHolder viewHolder, Object data) {}

    @Override
    public int getCardWidth(Object data) {
        return 0;
    }

    @Override
    public int getCardHeight(Object data) {
        return 0;
    }
}
