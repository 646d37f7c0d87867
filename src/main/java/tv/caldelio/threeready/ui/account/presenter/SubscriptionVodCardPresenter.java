/*
 * Builds portrait cover cards for VodItem entries in a subscription stripe. The holder loads the
 * item's cover through Glide at the card's fixed pixel size with a portrait shape option. A
 * placeholder shows while loading, and the same placeholder is loaded at that size if the request
 * fails. Unbinding cancels the request and empties the image view, so a recycled card shows no
 * stale cover.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;

public class SubscriptionVodCardPresenter extends BaseCardPresenter<SubscriptionVodCardPresenter.ViewHolder, VodItem> {
    public SubscriptionVodCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.subscription_vod_portrait_card, parent, false));
    }

    @Override
    public void onBindHolder(ViewHolder cardViewHolder, VodItem vod) {
        super.onBindHolder(cardViewHolder, vod);
        cardViewHolder.onBind(vod);
    }

    @Override
    public void onUnbindHolder(ViewHolder cardViewHolder) {
        super.onUnbindHolder(cardViewHolder);
        cardViewHolder.unBind();
    }

    @Override
    public int getCardWidth(VodItem vodItem) {
        return context.getResources().getDimensionPixelOffset(R.dimen.subscription_vod_card_width);
    }

    @Override
    public int getCardHeight(VodItem vodItem) {
        return context.getResources().getDimensionPixelOffset(R.dimen.subscription_vod_card_height);
    }

    public class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.portrait_card_cover)
        public ImageView coverView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void onBind(VodItem vodItem) {
            // Width and height feed override, so Glide decodes at the card's fixed pixel size
            // instead of the view's measured size; the item argument does not change them.
            int width = getCardWidth(vodItem);
            int height = getCardHeight(vodItem);
            int placeholder = getPlaceHolderPortraitDrawable();

            // The VodItem itself is the Glide model, so Glide needs a ModelLoader for that type.
            // The error branch is a separate request for the placeholder resource at the same
            // size, so a failed cover still fills the card.
            Glide.with(context)
                    .load(vodItem)
                    .placeholder(placeholder)
                    .override(width, height)
                    .error(Glide.with(context)
                            .load(placeholder)
                            .override(width, height))
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.PORTRAIT)
                    .into(coverView);
        }

        void unBind() {
            // Clearing cancels an in-flight load so it cannot finish into a reused view; the
            // drawable is then set to null.
            Glide.with(context).clear(coverView);
            coverView.setImageDrawable(null);
        }
    }
}
