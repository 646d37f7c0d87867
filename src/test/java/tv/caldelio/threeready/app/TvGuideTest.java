/*
 * Checks the TV guide end to end against the test backend: tune the last channel, press GUIDE and
 * wait until six channel rows show backend programmes. Then jump to today's prime time through the
 * date picker and click a programme that is not on air. The helpers read the guide from the live
 * view tree. collect walks every view under the window's decor, maps each EpgProgramView back to
 * its ChannelBroadcast through the row's view holder, and can click one on the way. Each wait
 * polls through AppRun.runUntil, and a failed assertion prints AppRun.describe of the activity.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.fragment.EpgDatePickerDialogFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.fragment.TvGuideFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;

/**
 * TV guide: the GUIDE key over live TV opens the guide with the backend's programmes of each
 * channel; the date picker moves it to tonight's prime time, where a programme opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {

    /**
     * Upper bound, in milliseconds, for every runUntil poll in this test.
     */
    private static final long LIMIT_MS = 90_000;

    /**
     * Set by watchTheLastChannel; every helper reads views and fragments through it, so that call
     * must come first.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void guideShowsTheProgrammesAndTonightsProgrammeOpensItsDetail() {
        watchTheLastChannel();

        Remote.press(activity, KeyEvent.KEYCODE_GUIDE);
        // The wait ends only when six distinct channel numbers have at least one row item that is
        // not a DummyBroadcast filler.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> channelsWithProgrammes().size() == 6, LIMIT_MS));

        // The date picker lists the days; today's prime time moves the guide to tonight's programmes.
        activity.findViewById(R.id.epg_date_picker).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> shown(EpgDatePickerDialogFragment.class) != null, LIMIT_MS));
        EpgDatePickerDialogFragment picker = shown(EpgDatePickerDialogFragment.class);
        // The day list lives in the dialog's own window, not the activity's, so it is found
        // through getDialog.
        RecyclerView days = picker.getDialog().findViewById(R.id.date_picker_rv);
        // The result is not asserted; if no rows appear, findViewHolderForAdapterPosition below
        // returns null and the click throws.
        AppRun.runUntil(() -> days.getChildCount() > 0, LIMIT_MS);
        // The adapter's private field is read by reflection, so renaming it breaks this test at
        // run time.
        long[] dates = ReflectionHelpers.getField(days.getAdapter(), "dates");
        int position = 0;
        // Stops at the first entry on today's date; if there is none, the index runs past the
        // array and throws ArrayIndexOutOfBoundsException.
        while (!TimeUtils.isSameDay(dates[position], System.currentTimeMillis())) {
            position++;
        }
        // Today has two entries: now, then prime time.
        long primeTime = dates[position + 1];
        days.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
        // Every shown programme must overlap the span from one hour before prime time to two hours
        // after. With prime time at 20:15, one ending at 19:30 passes and one ending at 19:00
        // fails.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> shown(EpgDatePickerDialogFragment.class) == null
                && channelsWithProgrammes().size() == 6 && programmes().stream().allMatch(b ->
                        b.getEnd() > primeTime - 3_600_000L && b.getStart() < primeTime + 7_200_000L), LIMIT_MS));

        // The first programme not on air is taken; get throws if every shown programme is current.
        ChannelBroadcast programme = programmes().stream().filter(b -> !b.isNow()).findFirst().get();
        click(programme);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class)
                && AppRun.texts(shown(BroadcastDetailsFragment.class).getView()).contains(programme.getTitle()), LIMIT_MS));
        assertFalse(AppRun.isShown(activity, TvGuideFragment.class));
    }

    /** Starts the app to Home over the playing last channel, then BACK hides Home as the remote would. */
    private void watchTheLastChannel() {
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        AppRun.watchTheLastChannel(activity);
        assertEquals(1, Components.get(PlaybackDetailsManager.class).getChannelData().getActiveChannelNumber());
    }

    /** The numbers of the channels whose guide row shows a programme of the backend (not a filler). */
    private Set<Integer> channelsWithProgrammes() {
        // A set, so several programmes on one channel count once.
        Set<Integer> channels = new HashSet<>();
        for (ChannelBroadcast programme : programmes()) {
            // Filler items pad rows without backend data; skipping them keeps an empty row from
            // counting.
            if (!(programme.getBroadcast() instanceof DummyBroadcast)) {
                channels.add(programme.getChannel().getActiveChannelNumber());
            }
        }
        return channels;
    }

    /** The programmes the guide's rows show. */
    private List<ChannelBroadcast> programmes() {
        List<ChannelBroadcast> out = new ArrayList<>();
        // Rebuilt from the view tree on every call, so each runUntil poll sees the rows as bound
        // now.
        collect(activity.getWindow().getDecorView(), out, null);
        return out;
    }

    /** Clicks the guide's view of a programme, as OK on it would. */
    private void click(ChannelBroadcast programme) {
        // Reuses the walk with a throwaway list; programmes passes null, which no item matches, so
        // it never clicks.
        collect(activity.getWindow().getDecorView(), new ArrayList<>(), programme);
    }

    /**
     * Depth first; an EpgProgramView's own children are not visited. Its parent must be a
     * RecyclerView and its holder an ItemBridgeAdapter.PresenterViewHolder, or the casts throw
     * ClassCastException.
     */
    private static void collect(View view, List<ChannelBroadcast> out, ChannelBroadcast toClick) {
        if (view instanceof EpgProgramView) {
            RecyclerView row = (RecyclerView) view.getParent();
            ChannelBroadcast programme = (ChannelBroadcast) ((ItemBridgeAdapter.PresenterViewHolder) row.getChildViewHolder(view)).getItem();
            out.add(programme);
            // Compared by identity, so toClick must be the very object a programmes call returned
            // and must still be bound when the walk runs.
            if (programme == toClick) {
                view.performClick();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, toClick);
            }
        }
    }

    /**
     * First shown fragment of the type, or null; callers treat null as closed.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : AppRun.shown(activity)) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
