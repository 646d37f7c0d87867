/*
 * Makes the view-all card use its small variant. It inflates view_all_small_card and reports the
 * small-card dimensions, truncated to whole pixels. Binding, margins and click handling come from
 * ViewAllCardPresenter.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;

import tv.caldelio.threeready.ui.R;

public class ViewAllAppsCardPresenter extends ViewAllCardPresenter {

    public ViewAllAppsCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected int getEditorialCardWidth() {
        return (int) context.getResources().getDimension(R.dimen.view_all_small_card_width);
    }

    @Override
    protected int getEditorialCardHeight() {
        return (int) context.getResources().getDimension(R.dimen.view_all_small_card_height);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_all_small_card;
    }
}
