/*
 * Base presenter for person cards: it inflates the person_card layout, sets the name from the
 * subclass's getName, loads the picture with Glide, and clears that request on unbind. Width and
 * height are fixed dimension resources whatever the item is. Focus switches the name to a bold
 * font with a top margin, and the default state switches it back to regular with no margin. The
 * item itself is handed to Glide as the image source.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Person card presenter to display information about a person.
 *
 */
public abstract class PersonCardPresenter<TItem> extends BaseModularCardPresenter<PersonCardPresenter.ViewHolder, TItem> {

    public PersonCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The view is inflated with attachToRoot false so the row can add it itself; the parent
        // only supplies layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.person_card, parent, false));
    }

    @Override
    public void onBindHolder(@Nullable ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onBindHolder(moduleData, holder, item);

        holder.personName.setText(getName(item));

        updatePersonImage(holder, item);
    }

    @Override
    public void onUnbindHolder(@Nullable ModuleData moduleData, ViewHolder holder) {
        super.onUnbindHolder(moduleData, holder);

        // Clearing cancels any pending load for this ImageView, so a late image for the old item
        // cannot land in a recycled card.
        Glide.with(context).clear(holder.personImage);
    }

    @Override
    public int getCardWidth(TItem item) {
        // Both sizes ignore the item, so every person card has the same dimensions.
        return context.getResources().getDimensionPixelSize(R.dimen.person_card_width);
    }

    @Override
    public int getCardHeight(TItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.person_card_height);
    }

    @Override
    public void onFocusedState(@Nullable ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onFocusedState(moduleData, holder, item);

        // getDimensionPixelOffset truncates the dimension to whole pixels for the margin.
        holder.updatePersonName(FontType.DETAIL_BOLD,
                context.getResources().getDimensionPixelOffset(R.dimen.person_card_person_name_top_margin));
    }

    @Override
    public void onDefaultState(@Nullable ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onDefaultState(moduleData, holder, item);

        holder.updatePersonName(FontType.DETAIL_REGULAR, 0);
    }

    protected void updatePersonImage(ViewHolder holder, TItem item) {
        // The placeholder shows while loading, the error image on failure and the fallback when
        // the model is null, and each of the three is the same anonymous picture.
        Glide.with(context)
                .load(item)
                .placeholder(R.drawable.character_card_anonim_image)
                .error(R.drawable.character_card_anonim_image)
                .fallback(R.drawable.character_card_anonim_image)
                .circleCrop()
                .set(GlideOption.PICTURE_SHAPE_SELECTOR,
                        PictureShapeSelector.PERSON_STRIPE)
                .into(holder.personImage);
    }

    protected abstract String getName(TItem item);

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.person_image)
        ImageView personImage;

        @BindView(R.id.person_name)
        FontTextView personName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void updatePersonName(FontType fontType, int marginTop) {
            personName.setFontType(fontType);

            // The cast requires personName to sit directly in a ConstraintLayout. Only the top
            // margin is set; left, right and bottom are reset to 0, and setLayoutParams applies
            // the change.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) personName.getLayoutParams();
            layoutParams.setMargins(0, marginTop, 0, 0);
            personName.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds a heart icon to the left of the text, sized as a square of person_icon_size, and
     * replaces only the left padding, keeping the other three sides.
     */
    protected void displayAddedToWorldsIcon(TextView viewObject) {
        Drawable drawableFavorite = viewObject.getResources().getDrawable(R.drawable.ic_heart, null);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set explicitly
        // before it is attached.
        drawableFavorite.setBounds(0, 0,
                viewObject.getResources().getDimensionPixelOffset(R.dimen.person_icon_size),
                viewObject.getResources().getDimensionPixelOffset(R.dimen.person_icon_size));
        viewObject.setCompoundDrawables(drawableFavorite, null,
                null, null);
        drawableFavorite.mutate();
        viewObject.setPadding(viewObject.getResources().getDimensionPixelOffset(R.dimen.person_card_padding),
                viewObject.getPaddingTop(),
                viewObject.getPaddingRight(),
                viewObject.getPaddingBottom());
    }
}
