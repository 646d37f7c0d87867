/*
 * One broadcast cell of a guide row, laid out as a ConstraintLayout that holds a title and a
 * background image. After inflation, both are coloured from LayoutConfig and a start/end padding
 * is read. setEpgBroadcast stores the ChannelBroadcast that getBroadcast, layoutVisibleArea and
 * updateBackground all read. layoutVisibleArea pads the title and background by the width scrolled
 * past the time line's start, so both begin at the visible edge. updateBackground sets the
 * selected and activated states that the state-list background maps to colours.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Single broadcast item of an EPG program row.
 */
public class EpgProgramView extends ConstraintLayout {
    /**
     * Both dependencies are looked up from Components when the view is constructed.
     */
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    private FontTextView titleView;
    private ImageView backgroundView;
    private ChannelBroadcast epgBroadcast;

    /**
     * Zero until onFinishInflate; used on both ends of the title, with the crop added only at the
     * start.
     */
    private int defaultPadding;

    public EpgProgramView(Context context) {
        this(context, null);
    }

    public EpgProgramView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgProgramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain both ids; otherwise the colour calls just below throw
        // NullPointerException.
        titleView = findViewById(R.id.program_guide_item_title);
        backgroundView = findViewById(R.id.program_guide_background);

        titleView.setTextColor(UiUtils.createEpgInactiveTextColor(layoutConfig));
        backgroundView.setImageDrawable(createEpgProgramBackgroundDrawable(getContext(), layoutConfig));

        Context context = getContext();
        Resources res = context.getResources();
        defaultPadding = res.getDimensionPixelOffset(R.dimen.epg_program_start_end_padding);
    }

    public void setEpgBroadcast(ChannelBroadcast broadcast) {
        this.epgBroadcast = broadcast;
    }

    public Broadcast getBroadcast() {
        // Throws NullPointerException if called before setEpgBroadcast; EpgProgramRowGridView
        // calls this on every program child it inspects.
        return epgBroadcast.getBroadcast();
    }

    /**
     * Update the visible area of the program. The left side of the program is cut if it starts before the visible time range.
     *
     * @param timeline The EPG time timeline.
     */
    void layoutVisibleArea(EpgTimeLineView timeline) {
        if (epgBroadcast == null) {
            return;
        }

        Broadcast broadcast = epgBroadcast.getBroadcast();

        long timeWindowStart = timeline.getWindowStart();

        // Start of the program, clamped to the time window.
        long from = Math.max(broadcast.getStart(), timeWindowStart);
        long timelineFrom = timeline.getFrom();

        // Calculate the cropped duration in pixels.
        int cropWidth = timeline.convertMillisToPixel(timelineFrom - from);

        // Shift the title and the background to the start of the visible area.
        int titlePadding = defaultPadding + Math.max(0, cropWidth);
        // A broadcast starting after the visible start gives a negative crop, which max turns into
        // no shift.
        titleView.setPaddingRelative(titlePadding, 0, defaultPadding, 0);

        int backgroundOffset = Math.max(0, cropWidth);
        backgroundView.setPaddingRelative(backgroundOffset, 0, 0, 0);
    }

    public static Drawable createEpgProgramBackgroundDrawable(Context context, LayoutConfig layoutConfig) {
        // A StateListDrawable uses the first entry whose states match, so order matters. Entries
        // that are not activated come first and override pressed, focused and selected, and the
        // empty set last is the default.
        int[] notActivatedFocused = new int[]{-android.R.attr.state_activated, android.R.attr.state_focused};
        int[] notActivated = new int[]{-android.R.attr.state_activated};
        int[] pressed = new int[]{android.R.attr.state_pressed};
        int[] focused = new int[]{android.R.attr.state_focused};
        int[] selected = new int[]{android.R.attr.state_selected};
        int[] empty = new int[]{};

        StateListDrawable backgroundDrawable = new StateListDrawable();
        backgroundDrawable.addState(notActivatedFocused, UiUtils.createSolidBorderButton(context,
                layoutConfig.getEpgInactiveFocusedBackgroundColor(), layoutConfig.getEpgInactiveFocusedBackgroundColor()));
        backgroundDrawable.addState(notActivated, UiUtils.createSolidBorderButton(context,
                layoutConfig.getEpgInactiveBackgroundColor(), layoutConfig.getEpgInactiveBackgroundColor()));
        backgroundDrawable.addState(pressed, UiUtils.createSolidBorderButton(context,
                layoutConfig.getButtonPressedColor(), layoutConfig.getButtonPressedColor()));
        backgroundDrawable.addState(focused, UiUtils.createSolidBorderButton(context, layoutConfig.getButtonFocusedColor(),
                layoutConfig.getButtonFocusedColor()));
        // Pressed and focused entries come before this one, so the selected colours show only when
        // the item is neither pressed nor focused. For example, an activated item that is both
        // focused and selected uses the focused colour.
        backgroundDrawable.addState(selected, UiUtils.createSolidBorderButton(context,
                layoutConfig.getButtonFocusedColor(), layoutConfig.getEpgProgramColor()));
        backgroundDrawable.addState(empty, UiUtils.createSolidBorderButton(context,
                layoutConfig.getEpgProgramColor(), layoutConfig.getEpgProgramColor()));
        return backgroundDrawable;
    }

    /**
     * Update the selected and activated state of the view.
     */
    public void updateBackground() {
        // Nothing changes until a broadcast has been set.
        if (epgBroadcast != null) {
            Broadcast broadcast = epgBroadcast.getBroadcast();
            // Mark the playing Epg program view.
            setSelected(playbackDetailsManager.isContentItemPlaying(broadcast));
            // Mark the entitled channel entries.
            setActivated(epgBroadcast.getChannel().isEntitled());
        }
    }
}
