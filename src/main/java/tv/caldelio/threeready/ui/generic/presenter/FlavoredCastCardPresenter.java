/*
 * Cast person cards: the stable id is the hash of the cast member's name alone, so two entries
 * with the same name share an id. The picture is loaded with Glide straight from the Cast item,
 * circle-cropped, with the anonymous image used while loading, on error and for a null model.
 * Clicks do nothing.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.home.HomeHandler;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;

public class FlavoredCastCardPresenter extends PersonCardPresenter<Cast> {
    public static final String TAG = LogTag.makeTag(FlavoredCastCardPresenter.class);

    private final HomeHandler homeHandler = Components.get(HomeHandler.class);

    public FlavoredCastCardPresenter(Context context) {
        super(context);
    }

    @Override
    public long getStableId(Cast item) {
        return Objects.hash(item.getName());
    }

    @Override
    protected void updatePersonImage(ViewHolder holder, Cast item) {
        // The Cast object itself is the Glide model, so loading depends on a model loader that
        // accepts Cast. The PERSON_STRIPE shape selector is passed through as a request option.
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

    @Override
    protected String getName(Cast item) {
        return item.getName();
    }

    protected void handleOnClick(PersonCardPresenter.ViewHolder holder, Cast cast) {
        // Cast cards have no click action.
    }
}
