/*
 * Tests audio and subtitle choice on channel 3, reached by pressing 3 from the last channel; the
 * checks expect its stream to carry two audio tracks and one subtitle track. zapToChannel3
 * launches the app, waits for that stream and a condition given by the caller, and sets the
 * activity field the tests use. The first test opens the player UI and its
 * PlayerSettingsDialogFragment, checks the six rows, then clicks English audio and German
 * subtitles and reads the active tracks from OTVVideoView. The second stores both languages in
 * Settings before launch. The third checks that the subtitles button stays after a player data
 * update.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import androidx.leanback.widget.VerticalGridView;

import dorsafen.otv.sdk.OTVTrackInfo;
import dorsafen.otv.sdk.OTVVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.settings.fragment.PlayerSettingsDialogFragment;

/**
 * Audio and subtitle choice: on the channel with German and English audio and German
 * subtitles the player options list them, and choosing English and the subtitles switches the
 * player's tracks; with English audio and German subtitles stored in Settings, the channel starts
 * with them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackChoiceTest {

    /**
     * Upper bound, 90 seconds, for each runUntil wait.
     */
    private static final long LIMIT_MS = 90_000;

    /**
     * Set by zapToChannel3, so every test starts with it.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void playerOptionsSwitchToEnglishAudioAndSubtitles() {
        // The track counts are part of the wait, so the options list below can rely on both
        // languages being known.
        OTVVideoView player = zapToChannel3((shown, playback) -> playback.getExclusiveDetails().getAudioTracks().length == 2
                && playback.getExclusiveDetails().getSubtitleTracks().length == 1);
        Navigator navigator = Components.get(Navigator.class);
        // Before any choice the German audio track is the active one.
        assertEquals("de", active(player, OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO));

        // the player UI opens (a D-pad move), with its audio and subtitles button
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // A one-element array lets the polling lambda keep the view it found for use after the
        // wait.
        View[] options = new View[1];
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> (options[0] = activity.findViewById(R.id.player_subtitles)) != null && options[0].isShown(), LIMIT_MS));
        // clickable descends to the child that holds the click listener, if the button's own view
        // has none.
        clickable(options[0]).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, PlayerSettingsDialogFragment.class), LIMIT_MS));
        // The dialog's decor view is the root searched for the list.
        View dialog = ((PlayerSettingsDialogFragment) AppRun.shown(activity).stream()
                .filter(PlayerSettingsDialogFragment.class::isInstance).findFirst().get()).getDialog().getWindow().getDecorView();
        // the language names as the app writes them, e.g. German, English
        String german = StringUtils.getCapitalizedLanguageName("de");
        String english = StringUtils.getCapitalizedLanguageName("en");
        // the rows as a D-pad move down the list selects each: header, German, English, header, Off, German
        VerticalGridView list = AppRun.find(dialog, VerticalGridView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row selects each position first, because the grid has a view holder only for rows it
            // has laid out; the first text of each row stands for it.
            rows.add(AppRun.texts(row(list, i)).get(0));
        }
        assertEquals(rows.toString(), 6, rows.size());
        // Positions 1 and 2 are the audio languages and position 5 is the German subtitle;
        // positions 0 and 3 are headers and 4 is Off.
        assertEquals(rows.toString(), List.of(german, english), rows.subList(1, 3));
        assertEquals(rows.toString(), german, rows.get(5));

        // Position 2 is English audio.
        clickable(row(list, 2)).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> "en".equals(active(player, OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO)), LIMIT_MS));
        // Position 5 is German subtitles.
        clickable(row(list, 5)).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> "de".equals(active(player, OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)), LIMIT_MS));
        // After both choices the player still plays with English audio, so choosing subtitles did
        // not undo the audio choice.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> player.isPlaying()
                && "en".equals(active(player, OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO)), LIMIT_MS));
    }

    @Test
    public void subtitlesChosenInSettingsStartWithTheChannel() {
        // as Settings' audio and subtitles page stores English audio and German subtitles
        Settings.audioLanguage.put(RuntimeEnvironment.getApplication(), "eng");
        Settings.subtitlesLanguage.put(RuntimeEnvironment.getApplication(), "deu");
        // Only the wait in zapToChannel3 is checked: the channel must start with German subtitles
        // and English audio with no choice made in the player.
        zapToChannel3((player, playback) -> "de".equals(active(player, OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT))
                && "en".equals(active(player, OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO)));
    }

    @Test
    public void theSubtitlesButtonStaysWhenThePlayerDataUpdates() {
        // Waits until the subtitle track is known, so the button has a reason to show.
        zapToChannel3((player, playback) -> playback.getExclusiveDetails().getSubtitleTracks().length == 1);
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> activity.findViewById(R.id.player_subtitles) != null
                        && activity.findViewById(R.id.player_subtitles).isShown(), LIMIT_MS));

        // the channel's next programme comes in as a player data update, as at a programme's end
        Components.get(PlaybackDetailsManager.class).onPlayerDataUpdate();
        // Checked at once, without a wait: the button must still be shown right after
        // onPlayerDataUpdate returns.
        assertTrue(AppRun.describe(activity), activity.findViewById(R.id.player_subtitles).isShown());
    }

    /**
     * Starts the app on the last channel and presses 3: returns the player once channel 3 plays
     * and {@code ready} holds for the player and the playback.
     */
    private OTVVideoView zapToChannel3(BiPredicate<OTVVideoView, PlaybackDetailsManager> ready) {
        // Sets the field that the tests' later steps use.
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        OTVVideoView player = AppRun.watchTheLastChannel(activity);
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);

        Remote.press(activity, KeyEvent.KEYCODE_3);
        // The stream URL identifies channel 3, and ready is tested in the same poll, so it is
        // never evaluated on another channel.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> player.isPlaying()
                && String.valueOf(playback.getPlaybackUrl()).endsWith("/hls/ch-kinderwelt/live.m3u8")
                && ready.test(player, playback), LIMIT_MS));
        return player;
    }

    /** The language of the player's active track of a type, or null. */
    private static String active(OTVVideoView player, int type) {
        // With null tracks the loop does not run and the method returns null, as it does when no
        // track of the type is active.
        OTVTrackInfo[] tracks = player.getOTVTrackInfo();
        for (int i = 0; tracks != null && i < tracks.length; i++) {
            // The first active track of the type wins.
            if (tracks[i].getTrackType() == type && tracks[i].isActive()) {
                return tracks[i].getLanguage();
            }
        }
        return null;
    }

    /** The list's row at a position, once the list has selected (and so laid out) it. */
    private static View row(VerticalGridView list, int position) {
        // Selecting the position makes the grid lay out that row, so a view holder can appear.
        list.setSelectedPosition(position);
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, LIMIT_MS);
        // Reads the holder again after the wait.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view or first descendant that has a click listener (a button's icon takes its clicks). */
    private static View clickable(View view) {
        // A view with a listener, or a leaf without one, is returned as it is.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Depth-first: each child's subtree is searched in order, and the first one that
            // yields a view with a listener wins.
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        // With no listener anywhere below, the group itself is returned, so a click on it still
        // reaches its own handling.
        return view;
    }
}
