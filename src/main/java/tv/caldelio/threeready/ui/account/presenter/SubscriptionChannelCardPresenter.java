/*
 * Builds and fills the channel logo cards shown in a subscription stripe, one card per TvChannel.
 * onCreateViewHolder inflates the card layout into a ViewHolder, which binds its views and sets
 * text colors from the shared LayoutConfig. onBindHolder then starts the logo image load and
 * writes the channel number, and onUnbindHolder cancels the load and empties the image view. If
 * the logo fails to load, the channel name appears in a fallback text view instead. Card size
 * comes from fixed dimension resources, whatever the channel.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;

/**
 * Presenter to display the channel logos in the subscription content stripe.
 *
 */
public class SubscriptionChannelCardPresenter extends BaseCardPresenter<SubscriptionChannelCardPresenter.ViewHolder, TvChannel> {
    /**
     * Fetched from Components once, when the presenter is constructed, and shared by every
     * ViewHolder it builds for their text colors.
     */
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    public SubscriptionChannelCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the grid host adds the
        // view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.subscription_channel_card, parent, false));
    }

    @Override
    public void onBindHolder(ViewHolder cardViewHolder, TvChannel channel) {
        super.onBindHolder(cardViewHolder, channel);
        cardViewHolder.onBind(channel);
    }

    @Override
    public void onUnbindHolder(ViewHolder cardViewHolder) {
        super.onUnbindHolder(cardViewHolder);
        cardViewHolder.unBind();
    }

    @Override
    public int getCardWidth(TvChannel channel) {
        // The channel argument is ignored: every channel card has the same width and height, read
        // from dimension resources as whole pixels.
        return context.getResources().getDimensionPixelOffset(R.dimen.subscription_channel_card_width);
    }

    @Override
    public int getCardHeight(TvChannel channel) {
        return context.getResources().getDimensionPixelOffset(R.dimen.subscription_channel_card_height);
    }

    public class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.channel_logo)
        protected ImageView channelLogo;
        @BindView(R.id.channel_text_fallback)
        protected TextView channelLogoText;
        @BindView(R.id.channel_number)
        protected TextView channelLogoNumber;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Colors are applied once per holder rather than on each bind, since they depend only
            // on LayoutConfig and not on the channel.
            channelLogoText.setTextColor(layoutConfig.getPlaceholderFontColor());
            channelLogoNumber.setTextColor(layoutConfig.getFontColor());
        }

        void onBind(TvChannel channel) {
            loadChannelImage(channel);
            // String.valueOf turns the channel number into display text, e.g. 7 becomes "7".
            channelLogoNumber.setText(String.valueOf(channel.getNumber()));
        }

        /**
         * Load the channel image from URL
         *
         * @param tvChannel for which the image should be loaded.
         */
        private void loadChannelImage(TvChannel tvChannel) {
            // The request is tied to channelLogo, so the clear in unBind cancels it; the anonymous
            // target keeps Glide's default drawing and adds the fallback text toggling.
            Glide.with(context)
                    .load(tvChannel.getLogoUrl())
                    .into(new DrawableImageViewTarget(channelLogo) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // On failure the fallback text becomes visible and shows the channel
                            // name, so the card still identifies the channel without a logo.
                            channelLogoText.setVisibility(View.VISIBLE);
                            channelLogoText.setText(tvChannel.getName());
                        }

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            super.onResourceReady(drawable, transition);
                            // On success the fallback is hidden with INVISIBLE rather than GONE,
                            // so it keeps its space in the layout.
                            channelLogoText.setVisibility(View.INVISIBLE);
                        }
                    });
        }

        void unBind() {
            // Clearing cancels any pending load for this view before the holder is reused, so a
            // late result for the old channel cannot land on the new one; the drawable is then
            // dropped.
            Glide.with(context).clear(channelLogo);
            channelLogo.setImageDrawable(null);
        }
    }
}
