/*
 * Presents a TV channel as an app card in the program guide. It inflates the card layout and
 * colors it from the injected LayoutConfig. It fills in the channel number, logo and a translated
 * title. On click it asks TvHandler for the app channel info and starts the application through
 * playbackDetailsManager. Each holder keeps at most one pending info request in
 * mChannelInfoDisposable, and a new click or an unbind disposes it first, so a stale result is not
 * delivered. Card size comes from the focused program guide card dimensions, not from the item.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Presenter for an APP channel item in the program guide.
 *
 * - Inflates the app_program_guide_card card view and binds it to the item's data:
 * - It loads the app's logo image.
 * - Shows basic details such as channel number.
 */
public class AppProgramGuideCardPresenter extends BaseCardPresenter<AppProgramGuideCardPresenter.ViewHolder, TvChannel> {

    /**
     * Resolved once from Components when the presenter is constructed and shared by every holder
     * it binds.
     */
    private final Translator mTranslator = Components.get(Translator.class);

    /**
     * Instantiates a new app program guide card presenter.
     *
     * @param context The UI context.
     */
    public AppProgramGuideCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_program_guide_card, parent, false);

        // Colors depend only on the layout config, not on the channel, so they are applied once
        // per holder here rather than on every bind.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder holder = new ViewHolder(view);
        holder.mTitleView.setBackgroundColor(layoutConfig.getAppCardBackgroundColor());
        holder.mTitleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.mChannelNumberView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.mBackgroundView.setBackgroundColor(layoutConfig.getAppCardBackgroundColor());
        return holder;
    }

    @Override
    public void onClicked(ViewHolder holder, TvChannel channel) {
        super.onClicked(holder, channel);
        // Disposing the earlier request first means repeated clicks launch only the app looked up
        // by the latest click.
        RxUtils.disposeSilently(holder.mChannelInfoDisposable);
        // The lookup runs on the io scheduler and its result reaches startApplication on the main
        // thread.
        holder.mChannelInfoDisposable = Components.get(TvHandler.class)
                .getAppChannelInfo(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playbackDetailsManager::startApplication);
    }

    @Override
    protected String getItemId(ViewHolder holder, TvChannel channel) {
        return channel.getId();
    }

    @Override
    protected String getItemName(ViewHolder holder, TvChannel channel) {
        return channel.getName();
    }

    @Override
    public void onBindHolder(ViewHolder holder, TvChannel channel) {
        super.onBindHolder(holder, channel);

        String channelNumber = channel != null
                ? String.valueOf(channel.getNumber())
                : "";

        holder.mChannelNumberView.setText(channelNumber);
        // Visibility is reset to visible on both bind and unbind, so a recycled holder shows its
        // logo view again.
        holder.mLogoView.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(channel.getLogoUrl())
                .into(holder.mLogoView);

        // The title comes from one fixed translation key, so every app card shows the same title
        // whatever the channel.
        holder.mTitleView.setText(mTranslator.get("SCREEN_EPG_NETFLIX_TITLE"));
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // Cancels any pending app-info request, so a recycled holder cannot launch the app of a
        // channel it no longer shows.
        RxUtils.disposeSilently(holder.mChannelInfoDisposable);
        holder.mLogoView.setVisibility(View.VISIBLE);
        // Clearing the Glide request keeps an in-flight logo load from landing in a holder reused
        // for another item.
        Glide.with(context)
                .clear(holder.mLogoView);
    }

    @Override
    public int getCardWidth(TvChannel item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_width_focused);
    }

    @Override
    public int getCardHeight(TvChannel item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_height_focused);
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R.id.app_program_guide_card_logo)
        ImageView mLogoView;

        @BindView(R.id.app_program_guide_card_title)
        TextView mTitleView;

        @BindView(R.id.program_guide_background)
        View mBackgroundView;

        @BindView(R.id.program_guide_channel_number)
        TextView mChannelNumberView;

        /**
         * Subscription of the latest click's app-info lookup, which stays null until the first
         * click.
         */
        private Disposable mChannelInfoDisposable;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public ImageView getLogoView() {
            return mLogoView;
        }
    }

    @Override
    public long getStableId(TvChannel channel) {
        // Id and type are hashed together, so two channels with the same id but different types
        // get different ids. Objects.hash returns an int that is widened to long, so distinct
        // channels can still collide.
        return Objects.hash(channel.getId(), channel.getType());
    }
}
