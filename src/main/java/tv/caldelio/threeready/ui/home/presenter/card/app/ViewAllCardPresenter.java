/*
 * Presents a module's 'view all' card. On each bind it runs the base binding, sets the card's top,
 * left and right margins from overridable hooks, and shows the translated VIEW_ALL label. A click
 * goes to the base handler first. If that does not consume it, the module config is rebuilt with
 * the item's collection type and used to open a view-all page. Subclasses change the layout, card
 * size and margins through the protected hooks.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ViewAllCardPresenter extends BaseEditorialCardPresenter<ViewAllCardPresenter.ViewHolder, ViewAllModuleItem> {

    public ViewAllCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // getLayout is called here, so a subclass that overrides it inflates its own layout. That
        // layout must contain view_all_icon and view_all_title, or the holder's binding fails.
        View view = LayoutInflater.from(context).inflate(getLayout(), viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, ViewAllModuleItem item) {
        super.onBindHolder(moduleData, holder, item);

        setMargins(holder);

        holder.getTitleView().setText(getActionText(item));
    }

    @Override
    protected void setStateListAnimator(ViewHolder holder) {
        holder.view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.view_all_card_animator_selector));
    }

    @Override
    protected int getEditorialCardWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.view_all_card_width);
    }

    @Override
    protected int getEditorialCardHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.view_all_card_height);
    }

    private void setMargins(ViewHolder holder) {
        // The margins are written into the existing params object. The cast requires the parent to
        // use MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
        marginParams.topMargin = getCardTopPadding();
        marginParams.leftMargin = getCardLeftPadding();
        marginParams.rightMargin = getCardRightPadding();
    }

    protected int getCardTopPadding() {
        return context.getResources().getDimensionPixelOffset(R.dimen.view_all_card_margin);
    }

    protected int getCardLeftPadding() {
        return context.getResources().getDimensionPixelOffset(R.dimen.view_all_card_margin);
    }

    protected int getCardRightPadding() {
        return 0;
    }

    protected int getLayout() {
        return R.layout.view_all_card;
    }

    public static class ViewHolder extends BaseEditorialCardPresenter.ViewHolder {
        @BindView(R.id.view_all_icon)
        ImageView viewAllIcon;

        @BindView(R.id.view_all_title)
        FontTextView viewAllTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Returns the icon, so callers such as ViewAllMultipleRowPresenter can resize it like an
         * image.
         */
        public ImageView getImageView() {
            return viewAllIcon;
        }

        @Override
        public FontTextView getTitleView() {
            return viewAllTitle;
        }
    }

    /**
     * The item is ignored here, so every card shows the same label unless a subclass overrides
     * this.
     */
    protected String getActionText(ModuleItem item) {
        return translator.get("VIEW_ALL");
    }

    @Override
    public boolean onClicked(ModuleData moduleData, ViewHolder holder, ViewAllModuleItem item) {
        // Both paths return true, so this presenter always reports the click as handled.
        if (super.onClicked(moduleData, holder, item)) {
            return true;
        }

        ModuleConfig viewAllConfig = moduleData.getModuleConfig()
                .buildUpon()
                .setCollectionType(item.getCollectionType())
                .build();
        navigator.showViewAllDynamicPage(viewAllConfig);
        return true;
    }
}
