/*
 * Base fragment for detail screens that show one content item at adapter position 0, loaded by
 * dataId on the first onCreateView. The subclass loads the item and passes it to addUIData, which
 * adds it on the first call and replaces it on later ones. A parental control listener, tied to
 * the view's lifetime, pops the page once the item becomes blocked. The class also measures the
 * overview row to find where the first stripe below it should start.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.ProgramDetailPageConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.fragment.BaseDetailFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public abstract class BaseSingleDetailFragment<TItem extends ContentItem, TOverviewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder>
        extends BaseDetailFragment<TOverviewHolder> {

    protected String dataId;
    /**
     * The item currently shown; the parental control listener checks it.
     */
    protected TItem data;

    private final ParentalControlManager.ParentalControlListener parentalControlListener = placement -> {
        if (parentalControlManager.isBlocked(data)) {
            navigator.clearAllDialogs();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading happens only once for each rootView; a returning view only checks again whether
        // the item has become blocked.
        if (rootView == null) {
            createView(inflater, container);
            loadDataDetails(dataId);
        } else if (parentalControlManager.isBlocked(data)) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // Paired with the removal in onDestroyView, so the listener lives only as long as the
        // view.
        parentalControlManager.addListener(parentalControlListener);
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();

        parentalControlManager.removeListener(parentalControlListener);
    }

    protected abstract void addExtraPresenter(InterfacePresenterSelector presenterSelector);

    protected abstract void loadDataDetails(String dataId);

    protected void addUIData(TItem data) {
        if (modularPageView == null || modularPageView.getOwnAdapter() == null) {
            return;
        }

        // On the first call, presenters are registered before the item is added; after that, the
        // item at position 0 is replaced in place.
        if (modularPageView.getOwnAdapter().size() == 0) {
            addExtraPresenter(modularPageView.getClassPresenterSelector());
            // Data
            modularPageView.getOwnAdapter().add(0, data);
        } else {
            modularPageView.getOwnAdapter().replace(0, data);
        }
    }

    /**
     * @return The offset of the first stripe from the top of the page.
     *
     * The layout of the overview is forced, measured and laid out again before calculating.
     */
    protected int calculateOverviewItemOffset(FlavoredBaseDetailsOverviewPresenter.ViewHolder viewHolder) {
        // Without a holder, the first stripe gets no offset.
        if (viewHolder == null) {
            return 0;
        }

        // The view is measured at the full display width and an unconstrained height, then laid
        // out, so the child bottoms read below reflect the current content.
        viewHolder.view.forceLayout();
        Point size = new Point();
        viewHolder.view.getDisplay().getRealSize(size);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.view.measure(widthMeasureSpec, heightMeasureSpec);
        viewHolder.view.layout(0, 0, viewHolder.view.getMeasuredWidth(), viewHolder.view.getMeasuredHeight());
        List<Integer> viewList = new ArrayList<>();
        // Seeding the list with 0 gives max a value even when the actions and the description are
        // both hidden.
        viewList.add(0);

        if (viewHolder.actionsGridView.getVisibility() == View.VISIBLE) {
            viewList.add(viewHolder.actionsGridView.getBottom());
        }
        if (viewHolder.descriptionView.getVisibility() == View.VISIBLE) {
            viewList.add(viewHolder.descriptionView.getBottom());
        }

        //calculate the maximum bottom offset from this stripe parent
        int maxBottomOffset = viewList.stream().max(Integer::compare).get();

        int presenterHeight = viewHolder.view.getMeasuredHeight();

        int detailMetaInfoMinHeight = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.details_screen_meta_info_min_height);

        int defaultDimenFirstStripMargin = getContext()
                .getResources().getDimensionPixelOffset(R.dimen.details_screen_first_stripe_margin);

        // For example, a minimum height of 300, a largest bottom of 250, a row height of 400 and a
        // margin of 20 give max(300, 250) - 400 + 20 = -80, so the result is negative whenever the
        // row is taller than its content bottom plus the margin.
        return Math.max(detailMetaInfoMinHeight, maxBottomOffset)
                - presenterHeight + defaultDimenFirstStripMargin;
    }

    @Override
    protected Optional<PageConfig> findSubmodulesConfig() {
        // Submodule rows for single-item pages come from the program detail page config.
        return Optional.of(Components.get(ProgramDetailPageConfig.class).getPageConfig());
    }

}
