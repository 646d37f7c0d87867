/*
 * Builds the audio and subtitle picker shown during playback from the track lists and selected ids
 * passed in as arguments. initView adds an audio group when there are at least two tracks, and a
 * subtitle group led by an Off row when there is at least one subtitle. addOptions turns each
 * TvTrackInfo into a radio row whose label joins the language with hearing, supplementary and
 * Dolby tags. onOptionsSelected then routes the picked row to PlaybackDetailsManager by its group,
 * and the captions key closes the dialog.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.settings.model.RadioButtonItem;
import tv.caldelio.threeready.ui.settings.model.SettingsSubMenuItem;

/**
 * Settings dialog for selecting the audio and subtitle tracks of the player.
 */
public class PlayerSettingsDialogFragment extends BaseSettingsDialogFragment {
    public static final String TAG = PlayerSettingsDialogFragment.class.getName();

    private static final String ARG_SUBTITLES = "ARG_SUBTITLES";
    private static final String ARG_AUDIO_TRACKS = "ARG_AUDIO_TRACKS";
    private static final String ARG_SELECTED_SUBTITLE_ID = "ARG_SELECTED_SUBTITLE_ID";
    private static final String ARG_SELECTED_AUDIO_TRACK_ID = "ARG_SELECTED_AUDIO_TRACK_ID";

    // Track extra keys and values describing the audio and subtitle type.
    private static final String TRACK_EXTRA_AUDIO_TYPE = "audio_type";
    private static final String TRACK_EXTRA_AUDIO_TYPE_NORMAL = "normal";
    private static final String TRACK_EXTRA_SUBTITLE_TYPE = "subtitles_type";
    private static final String TRACK_EXTRA_SUBTITLE_TYPE_HARD_OF_HEARING = "hard_of_hearing";

    // Minimum number of channels to distinguish between Dolby Digital and Dolby Digital Plus
    private static final int DOLBY_DIGITAL_AUDIO_MIN_CHANNEL_COUNT = 6;

    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    List<Object> items = new ArrayList<>();

