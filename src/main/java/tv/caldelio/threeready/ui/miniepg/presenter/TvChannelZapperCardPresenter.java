/*
 * Presents TV channels as cards in the channel zapper strip. Each bind loads the channel logo
 * through Glide by channel id and shows the channel name as text if that load fails. It then sets
 * the number, lock and adult icons. Finally it queries TvHandler for the channel's playback
 * options and enables or disables the card from the result. The holder keeps one playback-options
 * subscription, disposed before each new query and on unbind. Internet and cable connectivity
 * callbacks rerun the bind or only the availability check.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseNetCardPresenter;

/**
 * Presenter for a TV channel card providing input for the channel zapper strip.
 *
 * Binds each item in the horizontal list with logo, number and icons.
 */
public class TvChannelZapperCardPresenter extends BaseNetCardPresenter<TvChannelZapperCardPresenter.ViewHolder, TvChannel> {

    private static final String TAG = "tv.caldelio.threeready.ui.miniepg.presenter.TvChannelZapperCardPresenter";

    /**
     * Returned by getMaxRecyclerViewCount. Being static, it is shared by every instance of this
     * presenter.
     */
    private static int MAX_RECYCLER_VIEW_COUNT = 10;

    /**
     * Instantiates a new Tv channel zapper card presenter.
     *
     * @param context The UI context.
     */
    public TvChannelZapperCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.channel_zapper_card, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        // Text colors come from the layout config once at creation, since they do not vary per
        // channel.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        viewHolder.channelNumberView.setTextColor(layoutConfig.getPlaceholderFontColor());
        viewHolder.channelLogoText.setTextColor(layoutConfig.getPlaceholderFontColor());

        return viewHolder;
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    @Override
    public long getStableId(TvChannel channel) {
        return Objects.hash(channel.getId(), channel.getType());
    }

    @Override
    public void onBindHolder(ViewHolder holder, TvChannel channel) {
        super.onBindHolder(holder, channel);

        // The logo is requested by channel id with the big-channel-logo shape option rather than
        // by URL. The custom target then shows or hides the fallback text depending on how the
        // load ends.
        Glide.with(context)
                .load(new TvChannelReference(channel.getId()))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(new DrawableImageViewTarget(holder.channelLogoView) {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.channelLogoText.setVisibility(View.VISIBLE);
                        holder.channelLogoText.setText(channel.getName());
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // On success the fallback text is hidden again, because a recycled holder
                        // may still show it from an earlier failed load.
                        super.onResourceReady(resource, transition);
                        holder.channelLogoText.setVisibility(View.GONE);
                    }
                });

        updateCardIcons(holder, channel);

        // Runs last and first re-enables the card, so the card stays enabled until the playback
        // options arrive.
        invalidateAvailability(holder, channel);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // Clearing the request stops a late load for the old channel from reaching this reused
        // holder or toggling its fallback text.
        Glide.with(context)
                .clear(holder.channelLogoView);

        // Padding, fallback text, enabled and hovered state go back to their defaults, so the next
        // channel bound to this holder does not inherit them.
        holder.view.setPadding(0, 0, 0, 0);
        holder.channelLogoText.setVisibility(View.GONE);
        holder.view.setEnabled(true);

        // Clear the hover state when the card is recycled.
        holder.view.setHovered(false);

        // Cancels the pending playback-options query, so its result cannot enable or disable the
        // card after reuse.
        holder.dispose();
    }

    @Override
    public void onInternetStateChanged(ViewHolder holder, TvChannel channel, boolean connected) {
        super.onInternetStateChanged(holder, channel, connected);

        Log.d(TAG, "Internet connection is back.");
        // When the connection returns, the whole bind reruns and reloads a logo that may have
        // failed offline. When it drops, only availability is re-checked.
        if (connected) {
            onBindHolder(holder, channel);
        } else {
            invalidateAvailability(holder, channel);
        }
    }

    @Override
    public void onCableConnectivityChanged(ViewHolder holder, TvChannel item) {
        super.onCableConnectivityChanged(holder, item);

        // Cable changes only affect whether playback options exist, so only availability is
        // recomputed.
        invalidateAvailability(holder, item);
    }

    @Override
    public int getCardWidth(TvChannel item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_channel_zapper_card_width);
    }

    @Override
    public int getCardHeight(TvChannel item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_channel_zapper_card_height);
    }

    /**
     * Sets up the card icons on the UI.
     *
     * @param holder View holder which displays the channel card.
     * @param channel  Channel used to create the card.
     */
    public void updateCardIcons(ViewHolder holder, TvChannel channel) {
        // The adult icon is updated only for entitled channels. For a locked channel it keeps
        // whatever visibility it had before.
        holder.channelNumberView.setText(String.valueOf(channel.getActiveChannelNumber()));
        if (!channel.isEntitled()) {
            holder.lockedChannelIconView.setVisibility(View.VISIBLE);
        } else {
            holder.lockedChannelIconView.setVisibility(View.GONE);

            holder.isAdultIconView.setVisibility(channel.isAdult() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Enables the card, cancels any earlier query, then asks TvHandler for the channel's playback
     * options with the flag true. The query runs on io and the result is applied on the main
     * thread. The card ends disabled only when the result is null or empty; for example, an empty
     * option list gives setEnabled(false).
     */
    private void invalidateAvailability(ViewHolder holder, TvChannel channel) {
        holder.view.setEnabled(true);
        holder.dispose();

        TvHandler tvHandler = Components.get(TvHandler.class);
        holder.playbackOptionDisposable = tvHandler.getPlaybackOptions(channel.getId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playbackOptions -> holder.view.setEnabled(playbackOptions != null && !playbackOptions.isEmpty()));
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R.id.channel_card_logo)
        ImageView channelLogoView;

        @BindView(R.id.channel_card_is_adult)
        ImageView isAdultIconView;

        @BindView(R.id.channel_card_lock)
        ImageView lockedChannelIconView;

        @BindView(R.id.channel_card_number)
        TextView channelNumberView;

        @BindView(R.id.channel_card_logo_tv)
        TextView channelLogoText;

        /**
         * Subscription of the current availability query, replaced on each check and disposed on
         * unbind.
         */
        Disposable playbackOptionDisposable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Does nothing when no query has been started yet.
         */
        public void dispose() {
            if (playbackOptionDisposable != null) {
                playbackOptionDisposable.dispose();
            }
        }

        public ImageView getChannelLogoView() {
            return channelLogoView;
        }
    }
}
