/*
 * Plays one VodItem as a trailer on the VOD player screen, starting it through
 * playbackDetailsManager.startTrailer instead of startVod. newInstance stores the item in the
 * fragment arguments, and initializeFragment reads it back into mVod. isForActivePlayback matches
 * mVod by id against the manager's trailer data, and only while the player type is TRAILER_PLAYER.
 * The more-info button and content markers are hidden, and the subtitle shows only countries and
 * release year.
 */
package tv.caldelio.threeready.ui.vod.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.generic.notification.Notification;

/**
 * Fragment for displaying and playing trailers.
 *
 */
public class TrailerPlayerFragment extends VodPlayerFragment {
    /**
     * Bundle key that newInstance writes the trailer item under and initializeFragment reads it
     * from.
     */
    private static final String EXTRA_TRAILER_VOD = "EXTRA_TRAILER_VOD";

    private Notification mAgeRestrictionNotification;

    public static TrailerPlayerFragment newInstance(VodItem vod) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_TRAILER_VOD, vod);

        TrailerPlayerFragment fragment = new TrailerPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initializeFragment() {
        // Reads only the item and does not call super, so mVodVariant stays unset; startPlayback
        // here never uses a variant.
        mVod = getArguments().getParcelable(EXTRA_TRAILER_VOD);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The guard is needed because the notification field may be null when the fragment stops.
        if (mAgeRestrictionNotification != null) {
            mAgeRestrictionNotification.hideNotification();
        }
    }

    @Override
    protected boolean isForActivePlayback() {
        // True only in trailer mode when the manager's trailer item has the same id as this
        // fragment's item; a null item on either side gives false before getId is reached.
        VodItem trailerData = playbackDetailsManager.getTrailerPlayerData();
        return trailerData != null
                && mVod != null
                && playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.TRAILER_PLAYER
                && mVod.getId().equals(trailerData.getId());
    }

    @Override
    protected void updateMoreInfoButton() {
        playerMoreInfoButton.setVisibility(View.GONE);
    }

    @Override
    protected void startPlayback(PlaybackEventAction action, boolean isResumePossible, boolean isProgramChanged) {
        // The action and resume flag are ignored, so trailers always start through startTrailer
        // with only the program-changed flag passed on.
        playbackDetailsManager.startTrailer(mVod, isProgramChanged);
    }

    @Override
    protected void updateContentMarkers(VodItem vod) {
        mMarkersView.setVisibility(View.GONE);
    }

    @Override
    protected void updateSubtitle(VodItem vod) {
        // For countries [DE, FR] and year 2010 this gives "DE, FR 2010"; with no countries it
        // gives "2010". No genre or duration is added, and the text colour is not changed.
        StringBuilder sb = new StringBuilder();

        String separator = "";
        String countries = TextUtils.join(", ", vod.getProductionCountries());
        if (!TextUtils.isEmpty(countries)) {
            sb.append(countries);
            separator = " ";
        }
        String year = vod.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            sb.append(separator).append(year);
        }
        mProgramDetailsView.setText(sb.toString());
    }

}
