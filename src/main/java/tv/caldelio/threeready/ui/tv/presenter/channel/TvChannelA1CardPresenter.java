/*
 * Fills the A-card's logo and channel number. The logo loads through Glide as a big channel logo;
 * if loading fails, the channel's name is shown as text in its place. Unbinding hides that text
 * and clears the Glide request, so a recycled card does not receive the previous channel's logo.
 */
package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

public class TvChannelA1CardPresenter extends TvChannelACardPresenter {

    public TvChannelA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, TvChannel channel) {
        super.onBindHolder(moduleData, holder, channel);

        Glide.with(context).load(new TvChannelReference(channel.getId()))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(new DrawableImageViewTarget(holder.channelLogo) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The name stands in for the logo when the image cannot load.
                        holder.channelLogoText.setVisibility(View.VISIBLE);
                        holder.channelLogoText.setText(channel.getName());
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // Hides fallback text that an earlier failed load on this recycled view
                        // may have left visible.
                        holder.channelLogoText.setVisibility(View.GONE);
                    }
                });

        // Converted with String.valueOf, so for example 5 shows as "5".
        holder.channelLogoNumber.setText(String.valueOf(channel.getActiveChannelNumber()));
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, ViewHolder holder) {
        super.onUnbindHolder(moduleData, holder);
        holder.channelLogoText.setVisibility(View.GONE);
        // Clearing the view's request cancels a pending load, so its callbacks do not touch the
        // holder after it is reused.
        Glide.with(context).clear(holder.channelLogo);
    }
}
