/*
 * Shows Android TV preview programs as fixed-size landscape cards in a Leanback row and launches
 * the program's app on click. onCreateViewHolder inflates the card and colours its text once; the
 * base presenter then drives binding, and this class fills the year/duration line and loads the
 * cover with Glide. The default and focused state callbacks toggle the same views in opposite
 * directions (hover, play button, title marquee, info line). Context, translator,
 * templateHierarchy and playbackDetailsManager come from BaseContentCardPresenter.
 */
package tv.caldelio.threeready.ui.home.presenter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.AtvPreviewProgram;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Presenter for content cards related to ATV channels.
 */
public class AtvChannelProgramCardPresenter extends BaseContentCardPresenter<AtvChannelProgramCardPresenter.ViewHolder, AtvPreviewProgram> {
    /**
     * Used only to log a failed app launch in onClicked.
     */
    private static final String TAG = LogTag.makeTag(AtvChannelProgramCardPresenter.class);

    public AtvChannelProgramCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected long getAnimationDuration() {
        return 0;
    }

    @Override
    protected int getItemAlignmentOffset() {
        return 0;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent is passed only for layout params; attachToRoot is false because the row
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.atv_channel_program_landscape_card, parent, false);
        // Colours are applied once per created holder, so recycled holders keep them without being
        // recoloured on bind.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.titleView.setTextColor(layoutConfig.getFontColor());
        viewHolder.detailView.setTextColor(layoutConfig.getTransparentFontColor());

