/*
 * Presents a broadcast play option as a card showing its channel's logo, number and an HD badge,
 * and opens the player when the card is clicked. Binding starts two independent loads keyed by the
 * broadcast's channel id. One is an Rx channel lookup on the IO scheduler that fills the number
 * and HD state. The other is a Glide logo load whose failure starts a second lookup to show the
 * channel name as text. Both subscriptions live in the holder's CompositeDisposable, which
 * unbinding disposes and replaces while also clearing the Glide request, so a recycled card gets
 * no late results from its previous item.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Card presenter to display a broadcast option.
 *
 */
public class BroadcastPlayOptionsCardPresenter extends BaseCardPresenter<BroadcastPlayOptionsCardPresenter.ViewHolder, BroadcastPlayOption> {
    private final Navigator navigator;
    private final TvHandler mTvHandler;

    public BroadcastPlayOptionsCardPresenter(Context context) {
        super(context);

        // Both collaborators are resolved once per presenter from the component registry and
        // shared by every card it binds.
        navigator = Components.get(Navigator.class);
        mTvHandler = Components.get(TvHandler.class);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.playoptions_card, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The placeholder color is set once per holder, so it shows behind the logo while the logo
        // loads and wherever the logo leaves space.
        holder.cardFrame.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, BroadcastPlayOption playOption) {
        super.onBindHolder(holder, playOption);

        // Load the channel by id
        holder.holderDisposable.add(mTvHandler.getChannelById(playOption.getBroadcast().getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> {
                    // The HD icon is shown only for HD channels and hidden for other channels.
                    if (channel.isHdEnabled()) {
                        // Both branches set visibility because holders are reused; without the
                        // GONE branch, a card recycled from an HD channel would keep its badge.
                        holder.topRightIcon.setVisibility(View.VISIBLE);
                        holder.topRightIcon.setImageResource(R.drawable.ico_hd);
                    } else {
                        holder.topRightIcon.setVisibility(View.GONE);
                    }

                    // The number becomes visible only after the channel lookup emits, so a failed
                    // or slow lookup leaves the number view as it was.
                    holder.channelNumber.setVisibility(View.VISIBLE);
                    holder.channelNumber.setText(String.valueOf(channel.getNumber()));
                }));

        // Load the logo of the channel.
        Glide.with(context)
                .load(new TvChannelReference((playOption.getBroadcast().getChannelId())))
                .apply(new RequestOptions()
                        .override(getCardWidth(playOption), getCardHeight(playOption))
                        .optionalCenterInside())
                .into(new DrawableImageViewTarget(holder.logo) {
                    // The fallback runs only when Glide cannot produce a logo for the channel
                    // reference.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // This looks up the same channel a second time to get its name. It is
                        // added to the same CompositeDisposable so that unbinding cancels it along
                        // with the first lookup.
                        holder.holderDisposable.add(mTvHandler.getChannelById(playOption.getBroadcast().getChannelId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(channel -> {
                                    holder.channelLogoText.setVisibility(View.VISIBLE);
                                    holder.channelLogoText.setText(channel.getName());
                                }));
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // Hides the name text that a previous failed load may have left visible on
                        // this reused holder.
                        holder.channelLogoText.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // A disposed CompositeDisposable immediately disposes anything added to it later, so a
        // fresh one is installed for the holder's next bind.
        RxUtils.disposeSilently(holder.holderDisposable);
        holder.holderDisposable = new CompositeDisposable();
        // Cancels any pending logo request so that it cannot land in the ImageView after the
        // holder is reused.
        Glide.with(context).clear(holder.logo);
    }

    @Override
    public int getCardWidth(BroadcastPlayOption broadcast) {
        // Width and height ignore the option, so every card has the same size. The same size is
        // also passed to Glide as the logo's override size.
        return context.getResources().getDimensionPixelOffset(R.dimen.play_options_screen_card_width);
    }

    @Override
    public int getCardHeight(BroadcastPlayOption broadcast) {
        return context.getResources().getDimensionPixelOffset(R.dimen.play_options_screen_card_height);
    }

    @Override
    public void onClicked(ViewHolder holder, BroadcastPlayOption item) {
        super.onClicked(holder, item);

        // Open dialogs are cleared before the player is shown for the clicked option.
        navigator.clearAllDialogs();
        navigator.showPlayer(item);
    }

    @Override
    public long getStableId(BroadcastPlayOption option) {
        // Objects.hash wraps the option in a one-element array, giving 31 + option.hashCode(); an
        // option with hash 7 gets id 38. Options that are equal therefore share an id.
        return Objects.hash(option);
    }

    /**
     * Holds the card's views plus the subscriptions started for its current item.
     */
    public static class ViewHolder extends BaseCardPresenter.ViewHolder {

        //Channel logo.
        @BindView(R.id.logo)
        ImageView logo;

        //Channel logo text.
        @BindView(R.id.channel_logo_text)
        FontTextView channelLogoText;

        //Channel number.
        @BindView(R.id.channel_number)
        FontTextView channelNumber;

        //Hd icon.
        @BindView(R.id.top_right_icon)
        ImageView topRightIcon;

        /**
         * Card background that receives the placeholder color.
         */
        @BindView(R.id.card_frame)
        View cardFrame;

        /**
         * Owned by this holder; bind adds to it and unbind disposes it and replaces it.
         */
        CompositeDisposable holderDisposable = new CompositeDisposable();

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills the annotated fields by their ids from itemView. It must run before the
            // presenter touches any of those fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
