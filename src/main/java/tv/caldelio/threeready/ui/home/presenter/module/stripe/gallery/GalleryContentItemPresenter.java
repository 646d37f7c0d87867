/*
 * Renders a gallery content item in a leanback row: a provider name or logo, an optional episode
 * subtitle, marker and icon rows, a comma-separated info row and a single More info action. Each
 * bind runs the update steps in a fixed order and ends by hiding the info holder when none of its
 * children shows anything, so that check depends on the earlier steps. Unbinding hides the content
 * marker and the icon container, because updateMarkersRow only ever sets the container visible.
 * The More info action routes to a deeplink, a deeplink error or the broadcast screen, depending
 * on the item's catch-up flag and links. Subclasses override the provider, info row and action
 * hooks.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.GalleryContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.GalleryOrderedIconsContainer;

/**
 * Presenter for the gallery content items.
 */
public class GalleryContentItemPresenter extends BaseGalleryOverviewPresenter<GalleryContentItemPresenter.ViewHolder, GalleryContentItem> {
    private static final String TAG = LogTag.makeTag(GalleryContentItemPresenter.class);

    /**
     * Resolved from Components when the presenter is constructed; the action handlers use it to
     * turn the module's parent name into a template id.
     */
    protected final TemplateHierarchy templateHierarchy = Components.get(TemplateHierarchy.class);

