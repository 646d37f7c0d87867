/*
 * Fills the metadata panel for a broadcast play option: titles, content markers, badges, date
 * info, recording status, watch progress and cover art. Binding runs each update in turn against
 * the option's broadcast. The synchronous updates set views directly. Recording status and
 * bookmark subscribe on background schedulers, deliver results on the main thread and store their
 * Disposable in the holder, so the next bind or an unbind can cancel them. The continueToWatch
 * flag given at construction goes into every bookmark lookup. Unbinding clears both Glide cover
 * targets, hides all icons, hides the progress bar and cancels both subscriptions.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.data.generic.glide.DetailsTarget;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BroadcastPlayOptionsMetadataPresenter extends BasePresenter<BroadcastPlayOptionsMetadataPresenter.ViewHolder, BroadcastPlayOption> {
    /**
     * Log tag for the Dolby and error messages below.
     */
    private static final String TAG = "tv.caldelio.threeready.ui.details.presenter.BroadcastPlayOptionsMetadataPresenter";

    private final PlaybackDetailsManager playbackDetailsManager;
    private final TvHandler tvHandler;
    private final Translator translator;
    private final PvrHandler pvrHandler;

    /**
     * Set only in the constructor; decides which bookmark the progress bar reflects for every
     * bind.
     */
    private boolean continueToWatch;

    public BroadcastPlayOptionsMetadataPresenter(Context context, boolean continueToWatch) {
        super(context);
        playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        tvHandler = Components.get(TvHandler.class);
        translator = Components.get(Translator.class);
        pvrHandler = Components.get(PvrHandler.class);

        this.continueToWatch = continueToWatch;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.broadcast_metadata_presenter, parent, false);
        ViewHolder holder = new ViewHolder(view);

        final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The info row color is derived once per holder by passing the configured font color
        // through applyTransparencyToColor with 0.7, while the titles use the plain font color on
        // each bind.
        holder.infoRow.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7F));
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, BroadcastPlayOption playOption) {
        // The recording status and bookmark updates each cancel the holder's previous request
        // before starting a new one, so rebinding a holder without an unbind still drops stale
        // results.
        updateTitles(holder, playOption.getBroadcast());
        updateMarkers(holder, playOption);
        updateIconsRow(holder, playOption.getBroadcast());
        updateRecordingStatus(holder, playOption.getBroadcast());
        updateInfoRow(holder, playOption.getBroadcast());
        updateBookmark(holder, playOption.getBroadcast());
        updateCoverImage(holder, playOption.getBroadcast());
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        Glide.with(context).clear(holder.smallCoverImage);
        Glide.with(context).clear(holder.bigCoverImage);
        holder.broadcastOrderedIconsContainer.hideAll();
        holder.resetBookmark();
        RxUtils.disposeSilently(holder.recStatusDisposable);
    }

    @Override
    public long getStableId(BroadcastPlayOption item) {
        // Ids follow object identity, so two equal options get different ids, unlike the card
        // presenter, which hashes by value.
        return System.identityHashCode(item);
    }

    private void updateTitles(ViewHolder holder, Broadcast broadcast) {
        final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        holder.titleView.setText(broadcast.getTitle());
        holder.titleView.setTextColor(layoutConfig.getFontColor());
        holder.titleView.setVisibility(View.VISIBLE);
        // The combined title is built twice with the same arguments. A null or empty result hides
        // the subtitle, so a reused holder does not keep the previous subtitle.
        if (!TextUtils.isEmpty(broadcast.getTitleWithSeasonEpisode(translator, broadcast.getEpisodeTitle(), " "))) {
            holder.subtitleView.setText(broadcast.getTitleWithSeasonEpisode(translator, broadcast.getEpisodeTitle(), " "));
            holder.subtitleView.setTextColor(layoutConfig.getFontColor());
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
    }

    private void updateMarkers(ViewHolder holder, BroadcastPlayOption playOption) {
        holder.contentMarker.showMarkers(playOption,
                ContentMarkers.TypeFilter.PlayOptions);
    }

    private void updateIconsRow(ViewHolder holder, Broadcast broadcast) {
        holder.broadcastOrderedIconsContainer.showParentalRating(broadcast.getParentalRating());
        holder.broadcastOrderedIconsContainer.showReplayableIcon(broadcast);

        Log.d(TAG, "Is dolby available : " + playbackDetailsManager.isDolbyAvailable());
        // The Dolby badge needs both conditions: this broadcast must be the one currently playing
        // and Dolby must be available. Otherwise the badge is hidden explicitly for reused
        // holders.
        if (playbackDetailsManager.isBroadcastPlaying(broadcast)
                && playbackDetailsManager.isDolbyAvailable()) {
            holder.broadcastOrderedIconsContainer.showDolby();
        } else {
            holder.broadcastOrderedIconsContainer.hideDolby();
        }
    }

    protected void updateInfoRow(ViewHolder holder, Broadcast broadcast) {
        // Builds the date text from the broadcast's start and end using the locale settings.
        String infoRowText = LocaleTimeUtils.getDate(
                broadcast.getStart(),
                broadcast.getEnd(),
                translator,
                Components.get(LocaleSettings.class)
        );

        holder.infoRow.setText(infoRowText);
        // A null or empty date text hides the row instead of leaving an empty gap.
        holder.infoRow.setVisibility(TextUtils.isEmpty(infoRowText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Update recording status.
     */
    private void updateRecordingStatus(ViewHolder holder, Broadcast broadcast) {
        // Cancel if there is any ongoing request.
        RxUtils.disposeSilently(holder.recStatusDisposable);
        // Hiding first keeps the previous broadcast's status off screen while the new request
        // runs.
        holder.broadcastOrderedIconsContainer.hideRecordingStatus();
        // Status is fetched on the scheduler PvrHandler provides for this purpose, not on the
        // general IO scheduler.
        holder.recStatusDisposable = pvrHandler.getRecordingStatus(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        status -> holder.broadcastOrderedIconsContainer.showRecordingStatus(status),
                        exception -> {
                            Log.e(TAG, "Couldn't get the recording status.", exception);
                            // On failure the badge stays hidden; the error is logged and does not
                            // reach the user.
                            holder.broadcastOrderedIconsContainer.hideRecordingStatus();
                        });
    }

    private void updateBookmark(ViewHolder holder, Broadcast broadcast) {
        // Hides the bar and disposes the earlier bookmark subscription before the new one replaces
        // the field.
        holder.resetBookmark();
        holder.bookmarkDisposable = tvHandler.getBookmarkForBroadcast(broadcast, continueToWatch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        holder::displayProgressIndicator,
                        throwable -> {
                            Log.e(TAG, "Could not get bookmark for broadcast [" + broadcast + "]", throwable);
                            // A failed lookup is treated like having no bookmark, which hides the
                            // bar.
                            holder.displayProgressIndicator(null);
                        }
                );
    }

    private void updateCoverImage(ViewHolder holder, Broadcast broadcast) {
        // Clearing both targets first stops an earlier cover load from finishing into these views
        // after the new load starts.
        Glide.with(context).clear(holder.bigCoverImage);
        Glide.with(context).clear(holder.smallCoverImage);
        // The fallback drawable is shown for a null model and also as the error image. Decoding
        // prefers RGB_565, and the shape selector option tells the loader which picture shape to
        // use; DetailsTarget then places the result across the big and small cover views.
        Glide.with(context)
                .load(broadcast)
                .apply(new RequestOptions()
                        .fallback(R.drawable.fallback_image_landscape)
                        .error(R.drawable.fallback_image_landscape))
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .optionalCenterInside())
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector(broadcast))
                .into(new DetailsTarget(holder.bigCoverImage, holder.smallCoverImage));
    }

    private PictureShapeSelector getPictureShapeSelector(Broadcast broadcast) {
        // Episodes get the TV episode picture shape and every other broadcast gets the movie
        // shape.
        return broadcast.isEpisode()
                ? PictureShapeSelector.DETAILS_TV_EPISODE
                : PictureShapeSelector.DETAILS_MOVIE;
    }

    /**
     * View holder used to hold details for play options.
     */
    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.options_image_cover)
        ImageView smallCoverImage;

        @BindView(R.id.options_image_cover_big)
        ImageView bigCoverImage;

        @BindView(R.id.options_title)
        FontTextView titleView;

        @BindView(R.id.options_subtitle)
        FontTextView subtitleView;

        @BindView(R.id.options_content_marker)
        ContentMarkersView contentMarker;

        @BindView(R.id.options_info_row)
        FontTextView infoRow;

        @BindView(R.id.options_progress_bar)
        ProgressIndicatorView progressBar;

        @BindView(R.id.icons_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        /**
         * Both are null until their first request and are replaced on each bind.
         */
        Disposable bookmarkDisposable;
        Disposable recStatusDisposable;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        private void displayProgressIndicator(Bookmark<Broadcast> bookmark) {
            // A null or unplayable bookmark hides the bar and sets no progress data.
            if (bookmark == null || !bookmark.isPlayable()) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            progressBar.setProgressData(bookmark);
            // Once shown, the bar hides itself when the indicator calls its progress listener.
            progressBar.setProgressListener(() -> progressBar.setVisibility(View.GONE));
            progressBar.setVisibility(View.VISIBLE);
        }

        private void resetBookmark() {
            progressBar.setVisibility(View.GONE);
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }
}
