/*
 * Renders series recording cards. Each bind starts an asynchronous status request, loads an image
 * into the provider logo slot and builds an info line from the episode count and genres. The
 * status request runs on the IO scheduler and is delivered on the main thread. Its result is
 * stored on the holder for the record key handler. Unbinding disposes that subscription and clears
 * the Glide request, so a recycled holder does not receive a previous item's results. A click on a
 * parentally blocked item opens the unblock dialog; any other click opens the detail page.
 */
package tv.caldelio.threeready.ui.pvr.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

/**
 * Presenter for series recording
 * */

public class SeriesRecordingA1CardPresenter extends BaseSeriesCardPresenter<SeriesRecordingA1CardPresenter.ViewHolder, SeriesRecording> {
    private static final String TAG = LogTag.makeTag(SeriesRecordingA1CardPresenter.class);
    /**
     * Returned unchanged from getMaxRecyclerViewCount.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    static class ViewHolder extends BaseSeriesCardPresenter.ViewHolder {
        @BindView(R.id.series_card_logo_gradient)
        ImageView logoGradient;

        @BindView(R.id.series_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R.id.series_card_icon_container)
        BroadcastOrderedIconsContainer iconContainer;

        /**
         * The last status received; it stays null until the first emission and is passed to the
         * record key handler.
         */
        SeriesRecordingStatus recordingStatus;
        /**
         * The status subscription for the bound item, disposed in onUnbindHolder.
         */
        Disposable recStatusDisposable;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Resolved from Components when the presenter is constructed.
     */
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);

    public SeriesRecordingA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    protected SeriesRecordingA1CardPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.series_recording_a1_card, parent, false);
        return new SeriesRecordingA1CardPresenter.ViewHolder(view);
    }

    @Override
    public void onBindHolder(ModuleData moduleData, SeriesRecordingA1CardPresenter.ViewHolder holder, SeriesRecording seriesRecording) {
        super.onBindHolder(moduleData, holder, seriesRecording);

        // Starts the status request before the logo load.
        updateRecordingStatus(holder, seriesRecording);
        updateChannelLogo(holder, seriesRecording);
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, SeriesRecordingA1CardPresenter.ViewHolder holder) {
        super.onUnbindHolder(moduleData, holder);

        // Disposing stops a late status result from writing into a holder that is rebound to
        // another item.
        RxUtils.disposeSilently(holder.recStatusDisposable);
        Glide.with(context).clear(holder.providerLogoView);
    }

    protected void updateRecordingStatus(ViewHolder holder, SeriesRecording seriesRecording) {
        // Each bind overwrites this field; the earlier subscription is disposed only through
        // onUnbindHolder.
        holder.recStatusDisposable = pvrHandler.getSeriesRecordingStatus(seriesRecording)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordingStatus -> {
                            holder.iconContainer.showRecordingStatus(seriesRecording, recordingStatus);
                            holder.recordingStatus = recordingStatus;
                        }, e -> {
                            // On error the failure is logged and the status icons are hidden;
                            // holder.recordingStatus is not changed.
                            Log.e(TAG, "Couldn't get the recording status.", e);
                            holder.iconContainer.hideRecordingStatus();
                        }
                );
    }

    protected void updateChannelLogo(ViewHolder holder, SeriesRecording seriesRecording) {
        // Clears any earlier request on this view before the new load starts.
        Glide.with(context).clear(holder.providerLogoView);

        // Loads the first episode into the logo view at the provider logo's dimensions, with no
        // transition. A VisibilityListener tied to the gradient view is attached to the load.
        Glide.with(context)
                .load(seriesRecording.getFirstEpisode())
                .override(context.getResources().getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_height))
                .transition(new DrawableTransitionOptions().dontTransition())
                .listener(new VisibilityListener<>(holder.logoGradient))
                .into(holder.providerLogoView);
    }

    @Override
    public boolean onKeyEvent(ModuleData moduleData, SeriesRecordingA1CardPresenter.ViewHolder holder, SeriesRecording seriesRecording, KeyEvent event) {
        // Only the ACTION_UP of the record key is consumed; its ACTION_DOWN and every other key go
        // to the parent.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            recordingActionHelper.handleRecKeyAction(seriesRecording, holder.recordingStatus);
            return true;
        }

        return super.onKeyEvent(moduleData, holder, seriesRecording, event);
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, SeriesRecording seriesRecording) {

        // A blocked item shows no details line at all.
        if (parentalControlManager.isBlocked(seriesRecording)) {
            holder.detailsView.setVisibility(View.GONE);
            return;
        }

        StringBuilder subtitleBuilder = new StringBuilder();
        String genreSeparator = "";

        int episodesCount = seriesRecording.getEpisodeCount();
        // A count of 1 gives "1 " plus the NUMBER_EPISODE text, and 5 gives "5 " plus
        // NUMBER_EPISODES. A count of 0 adds nothing, so the genre starts the line without a
        // separator.
        if (episodesCount > 0) {
            if (episodesCount > 1) {
                subtitleBuilder.append(episodesCount).append(" ").append(translator.get("NUMBER_EPISODES"));
            } else {
                subtitleBuilder.append(episodesCount).append(" ").append(translator.get("NUMBER_EPISODE"));
            }
            genreSeparator = "   ";
        }

        // Uses at most the first two genres, joined by ", ".
        String genre = TextUtils.join(", ", seriesRecording.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genre)) {
            subtitleBuilder.append(genreSeparator).append(genre);
        }

        holder.detailsView.setVisibility(View.VISIBLE);
        holder.detailsView.setText(subtitleBuilder.toString());
    }

    /**
     * Empty override: no bookmark is shown on these cards.
     */
    @Override
    protected void updateBookmark(ViewHolder holder, SeriesRecording seriesRecording) {
    }

    @Override
    public boolean onClicked(ModuleData moduleData, ViewHolder holder, SeriesRecording seriesRecording) {
        // The parent gets the first chance; if it handles the click, nothing below runs.
        if (super.onClicked(moduleData, holder, seriesRecording)) {
            return true;
        }

        if (parentalControlManager.isBlocked(seriesRecording)) {
            navigator.showParentalControlUnblockDialog(seriesRecording);
            return true;
        }

        // After the detail page opens this returns false, while the blocked branch returns true.
        navigator.showSeriesRecordingDetailPage(seriesRecording, true);
        return false;
    }

    @Override
    public int getCardWidth(SeriesRecording data) {
        // Every item gets the same focused size, read from resources.
        return context.getResources().getDimensionPixelSize(R.dimen.series_a1_card_width_focused);
    }

    @Override
    public int getCardHeight(SeriesRecording data) {
        return context.getResources().getDimensionPixelSize(R.dimen.series_a1_card_height_focused);
    }

    @Override
    protected int getCoverHeight(SeriesRecording data) {
        return context.getResources().getDimensionPixelSize(R.dimen.series_a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(SeriesRecording data) {
        return context.getResources().getDimensionPixelSize(R.dimen.series_a1_landscape_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.series_a1_landscape_card_item_alignment_offset);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }
}