    public GalleryContentItemPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
    }

    @NonNull
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.gallery_overview_layout, viewGroup, false);

        ViewHolder vh = new ViewHolder(view);
        // Colors are applied once per created holder, not on every bind.
        setupColors(vh, moduleConfig);
        return vh;
    }

    @Override
    public void onBindHolder(@NonNull ViewHolder holder, @NonNull GalleryContentItem galleryContentItem) {
        // The base bind runs first; the steps below then fill the fields that belong to this
        // presenter.
        super.onBindHolder(holder, galleryContentItem);
        Log.d(TAG, "onBindHolder() called with: holder = [" + holder + "], gallery item = [" + galleryContentItem + "]");

        loadProviderData(holder, galleryContentItem);

        // Only episodes show the subtitle; for other items it is set to GONE so a recycled holder
        // does not keep an earlier episode's text visible.
        if (galleryContentItem.isEpisode()) {
            updateSubtitle(holder, galleryContentItem);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        // These steps must run before the info-holder check below, which reads the marker and icon
        // visibility and the info row text that they leave behind.
        updateMarkersRow(holder, galleryContentItem);
        updateInfoRow(holder, galleryContentItem);
        updateButtons(holder, galleryContentItem);

        //Hide info holder if not needed.
        if (infoHolderContainsItems(holder)) {
            holder.galleryInfoHolder.setVisibility(View.VISIBLE);
        } else {
            holder.galleryInfoHolder.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // The disposable starts as an empty one, so disposing it here works even when nothing was
        // subscribed.
        holder.channelDisposable.dispose();
        // Marker and icon container are reset to GONE so the next bind starts hidden;
        // updateMarkersRow can make the container visible but never hides it again.
        holder.contentMarker.setVisibility(View.GONE);
        holder.galleryOrderedIconsContainer.hideAll();
        holder.galleryOrderedIconsContainer.setVisibility(View.GONE);
    }

    /**
     * True when at least one child of the info holder shows content: a marker not GONE, an icon
     * container not GONE, or a non-empty info row. An INVISIBLE child still counts as content.
     */
    private boolean infoHolderContainsItems(ViewHolder holder) {
        return holder.contentMarker.getVisibility() != View.GONE
                || holder.galleryOrderedIconsContainer.getVisibility() != View.GONE
                || holder.infoRow.getText().length() != 0;
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.DETAILS_GALLERY;
    }

    @Override
    protected void updateActionButtons(ViewHolder holder, GalleryContentItem galleryContentItem, List<ActionModel> actions) {
        // The base update runs first; the navigation animations are added to the holder only after
        // it.
        super.updateActionButtons(holder, galleryContentItem, actions);

        // Add the focus navigation animations to the buttons.
        addNavigationAnimations(holder);
    }

    @Override
    protected void setupColors(ViewHolder vh, ModuleConfig moduleConfig) {
        super.setupColors(vh, moduleConfig);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The module style's title color is used for both subtitle and provider name; a missing
        // style and a style without a title color both fall back to the global layout font color.
        if (moduleConfig.getModuleStyle() != null && moduleConfig.getModuleStyle().hasTitleColor()) {
            vh.subtitleView.setTextColor(moduleConfig.getModuleStyle().getTitleColor());
            vh.providerName.setTextColor(moduleConfig.getModuleStyle().getTitleColor());
        } else {
            vh.subtitleView.setTextColor(layoutConfig.getFontColor());
            vh.providerName.setTextColor(layoutConfig.getFontColor());
        }
    }

    /**
     * Updates the markers row when the playback changed.
     */
    @Override
    protected void onPlaybackChanged(ViewHolder holder) {
        super.onPlaybackChanged(holder);

        // holder.item is cast, so this relies on the holder having been bound to a
        // GalleryContentItem.
        updateMarkersRow(holder, (GalleryContentItem) holder.item);
    }

    protected String getChannelId(GalleryContentItem galleryContentItem) {
       // An empty string, not null, means no channel; loadProviderData tests it with
       // TextUtils.isEmpty and then skips the logo request.
       return galleryContentItem.getChannel() != null ? galleryContentItem.getChannel().getId() : "";
    }

    protected void loadProviderData(ViewHolder holder, GalleryContentItem galleryContentItem) {

        TvChannel channel = galleryContentItem.getChannel();
        // The name is shown as soon as a channel exists; ProviderListener later swaps it for the
        // logo if the logo loads.
        if (channel != null) {
            Log.d(TAG, "Channel received for broadcast [" + galleryContentItem + "]");

            holder.providerName.setText(channel.getName());
            holder.providerName.setVisibility(View.VISIBLE);
        }

        // getChannelId is an overridable hook, so a subclass can supply a logo id even when the
        // item has no channel object.
        if (!TextUtils.isEmpty(getChannelId(galleryContentItem))) {
            updateProviderLogo(holder, getChannelId(galleryContentItem));
        } else {
            Log.d(TAG, "Invalid channel id for: " + galleryContentItem);
        }
    }

    private void updateProviderLogo(ViewHolder holder, String channelId) {
        // Loads the channel logo by id with the big-channel-logo shape, sized to the gallery logo
        // bounds; the listener decides which of name and logo stays visible.
        Glide.with(context)
                .load(new TvChannelReference(channelId))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .override(context.getResources().getDimensionPixelSize(R.dimen.gallery_logo_max_width),
                        context.getResources().getDimensionPixelSize(R.dimen.gallery_logo_max_height))
                .listener(new ProviderListener(holder))
                .into(holder.providerLogo);
    }

    private void updateSubtitle(@NonNull ViewHolder holder,
                                @NonNull GalleryContentItem contentItem) {
        // The episode title with season and episode information, with parts joined by a single
        // space.
        holder.subtitleView.setText(contentItem.getEpisodeTitleWithSeasonEpisode(translator, " "));
    }

    protected void updateMarkersRow(ViewHolder holder, GalleryContentItem galleryContentItem) {
        // Deeplink items skip the content markers, while parental rating and replay icon are
        // evaluated for every item.
        if (!galleryContentItem.isDeeplink()) {
            // Update markers in the view.
            holder.contentMarker.showMarkers(galleryContentItem);
        }

        // Show the parental rating and the replayable icon.
        holder.galleryOrderedIconsContainer.showParentalRating(galleryContentItem.getParentalRating());
        holder.galleryOrderedIconsContainer.showReplayableIcon(galleryContentItem);

        // The container is only made visible here, never hidden; onUnbindHolder returns it to
        // GONE.
        if (holder.galleryOrderedIconsContainer.hasAnyIcons()) {
            holder.galleryOrderedIconsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateImage(ViewHolder holder, GalleryContentItem galleryContentItem, ModuleConfig moduleConfig) {
        // Nothing to update.
    }

    protected void updateButtons(ViewHolder holder, GalleryContentItem galleryContentItem) {
        // A new list is built on every bind with one entry; the click lambda captures the holder
        // and item of this bind.
        List<ActionModel> actions = new ArrayList<>();

        // More info button always available.
        ActionModel moreInfo = buildActionButton(
                "SCREEN_DETAIL_MORE_INFO_BUTTON",
                DetailPageButtonOrder.MoreInfo,
                R.drawable.ic_more_info,
                () -> handleActionButton(holder, galleryContentItem));
        actions.add(moreInfo);

        updateActionButtons(holder, galleryContentItem, actions);
    }

    /**
     * The label is looked up through the translator by its key when the button is built.
     */
    private ButtonActionModel buildActionButton(String translatorKeyForLabel, DetailPageButtonOrder order, int drawableId, ActionsButtonsAdapter.OnItemClickListener onItemClickListener) {
        return new ButtonActionModel(
                drawableId,
                0,
                translator.get(translatorKeyForLabel),
                order,
                onItemClickListener);
    }

    /**
     * Catch-up items always open the broadcast screen. Other items open their deeplink when a
     * valid link exists, show the deeplink error when links exist but none is valid, and otherwise
     * also open the broadcast screen. For example, a non-catch-up item with two links and no valid
     * one ends in the error path.
     */
    protected void handleActionButton(ViewHolder holder, GalleryContentItem galleryContentItem) {
        if (!galleryContentItem.isCatchup()) {
            if (galleryContentItem.getValidLink() != null) {
                // The target template is the one named by the module's parent; its id and the
                // module id are passed along with the item.
                String templateId = templateHierarchy
                        .getTemplateByName(moduleConfig.getParent()).getId();
                String moduleId = moduleConfig.getId();
                navigator.openDeeplink(templateId, moduleId, galleryContentItem);
                return;
            } else if (!galleryContentItem.getLinks().isEmpty()) {
                // Deeplink entity has invalid action. No need to continue.
                navigator.showDeeplinkOpeningError();
                return;
            }
        }

        navigator.showBroadcastFromGallery(galleryContentItem);
    }

    public static class ViewHolder extends BaseGalleryOverviewPresenter.ViewHolder {
        /**
         * Starts as an empty disposable so onUnbindHolder can dispose it without a null check.
         */
        Disposable channelDisposable = Disposables.empty();

        /** TextView for showing (optional) episode details like season number and episode title. */
        @BindView(R.id.gallery_subtitle)
        FontTextView subtitleView;
        @BindView(R.id.icons_container)
        GalleryOrderedIconsContainer galleryOrderedIconsContainer;

        public ViewHolder(View view) {
            super(view);
            // The generated binding for this class calls the base binding first, so base and
            // subclass fields are all filled here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Glide listener for the provider logo: on success the text name is hidden and the logo shown;
     * on failure nothing changes, so the channel name set earlier stays visible. Both methods
     * return false, so Glide still passes the result on to the target.
     */
    private static final class ProviderListener implements RequestListener<Drawable> {
        private final GalleryContentItemPresenter.ViewHolder holder;
        public ProviderListener(GalleryContentItemPresenter.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            holder.providerName.setVisibility(View.GONE);
            holder.providerLogo.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Builds "year, genre, genre, duration", adding a separator only after a part was written.
     * With year 2019, genres Drama, Crime and Thriller and a non-empty duration, the row reads
     * 2019, Drama, Crime, then the duration; with no year it starts at Drama.
     */
    protected void updateInfoRow(ViewHolder holder, GalleryContentItem galleryContentItem) {
        SpannableStringBuilder infoRowText = new SpannableStringBuilder();
        String separator;

        String year = galleryContentItem.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            infoRowText.append(year);
            separator = ", ";
        } else {
            separator = "";
        }

        // Only the first two genres are joined; an empty genre list yields an empty string and
        // adds nothing.
        String genres = TextUtils.join(", ", galleryContentItem.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            infoRowText.append(separator);
            infoRowText.append(genres);
            separator = ", ";
        }

        String duration = LocaleTimeUtils.getDuration(galleryContentItem.getDuration(), translator);
        LocaleTimeUtils.getDate(galleryContentItem.getStart(), galleryContentItem.getEnd(), translator, Components.get(LocaleSettings.class));

        if (!TextUtils.isEmpty(duration)) {
            infoRowText.append(separator);
            infoRowText.append(duration);
        }

        // The row is written only when something was built; otherwise its current text and
        // visibility are left as they are.
        if (!TextUtils.isEmpty(infoRowText)) {
            holder.infoRow.setText(infoRowText);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

}
