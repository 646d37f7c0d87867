/*
 * Glide request listener that shows a channel's logo when it loads and shows the channel name as
 * text when the load fails. Each callback switches the two views and then delegates to
 * VisibilityListener, returning its result to Glide unchanged.
 */
package tv.caldelio.threeready.ui.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Util class which is used to display channel logo and channel name when the
 * channel logo couldn't be loaded.
 */
public class ChannelLogoListener extends VisibilityListener<Drawable> {
    /**
     * The channel supplies the fallback name and is read only when the logo fails to load.
     */
    private final TvChannel channel;
    private final FontTextView channelName;

    public ChannelLogoListener(ImageView view, FontTextView channelName, TvChannel channel) {
        super(view);
        this.channel = channel;
        this.channelName = channelName;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        updateChannelInfo(false);
        return super.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {
        updateChannelInfo(true);
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

    private void updateChannelInfo(boolean isChannelLogoLoaded) {
        // After either callback exactly one of logo and name is visible; on failure the logo is
        // GONE so it takes no space, and the name text is set before it is shown.
        view.setVisibility(isChannelLogoLoaded ? View.VISIBLE : View.GONE);
        if (!isChannelLogoLoaded) {
            channelName.setText(channel.getName());
            channelName.setVisibility(View.VISIBLE);
        } else {
            channelName.setVisibility(View.GONE);
        }
    }
}
