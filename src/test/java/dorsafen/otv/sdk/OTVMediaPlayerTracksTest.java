/*
 * Gives OTVMediaPlayer a fixed Tracks snapshot and checks the OTVTrackInfo list it builds from it.
 * The snapshot has two H.264 video renditions, German AAC and English AC-3 audio, and two CEA-608
 * caption channels. The tests also check the TrackSelectionOverrides the player writes to
 * ExoPlayer when entries are selected or deselected by list index. The Before method sets the
 * snapshot for every test. The After method releases the ExoPlayer and idles the main looper so
 * that work posted by the release runs.
 */
package dorsafen.otv.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The track list the app's audio, subtitle and quality menus are built from, and their selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTVMediaPlayerTracksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ExoPlayer exoPlayer = new ExoPlayer.Builder(context).build();
    /**
     * The wrapper gets this ExoPlayer, so the test can read back the track selection parameters it
     * writes.
     */
    private final OTVMediaPlayer player = new OTVMediaPlayer(context, exoPlayer);

    private final TrackGroup video = new TrackGroup("v",
            new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(1280).setHeight(720).build(),
            new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(1920).setHeight(1080).build());
    private final TrackGroup audio = new TrackGroup("a",
            new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setLanguage("deu").build(),
            new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AC3).setLanguage("eng").setLabel("English").build());
    private final TrackGroup captions = new TrackGroup("cc",
            new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_CEA608).setAccessibilityChannel(1).build(),
            new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_CEA608).setAccessibilityChannel(3).build());

    @Before
    public void tracks() {
        // Each group gives its adaptive flag, a support code per track and a selected flag per
        // track. Here the 720p video and the second caption channel are selected, no audio is
        // selected, and German AAC and 1080p are unsupported.
        player.updateTracks(new Tracks(ImmutableList.of(
                new Tracks.Group(video, true, new int[]{C.FORMAT_HANDLED, C.FORMAT_UNSUPPORTED_SUBTYPE}, new boolean[]{true, false}),
                new Tracks.Group(audio, false, new int[]{C.FORMAT_UNSUPPORTED_SUBTYPE, C.FORMAT_HANDLED}, new boolean[]{false, false}),
                new Tracks.Group(captions, false, new int[]{C.FORMAT_HANDLED, C.FORMAT_HANDLED}, new boolean[]{false, true}))));
    }

    @After
    public void release() {
        exoPlayer.release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOneEntryPerGroupEveryCaptionChannelAndOnlySupportedAudio() {
        List<String> tracks = new ArrayList<>();
        // Each entry is flattened to type/encoding/name/language/state, so the whole list is
        // compared in one assertion.
        for (OTVTrackInfo track : player.getOTVTrackInfo()) {
            tracks.add(track.getTrackType() + "/" + track.getEncodeType() + "/" + track.getName() + "/"
                    + track.getLanguage() + "/" + (track.isActive() ? "on" : "off"));
        }
        // Expected: a single video entry named after the selected 720p rendition, only the
        // supported AC-3 audio with "eng" reported as "en", and both caption channels as separate
        // entries with empty name and language, the second one on.
        assertEquals(Arrays.asList(
                OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO + "/" + OTVTrackInfo.VIDEO_TRACK_ENCODING_TYPE_AVC + "/1280x720//on",
                OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO + "/" + OTVTrackInfo.AUDIO_TRACK_ENCODING_TYPE_AC3 + "/English/en/off",
                OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT + "/" + OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_608 + "///off",
                OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT + "/" + OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_608 + "///on"),
                tracks);
        // the quality menu lists the supported renditions of the video group only
        assertEquals(1, player.getOTVTrackInfo()[0].getVideoTrackInfos().size());
    }

    /** The audio and subtitle menus select through overrides: a whole group, or one caption channel. */
    @Test
    public void selectingOverridesTheWholeGroupOrOneCaptionChannelAndDeselectingDisablesIt() {
        // Index 1 is the audio entry; its override lists indices 0 and 1, the whole audio group,
        // and not only the AC-3 track.
        player.selectTrack(1);
        assertEquals(Arrays.asList(0, 1), override(audio));
        // Index 2 is the first caption channel; its override lists only track 0 of the caption
        // group.
        player.selectTrack(2);
        assertEquals(Arrays.asList(0), override(captions));
        // Deselecting the video entry leaves an override with no track indices for the video
        // group.
        player.deselectTrack(0);
        assertEquals(Arrays.asList(), override(video));

        // an active track, an inactive one to deselect and an unknown index change nothing
        TrackSelectionParameters before = exoPlayer.getTrackSelectionParameters();
        // The snapshot is not refreshed after the calls above, so activity still comes from it:
        // index 3 is the caption channel already on, index 1 the unselected audio, and index 4
        // lies past the four entries.
        player.selectTrack(3);
        player.deselectTrack(1);
        player.selectTrack(4);
        assertEquals(before, exoPlayer.getTrackSelectionParameters());
    }

    /**
     * null means the group has no override, while an empty list means an override that selects no
     * track.
     */
    private List<Integer> override(TrackGroup group) {
        TrackSelectionOverride override = exoPlayer.getTrackSelectionParameters().overrides.get(group);
        return override == null ? null : override.trackIndices;
    }
}
