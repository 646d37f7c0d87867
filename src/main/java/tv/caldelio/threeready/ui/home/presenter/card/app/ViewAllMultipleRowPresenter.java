/*
 * Switches a view-all card between a small and a big layout based on the size of the module's data
 * list. Subclasses supply the sizes and the item threshold. The switch resizes the card and its
 * icon; the small layout also removes some ConstraintLayout constraints. The first small bind
 * saves the layout's constraints in a view tag, so a recycled holder can return to the big layout.
 * Margins use the multiple-row dimensions.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.R;

public abstract class ViewAllMultipleRowPresenter extends ViewAllCardPresenter {

    public ViewAllMultipleRowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void setLayoutSize(ModuleData moduleData, ViewHolder holder, ViewAllModuleItem item) {
        // With no module data or an empty list, the card keeps its current size and constraints.
        // For a recycled holder that is the previous item's layout.
        if (moduleData == null || moduleData.getDataSource().getList().isEmpty()) {
            return;
        }

        if (moduleData.getDataSource().getList().size() > getMaxColumnNumber()) {
            setBigCardLayout(holder);
        } else {
            setSmallCardLayout(holder);
        }
    }

    @Override
    protected int getCardTopPadding() {
        return (int) context.getResources().getDimension(R.dimen.view_all_multiple_row_margin_top);
    }

    @Override
    protected int getCardLeftPadding() {
        return context.getResources().getDimensionPixelOffset(R.dimen.view_all_multiple_row_card_margin_start);
    }

    private void setSmallCardLayout(ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
        layoutParams.height = getSmallCardHeight();
        layoutParams.width = getSmallCardWidth();

        ViewGroup.LayoutParams imageParams = holder.getImageView().getLayoutParams();
        int imageDimension = (int) context.getResources().getDimension(R.dimen.view_all_small_card_image_width);
        imageParams.width = imageDimension;
        imageParams.height = (int) context.getResources().getDimension(R.dimen.view_all_small_card_image_height);

        // The small card drops the icon's right and bottom constraints and the title's top
        // constraint on the live layout; the original constraints are kept on the layout so the
        // big layout can restore them when the holder is reused.
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = holder.view.findViewById(R.id.view_all_card);
        // This must run before the clone and clears, so the saved defaults hold the constraints as
        // inflated, before any were removed.
        getDefaultConstraints(constraintLayout);
        constraintSet.clone(constraintLayout);
        constraintSet.clear(R.id.view_all_icon, ConstraintSet.RIGHT);
        constraintSet.clear(R.id.view_all_icon, ConstraintSet.BOTTOM);
        constraintSet.clear(R.id.view_all_title, ConstraintSet.TOP);
        constraintLayout.setConstraintSet(constraintSet);
    }

    private void setBigCardLayout(ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
        layoutParams.height = getBigCardHeight();
        layoutParams.width = getBigCardWidth();

        ConstraintLayout constraintLayout = holder.view.findViewById(R.id.view_all_card);
        // Defaults exist only if this layout was made small at least once. Otherwise it still has
        // its inflated constraints and needs no restore.
        ConstraintSet defaults = (ConstraintSet) constraintLayout.getTag(R.id.view_all_card);
        if (defaults != null) {
            defaults.applyTo(constraintLayout);
        }

        ViewGroup.LayoutParams imageParams = holder.getImageView().getLayoutParams();
        int imageDimension = (int) context.getResources().getDimension(R.dimen.view_all_image_width);
        imageParams.width = imageDimension;
        imageParams.height = (int) context.getResources().getDimension(R.dimen.view_all_image_height);
    }

    private ConstraintSet getDefaultConstraints(ConstraintLayout constraintLayout) {
        // The view_all_card id doubles as the tag key. The first call per layout saves a copy, and
        // later calls return that same set.
        ConstraintSet defaults = (ConstraintSet) constraintLayout.getTag(R.id.view_all_card);
        if (defaults == null) {
            defaults = new ConstraintSet();
            defaults.clone(constraintLayout);
            constraintLayout.setTag(R.id.view_all_card, defaults);
        }
        return defaults;
    }

    protected abstract int getSmallCardHeight();

    protected abstract int getSmallCardWidth();

    protected abstract int getBigCardHeight();

    protected abstract int getBigCardWidth();

    /**
     * The largest item count that still gets the small card.
     */
    protected abstract int getMaxColumnNumber();
}