    /**
     * Both lists and both selected ids are stored as arguments, and initView and addOptions read
     * them back. A selected subtitle id of SCREEN_SUBTITLE_OFF marks the Off row as chosen.
     */
    public static PlayerSettingsDialogFragment newInstance(ArrayList<TvTrackInfo> subtitles,
                                                           ArrayList<TvTrackInfo> audioTracks,
                                                           String selectedSubtitleId,
                                                           String selectedAudioTrackId) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SUBTITLES, subtitles);
        args.putParcelableArrayList(ARG_AUDIO_TRACKS, audioTracks);
        args.putString(ARG_SELECTED_SUBTITLE_ID, selectedSubtitleId);
        args.putString(ARG_SELECTED_AUDIO_TRACK_ID, selectedAudioTrackId);
        PlayerSettingsDialogFragment fragment = new PlayerSettingsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends a header row and one radio row per track to the shared items list. subMenuTitle is
     * both the header's translation key and the preference group of every row, and
     * onOptionsSelected later uses that group for routing.
     */
    private void addOptions(String subMenuTitle, ArrayList<TvTrackInfo> preferenceOptions) {
        items.add(new SettingsSubMenuItem(translator.get(subMenuTitle)));
        // A list is recognised as the subtitle list by comparing it with the stored subtitle
        // argument using equals. Only that group gets the Off row, which is placed before the
        // tracks.
        if (getArguments() != null
                && preferenceOptions.equals(getArguments().getParcelableArrayList(ARG_SUBTITLES))) {
            // Add the "Off" option for the subtitles.
            RadioButtonItem subtitleOffOption = new RadioButtonItem(translator.get("SCREEN_SUBTITLE_OFF"),
                    null, "SCREEN_SUBTITLE_OFF", "SETTINGS_SUBTITLE_LANGUAGE");
            if ("SCREEN_SUBTITLE_OFF".equals(getArguments().getString(ARG_SELECTED_SUBTITLE_ID))) {
                subtitleOffOption.setChecked(true);
            }
            items.add(subtitleOffOption);
        }
        for (TvTrackInfo info : preferenceOptions) {
            // Tags are appended in a fixed order. For example, a Dolby audio track with audio_type
            // "description" and 6 channels becomes the capitalized language, then the
            // supplementary tag, then the Dolby Digital Plus tag, each joined by " - ".
            String itemValue = StringUtils.getCapitalizedLanguageName(info.getLanguage());
            if (trackIsHardOfHearing(info)) {
                itemValue += " - " + translator.get("SCREEN_HARD_OF_HEARING");
            }
            if (trackIsAudioSupplementary(info)) {
                itemValue += " - " + translator.get("SCREEN_AUDIO_SUPPLEMENTARY");
            }
            if(playbackDetailsManager.isTrackInfoDolby(info)){
                // A Dolby track with 6 channels is labelled Dolby Digital Plus, while one with 2
                // channels gets plain Dolby Digital.
                if(info.getAudioChannelCount() >= DOLBY_DIGITAL_AUDIO_MIN_CHANNEL_COUNT){
                    itemValue += " - " + translator.get("SCREEN_AUDIO_DOLBY_DIGITAL_PLUS");
                } else {
                    itemValue += " - " + translator.get("SCREEN_AUDIO_DOLBY_DIGITAL");
                }
            }
            // The track id becomes the row value that onOptionsSelected later passes to the
            // player.
            RadioButtonItem item = new RadioButtonItem(itemValue,
                    null, info.getId(), subMenuTitle);
            // Each selected id is only checked against items of its own group, because track ids
            // from the two groups may share the same value.
            String selectedSubtitle = getArguments().getString(ARG_SELECTED_SUBTITLE_ID);
            String selectedAudioTrack = getArguments().getString(ARG_SELECTED_AUDIO_TRACK_ID);
            if ("SETTINGS_AUDIO_LANGUAGE".equals(subMenuTitle)
                    && selectedAudioTrack != null && selectedAudioTrack.equals(item.getValue())) {
                item.setChecked(true);
            }
            if ("SETTINGS_SUBTITLE_LANGUAGE".equals(subMenuTitle)
                    && selectedSubtitle != null && selectedSubtitle.equals(item.getValue())) {
                item.setChecked(true);
            }
            items.add(item);
        }
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SCREEN_AUDIO_SUBTITLES_TITLE"));
    }

    @Override
    protected void initView() {
        // Audio rows are added before subtitle rows, which sets their order on screen.
        if (getArguments().containsKey(ARG_AUDIO_TRACKS)) {
            ArrayList<TvTrackInfo> audioTracks = getArguments().getParcelableArrayList(ARG_AUDIO_TRACKS);
            // Only add the audio menu if there are at least two possible tracks. This means that
            // there is the possibility to switch audio track.
            if (audioTracks != null && audioTracks.size() > 1) {
                addOptions("SETTINGS_AUDIO_LANGUAGE", audioTracks);
            }
        }
        if (getArguments().containsKey(ARG_SUBTITLES)) {
            ArrayList<TvTrackInfo> subtitles = getArguments().getParcelableArrayList(ARG_SUBTITLES);
            // A single subtitle track is enough to show the group, since the group also carries
            // the Off row.
            if (subtitles != null && subtitles.size() > 0) {
                addOptions("SETTINGS_SUBTITLE_LANGUAGE", subtitles);
            }
        }
        setItems(items);
    }

    @Override
    protected boolean onOptionsSelected(RadioButtonItem item) {

        // Rows are routed by preference group. The Off row deselects subtitles instead of
        // selecting a track, and a row from any other group reaches only the base handler.
        if ("SETTINGS_SUBTITLE_LANGUAGE".equals(item.getPreferenceGroup())) {
            if ("SCREEN_SUBTITLE_OFF".equals(item.getValue())) {
                Log.d(TAG, "Deselecting subtitles");
                playbackDetailsManager.deselectSubtitle();
            } else {
                Log.d(TAG, "Selecting subtitles trackId[" + item.getValue() + "]");
                playbackDetailsManager.selectSubtitle(item.getValue());
            }
        } else if ("SETTINGS_AUDIO_LANGUAGE".equals(item.getPreferenceGroup())) {
            Log.d(TAG, "Selecting audio track with id[" + item.getValue() + "]");
            playbackDetailsManager.selectAudio(item.getValue());
        }
        return super.onOptionsSelected(item);
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // The base handler always runs first, but its result is ignored. Only the captions key is
        // reported as handled, and it closes the dialog.
        super.onKeyUp(event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CAPTIONS:
                dismiss();
                return true;
        }

        return false;
    }

    /**
     * Check if a {@link TvTrackInfo} is a hard of hearing subtitle track
     *
     * @param trackInfo The {@link TvTrackInfo} to determine if it is a hard of hearing subtitle
     */
    private static boolean trackIsHardOfHearing(TvTrackInfo trackInfo) {
        // Only subtitle tracks whose extras carry subtitles_type equal to hard_of_hearing count. A
        // missing extras bundle or a missing key gives false.
        if (trackInfo.getType() != TvTrackInfo.TYPE_SUBTITLE
                || trackInfo.getExtra() == null
                || !trackInfo.getExtra().containsKey(TRACK_EXTRA_SUBTITLE_TYPE)) {
            return false;
        }
        return TRACK_EXTRA_SUBTITLE_TYPE_HARD_OF_HEARING
                .equals(trackInfo.getExtra().getString(TRACK_EXTRA_SUBTITLE_TYPE, ""));
    }

    /**
     * Check if a {@link TvTrackInfo} is a supplementary audio track
     *
     * @param trackInfo The {@link TvTrackInfo} to determine if it is a supplementary audio track
     */
    private static boolean trackIsAudioSupplementary(TvTrackInfo trackInfo) {
        // An audio track counts as supplementary when the audio_type key exists and its value is
        // anything other than normal. Because getString falls back to an empty string for a null
        // or non-string value, such a value also counts as supplementary.
        if (trackInfo.getType() != TvTrackInfo.TYPE_AUDIO
                || trackInfo.getExtra() == null
                || !trackInfo.getExtra().containsKey(TRACK_EXTRA_AUDIO_TYPE)) {
            return false;
        }
        return !TRACK_EXTRA_AUDIO_TYPE_NORMAL
                .equals(trackInfo.getExtra().getString(TRACK_EXTRA_AUDIO_TYPE, ""));
    }
}
