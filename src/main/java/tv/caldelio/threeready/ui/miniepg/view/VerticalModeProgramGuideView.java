/*
 * Adds confirm-key handling and arrow visibility to the fast-scrolling mini guide. The constructor
 * binds three child views, then sets the grid's item alignment offset and the translated arrow
 * label; after that, key events, content display and channel changes drive the grid's expand state
 * and the arrow. Arrow visibility depends on two pieces of state: the grid's expanded flag and the
 * inherited selectedChannelHasPrograms field, and each branch sets the arrow image and its label
 * to the same value.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * View implementation of the vertical mode mini EPG. When the confirm key is released on a
 * selected broadcast it either tunes to the channel, opens a deeplink or opens the detail page.
 * It also shows or hides the up arrow and its label depending on the expanded state of the guide.
 */
public class VerticalModeProgramGuideView extends FastScrollingProgramGuideView {
    private static final String TAG = LogTag.makeTag(VerticalModeProgramGuideView.class);

    @BindView(R.id.program_guide_arrow_up)
    AppCompatImageView programGuideView;

    @BindView(R.id.program_guide_arrow_up_label)
    FontTextView arrowUpLabel;

    @BindView(R.id.program_guide_grid)
    MiniExpandableProgramGuideGridView programGuideGridView;

    /**
     * The navigator is looked up once per view instance, when the field is initialised.
     */
    private final Navigator navigator = Components.get(Navigator.class);

    public VerticalModeProgramGuideView(Context context) {
        this(context, null);
    }

    public VerticalModeProgramGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalModeProgramGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Binding must come first: the two following steps use the bound grid and label, which are
        // null before it.
        ButterKnife.bind(this);

        int itemOffset = getResources().getDimensionPixelOffset(R.dimen.miniepg_guide_alignment_offset);
        // The pixel offset from resources sets where the selected item aligns inside the grid.
        programGuideGridView.setItemAlignmentOffset(itemOffset);

        arrowUpLabel.setText(Components.get(Translator.class).get("SCREEN_MINI_EPG_PROGRAMS_ARROW"));
    }

    @Override
    protected int getLayout() {
        return R.layout.vertical_mode_program_guide;
    }

    @Override
    public void expand(boolean animate) {
        super.expand(animate);

        // After expanding, hideUpArrowAndLabel hides the arrow only if the grid reports expanded
        // or the channel has no programs.
        hideUpArrowAndLabel();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key release is acted on; presses and all other keys go to the parent's dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                Broadcast selectedBroadcast = getSelectedBroadcast();
                // With no selected broadcast the confirm key also falls through to the parent.
                if (selectedBroadcast != null) {
                    String channelId = selectedBroadcast.getChannelId();
                    // In offline-with-channels mode a broadcast with a valid link tunes live if it
                    // is current; any other such broadcast only shows the offline deeplink
                    // notification.
                    if(Components.get(FeatureControl.class).isOfflineWithChannels()
                            && selectedBroadcast.getValidLink() != null) {
                        if (selectedBroadcast.isNow()) {
                            navigator.showLivePlayer(PlaybackEventAction.EPG, channelId, true, BroadcastUtils.isNowBroadcastRestricted(getContext()));
                        } else {
                            navigator.showNotificationForDeeplinkInOfflineMode();
                        }
                    } else if (selectedBroadcast.isPast() && (!selectedBroadcast.hasValidCU())) {
                        // Reached for a past broadcast without valid catch-up: a valid link opens
                        // as a deeplink with two empty string arguments, otherwise the detail page
                        // opens.
                        if (selectedBroadcast.getValidLink() != null) {
                            navigator.openDeeplink("", "", selectedBroadcast);
                        } else {
                            Log.d(TAG, "Broadcast is live (already playing or guide expanded), opening detail page.");
                            navigator.showBroadcastDetails(selectedBroadcast, selectedChannel);
                        }
                    } else if (selectedBroadcast.isNow() || !selectedChannelHasPrograms) { //no programs no broadcasts
                        // A current broadcast tunes, and so does a future one when
                        // selectedChannelHasPrograms is false.
                        Log.d(TAG, "Tune to channel for selected broadcast [" + selectedBroadcast.getTitle() + "]");
                        navigator.showLivePlayer(PlaybackEventAction.EPG, channelId, true, BroadcastUtils.isNowBroadcastRestricted(getContext()));
                    } else {
                        Log.d(TAG, "Broadcast is live (already playing or guide expanded), opening detail page.");
                        // Remaining cases are future broadcasts on a channel with programs, and
                        // past ones with valid catch-up.
                        navigator.showBroadcastDetails(selectedBroadcast, selectedChannel);
                    }
                    // Every handled selection consumes the event, so the parent never sees that
                    // confirm release.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void onContentShown() {
        if(shouldExpandProgramGuide()) {
            // Both branches skip animation, so the guide appears already in its final state.
            expand(false);
        } else {
            collapse(false);
            // Collapsing also clears the hovered state of the arrow image.
            programGuideView.setHovered(false);
        }
    }

    @Override
    public void onSelectedChannelChanged(TvChannel selectedChannel) {
        super.onSelectedChannelChanged(selectedChannel);
        if(shouldExpandProgramGuide()) {
            // A channel change can expand the guide but never collapses it here.
            expand(false);
        }
    }

    @Override
    protected void hideUpArrowAndLabel() {
        if(programGuideGridView.isExpanded() || !selectedChannelHasPrograms) {
            // INVISIBLE rather than GONE keeps the arrow's layout space, so nearby views do not
            // shift when it is hidden.
            programGuideView.setVisibility(INVISIBLE);
            arrowUpLabel.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void showUpArrowAndLabel() {
        // Shown only when the grid is collapsed and the channel has programs; every other case
        // hides both views.
        if(!programGuideGridView.isExpanded() && selectedChannelHasPrograms) {
            programGuideView.setVisibility(VISIBLE);
            arrowUpLabel.setVisibility(VISIBLE);
        } else {
            programGuideView.setVisibility(INVISIBLE);
            arrowUpLabel.setVisibility(INVISIBLE);
        }
    }
}
