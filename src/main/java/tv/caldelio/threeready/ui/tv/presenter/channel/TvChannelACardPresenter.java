/*
 * Builds and sizes channel A-cards. It inflates the channel_card layout, binds its views into a
 * holder, and colors them once at creation from the layout config. Width and height come from
 * dimension resources and do not vary by channel. Click handling and ids come from
 * BaseChannelCardPresenter, while TvChannelA1CardPresenter fills in the logo and number.
 */
package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;

public class TvChannelACardPresenter extends BaseChannelCardPresenter<TvChannelACardPresenter.ViewHolder> {

    private static final int MAX_RECYCLER_VIEW_COUNT = 20;

    /**
     * Package-private, so only classes in this package, such as TvChannelA1CardPresenter, can
     * construct it directly.
     */
    TvChannelACardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the view to the parent to the caller.
        View itemView = LayoutInflater.from(context).inflate(R.layout.channel_card, parent, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder holder = new ViewHolder(itemView);

        // Colors are applied here, once per created holder, rather than on each bind.
        holder.background.setBackgroundColor(context.getColor(R.color.card_background));
        holder.channelLogoText.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.channelLogoNumber.setTextColor(layoutConfig.getFontColor());

        return holder;
    }

    @Override
    public int getCardWidth(TvChannel channel) {
        // getDimensionPixelOffset truncates the dimension to whole pixels, so for example 150.6px
        // becomes 150.
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_channel_card_width);
    }

    @Override
    public int getCardHeight(TvChannel channel) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_channel_card_height);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.channel_a_card_logo)
        protected ImageView channelLogo;
        @BindView(R.id.channel_a_card_logo_tv)
        protected TextView channelLogoText;
        @BindView(R.id.channel_a_card_nr)
        protected TextView channelLogoNumber;
        @BindView(R.id.background)
        protected ImageView background;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through TvChannelACardPresenter$ViewHolder_ViewBinding;
            // the returned unbinder is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
