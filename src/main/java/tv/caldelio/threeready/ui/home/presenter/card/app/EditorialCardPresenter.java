/*
 * Presents editorial module items as cards. It inflates editorial_card, then on each bind works
 * out the image URL, the card size, and the title color and size. For each value, item style
 * overrides module style, and module style overrides resource defaults. It then applies these
 * values to the holder's container, image, title and subtitle. The image is loaded with Glide at
 * the resolved pixel size. Subclasses can change the top margin and the fallback size through
 * protected hooks.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemStyle;
import tv.caldelio.threeready.api.config.model.module.ModuleStyle;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class EditorialCardPresenter extends BaseEditorialCardPresenter<EditorialCardPresenter.ViewHolder, ModuleItem> {

    public EditorialCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.editorial_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void setStateListAnimator(ViewHolder viewHolder) {
        // No state list animator needed.
    }

    @Override
    protected void loadBackground(ModuleData moduleData, BaseEditorialCardPresenter.ViewHolder holder, ModuleItem item) {
        super.loadBackground(moduleData, holder, item);
    }

    /**
     * Objects.hash of one value is 31 plus that value's hashCode, or 31 when the id is null. The
     * result is widened to long, so equal ids always give the same stable id.
     */
    @Override
    public long getStableId(ModuleItem item) {
        return Objects.hash(item.getId());
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, ModuleItem item) {
        super.onBindHolder(moduleData, holder, item);

        final ModuleConfig moduleConfig = moduleData.getModuleConfig();

        final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // Zero and the empty string act as 'not set'. Later layers overwrite them, and the checks
        // after the style blocks replace any size still at or below zero with resource defaults.
        String imageUrl = "";
        float itemWidth = 0;
        float itemHeight = 0;
        int titleColor = 0;
        float titleSize = 0;

        // Module style is used only when it has an item style. The background image comes from the
        // module style itself, and the other values come from its item style. Sizes are cast to
        // int dp before conversion, so 120.7 dp becomes 120 dp.
        if (moduleConfig.getModuleStyle() != null && moduleConfig.getModuleStyle().getItemStyle() != null) {
            final ModuleStyle moduleStyle = moduleConfig.getModuleStyle();
            imageUrl = moduleStyle.getBackgroundImage();
            if (moduleStyle.getItemStyle().hasTitleColor()) {
                titleColor = moduleStyle.getItemStyle().getTitleColor();
            }
            // The module title size is taken without a has-check. A stored zero is left for the
            // fallback below.
            titleSize = moduleStyle.getItemStyle().getTitleFontSize();
            itemWidth = UiUtils.convertDpToPxFromValue((int) moduleStyle.getItemStyle().getWidth());
            itemHeight = UiUtils.convertDpToPxFromValue((int) moduleStyle.getItemStyle().getHeight());

        }

        // Item style replaces module values field by field. Width and height replace them only
        // when positive, so an item width of 0 keeps the module width.
        if (item.getStyle() != null) {
            ModuleItemStyle style = item.getStyle();
            if (style.hasBackgroundImage()) {
                imageUrl = style.getBackgroundImage();
            }

            if (style.hasFontSize()) {
                titleSize = style.getTitleFontSize();
            }

            if (style.hasTitleColor()) {
                titleColor = style.getTitleColor();
            }

            if (style.getWidth() > 0) {
                itemWidth = UiUtils.convertDpToPxFromValue((int) style.getWidth());
            }

            if (style.getHeight() > 0) {
                itemHeight = UiUtils.convertDpToPxFromValue((int) style.getHeight());
            }
        }

        if (itemWidth <= 0) {
            itemWidth = getDefaultWidth();
        }

        if (itemHeight <= 0) {
            itemHeight = getDefaultHeight();
        }

        // A configured size is in sp and needs converting. The getDimension fallback is already in
        // pixels, which is why only the else branch converts.
        if (titleSize <= 0) {
            // fallback to default title size
            titleSize = context.getResources().getDimension(R.dimen.editorial_card_title_size);
        } else {
            titleSize = UiUtils.convertSpToPxFromValue(titleSize);
        }

        // The sizes are truncated to whole pixels once. The same ints go to the container, the
        // image and the Glide override, so all three match.
        int width = (int) itemWidth;
        holder.editorialContainer.getLayoutParams().width = width;
        holder.imageView.getLayoutParams().width = width;

        int height = (int) itemHeight;
        holder.editorialContainer.getLayoutParams().height = height;
        holder.imageView.getLayoutParams().height = height;

        holder.titleView.setText(translator.get(item.getTitle()));
        // A color of 0 counts as unset and uses the layout font color; packed ARGB colors with the
        // high alpha bit set are negative and are still applied.
        holder.titleView.setTextColor(titleColor != 0 ? titleColor : layoutConfig.getFontColor());
        // This guard only matters if the fallback dimension is zero; the view then keeps its
        // current text size.
        if (titleSize > 0) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        // The subtitle reuses the title's color and size. There is no separate subtitle style.
        holder.subTitleView.setText(translator.get(item.getSubtitle()));
        holder.subTitleView.setTextColor(titleColor != 0 ? titleColor : layoutConfig.getFontColor());
        if (titleSize > 0) {
            holder.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        setMargins(item, holder);

        // With no image URL the image view is hidden but keeps its space; it is made visible
        // again on the other branch, so a recycled holder shows its image.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.getImageView().setVisibility(View.VISIBLE);
            // override asks Glide for a bitmap at the card's pixel size instead of the source
            // image size.
            Glide.with(context)
                    .load(imageUrl)
                    .override(width, height)
                    .into(holder.getImageView());
        } else {
            holder.getImageView().setVisibility(View.INVISIBLE);
        }

        // The animator is set here on every bind, since setStateListAnimator is left empty in this
        // class.
        holder.view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.editorial_a1_card_animator));
    }

    /**
     * Only items with an action get a top margin, taken from getCardTopPadding. For other items
     * the margin is left as it was. The cast requires the container's parent to use
     * MarginLayoutParams.
     */
    private void setMargins(ModuleItem item, ViewHolder holder) {
        if (item.getAction() != null) {
            int marginTop = getCardTopPadding();
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) holder.editorialContainer.getLayoutParams();
            marginParams.topMargin = marginTop;
        }
    }

    /**
     * Subclass hook for the top margin of action items; it is zero here.
     */
    protected int getCardTopPadding() {
        return 0;
    }

    /**
     * The fields are package-visible so the binding class in this package can assign them.
     * ButterKnife.bind fills them in the constructor, so they are set before any onBindHolder.
     */
    public static class ViewHolder extends BaseEditorialCardPresenter.ViewHolder {
        @BindView(R.id.editorial_a1_image)
        ImageView imageView;

        @BindView(R.id.editorial_a1_title)
        FontTextView titleView;

        @BindView(R.id.editorial_a1_subtitle)
        FontTextView subTitleView;

        @BindView(R.id.editorial_container)
        View editorialContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public ImageView getImageView() {
            return imageView;
        }

        @Override
        public FontTextView getTitleView() {
            return titleView;
        }
    }

    /**
     * getDimensionPixelOffset truncates to whole pixels. The result is the size fallback used when
     * no style gives a positive width.
     */
    protected float getDefaultWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_default_card_width);
    }

    protected float getDefaultHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_default_card_height);
    }

    /**
     * A fixed resource size, independent of any module or item style used in onBindHolder.
     */
    @Override
    public int getCardWidth(ModuleItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.editorial_card_width);
    }

    @Override
    public int getCardHeight(ModuleItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.editorial_card_height);
    }

    @Override
    protected int getEditorialCardHeight() {
        return 0;
    }

    @Override
    protected int getEditorialCardWidth() {
        return 0;
    }
}