        return viewHolder;
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, AtvPreviewProgram item) {
        super.onBindHolder(moduleData, holder, item);
        // After the base bind, the highlight layout's progress bar is always switched off for
        // these cards.
        holder.getHighlightLayout().manageProgressBar(false);
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, ViewHolder holder) {
        super.onUnbindHolder(moduleData, holder);

        // Cancel any pending cover image load on unbind.
        Glide.with(context).clear(holder.getCoverView());
    }

    @Override
    protected void updateBookmark(ViewHolder holder, AtvPreviewProgram item) {
        // No bookmark for ATV channel program.
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, AtvPreviewProgram item) {
        StringBuilder infoText = new StringBuilder();

        // Add year of release.
        String year = item.getReleaseYear();
        // The divider stays empty unless a year was appended, so a lone duration gets no leading
        // spaces. With year "2019" and duration "1h 30m" the text is "2019   1h 30m"; with no year
        // it is "1h 30m"; with neither it is empty.
        String divider = "";
        if (!TextUtils.isEmpty(year)) {
            infoText.append(year);
            divider = "   ";
        }

        // Add duration.
        if (item.getDuration() != null) {
            // intValue drops any fraction of the duration value before translator formats it.
            String duration = LocaleTimeUtils.getDuration(item.getDuration().intValue(), translator);
            if (!TextUtils.isEmpty(duration)) {
                infoText.append(divider).append(duration);
            }
        }

        // Set even when empty, so a recycled view never keeps the previous item's text.
        holder.getInfoTextView().setText(infoText.toString());
    }

    @Override
    protected void updateContentMarkers(ViewHolder holder, AtvPreviewProgram item) {
        // No content marker for ATV programs.
    }

    @Override
    protected void updateCoverImage(ViewHolder holder, AtvPreviewProgram item) {
        // Cover size equals the focused card size, which comes from dimension resources and does
        // not depend on the item.
        int width = getCoverWidth(item);
        int height = getCoverHeight(item);

        // Only a strictly wider size picks the landscape placeholder; equal or taller sizes get
        // the portrait one.
        int placeHolderDrawable = width > height ? holder.getPlaceHolderLandscapeDrawable() :
                holder.getPlaceHolderPortraitDrawable();

        // The item itself is the load model; the placeholder also serves as the error image, and
        // override decodes at exactly the card size.
        Glide.with(context)
                .load(item)
                .placeholder(placeHolderDrawable)
                .error(placeHolderDrawable)
                .override(width, height)
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector())
                .into(holder.getCoverView());
    }

    @Override
    protected String getItemId(ViewHolder holder, AtvPreviewProgram item) {
        return item.getId();
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Fixed at 20 for every item of this presenter.
        return 20;
    }

    @Override
    public long getStableId(AtvPreviewProgram item) {
        // Only the intent URI feeds the id, so items with equal URIs share an id; a null URI gives
        // Objects.hash(null) = 31.
        return Objects.hash(item.getIntentUri());
    }

    @Override
    public int getCoverHeight(AtvPreviewProgram item) {
        return getCardHeight(item);
    }

    @Override
    public int getCoverWidth(AtvPreviewProgram item) {
        return getCardWidth(item);
    }

    @Override
    public int getCardHeight(AtvPreviewProgram item) {
        return context.getResources().getDimensionPixelSize(R.dimen.landscape_card_height_focused);
    }

    @Override
    public int getCardWidth(AtvPreviewProgram item) {
        return context.getResources().getDimensionPixelSize(R.dimen.landscape_card_width_focused);
    }

    @Override
    public void onDefaultState(ModuleData moduleData, ViewHolder holder, AtvPreviewProgram item) {
        super.onDefaultState(moduleData, holder, item);

        // Default state undoes everything onFocusedState sets; INVISIBLE rather than GONE keeps
        // the info line's space so the card does not relayout.
        holder.view.setHovered(false);
        holder.getPlayButtonView().setVisibility(View.GONE);

        if (holder.getTitleView() != null) {
            holder.getTitleView().setSelected(false);
            holder.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        }

        if (holder.getInfoTextView() != null) {
            holder.getInfoTextView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFocusedState(ModuleData moduleData, ViewHolder holder, AtvPreviewProgram item) {
        super.onFocusedState(moduleData, holder, item);

        // setSelected(true) is what lets a TextView with MARQUEE ellipsize actually scroll.
        holder.view.setHovered(true);
        holder.getPlayButtonView().setVisibility(View.VISIBLE);

        if (holder.getTitleView() != null) {
            holder.getTitleView().setSelected(true);
            holder.getTitleView().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        if (holder.getInfoTextView() != null) {
            holder.getInfoTextView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onClicked(ModuleData moduleData, ViewHolder holder, AtvPreviewProgram item) {
        // The base presenter gets the click first; if it consumes it, no app is launched.
        if (super.onClicked(moduleData, holder, item)) {
            return true;
        }

        // Start third party application.
        ModuleConfig moduleConfig = moduleData.getModuleConfig();
        // The parent template id, module id and title are logged, and the title is stored as the
        // last opened app before the launch is attempted.
        String templateName = templateHierarchy.getTemplateByName(moduleConfig.getParent()).getId();
        String moduleName = moduleConfig.getId();
        String moduleTitle = moduleConfig.getTitle();
        Settings.lastOpenedApp.put(context, moduleTitle);

        UILog.logThirdPartyAppStart(templateName, moduleName,moduleTitle, item.getPackageName());
        // Any launch exception is logged and swallowed, so the method returns false whether or not
        // the app started.
        try {
            // Use playbackDetailsManager to open app.
            playbackDetailsManager.startApplication(item.getPackageName(), item.getIntent());
        } catch (Exception e) {
            Log.e(TAG, "Failed to start application", e);
        }

        return false;
    }

    /**
     * Fields are filled by ButterKnife in the constructor; the overridden getters expose them to
     * the base presenter under its names, e.g. detailView as the info text view.
     */
    static class ViewHolder extends BaseContentCardPresenter.ViewHolder {
        @BindView(R.id.channels_highlight_layout)
        HighlightLayout highlightLayout;
        @BindView(R.id.landscape_card_title)
        FontTextView titleView;
        @BindView(R.id.landscape_card_details)
        TextView detailView;
        @BindView(R.id.landscape_card_cover)
        ImageView coverView;
        @BindView(R.id.landscape_card_logo_gradient)
        ImageView logoGradient;
        @BindView(R.id.landscape_card_provider_logo)
        ImageView channelLogoView;
        @BindView(R.id.landscape_card_play_button_view)
        View playButtonView;
        @BindView(R.id.landscape_card_marker)
        ContentMarkersView markerView;
        @BindView(R.id.landscape_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;
        @BindView(R.id.landscape_card_label)
        View labelView;
        @BindView(R.id.landscape_card_icon_container)
        BroadcastOrderedIconsContainer orderedIconsContainer;

        public ViewHolder(View view) {
            super(view);
            // Runs after super(view), so all fields are set before the presenter touches them; a
            // missing id in the layout throws here.
            ButterKnife.bind(this, view);
        }

        public HighlightLayout getHighlightLayout() {
            return highlightLayout;
        }

        public View getLabelView() {
            return labelView;
        }

        public View getPlayButtonView() {
            return playButtonView;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public TextView getInfoTextView() {
            // The same detailView is filled by updateInfoRow and shown or hidden by the state
            // callbacks.
            return detailView;
        }

        @Override
        public ContentMarkersView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        public ImageView getLogoGradient() {
            return logoGradient;
        }

        public ImageView getChannelLogoView() {
            return channelLogoView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        public BroadcastOrderedIconsContainer getIconContainer() {
            return orderedIconsContainer;
        }
    }
}
