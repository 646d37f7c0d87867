/*
 * Presents one channel row of the guide: the channel number, a logo loaded through Glide, a
 * gradient shown over channels the user is not entitled to, and a horizontal grid of that
 * channel's programs. Each holder owns an item list of ChannelBroadcast pairs shown through
 * EpgProgramPresenter, which shares this presenter's timeline view and listeners. A full bind
 * fills the list, attaches the grid's adapter, resets its scroll and sets a vertical alignment
 * offset from the row's normalized position; a payload bind carrying a new model swaps only the
 * programs. Unbind detaches the adapter and clears the logo request, and the next bind attaches it
 * again.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.EpgBroadcastSelectedListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.EpgProgramClickListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.model.EpgChannelRowModel;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgProgramRowGridView;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgTimeLineView;
import tv.caldelio.threeready.ui.utils.ChannelLogoListener;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * The presenter for a channel row which creates a grid view for the programs
 * belonging to a channel.
 *
 */
public class EpgChannelRowPresenter extends BasePresenter<EpgChannelRowPresenter.ViewHolder, EpgChannelRowModel> {
    private static final String TAG = "tv.caldelio.threeready.ui.dorsafen.tvguide.presenter.EpgChannelRowPresenter";

    private final EpgBroadcastSelectedListener broadcastSelectedListener;
    private final EpgProgramClickListener epgProgramClickListener;
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    /**
     * The same timeline view goes to every row's grid and to every program presenter it creates.
     */
    private final EpgTimeLineView timeLineView;

    public EpgChannelRowPresenter(Context context, EpgTimeLineView timeLineView,
                                  EpgBroadcastSelectedListener broadcastSelectedListener,
                                  EpgProgramClickListener epgProgramClickListener) {
        super(context);
        this.broadcastSelectedListener = broadcastSelectedListener;
        this.epgProgramClickListener = epgProgramClickListener;
        this.timeLineView = timeLineView;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool itemPool) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.epg_grid_channel_layout, parent, false);
        EpgChannelRowPresenter.ViewHolder viewHolder = new EpgChannelRowPresenter.ViewHolder(view);

        // Set once per holder here, before the list is wrapped by the bridge adapter.
        viewHolder.adapter.setHasStableIds(true);

        viewHolder.programGridView.setHasFixedSize(true);
        // With no item animator, replacing the program list changes the grid without animating it.
        viewHolder.programGridView.setItemAnimator(null);
        viewHolder.programGridView.setTimeline(timeLineView);
        // Built once per holder and kept, so rebinding only refills the list; the caller's item
        // pool is passed on for the program views.
        viewHolder.itemBridgeAdapter = new ItemBridgeAdapter(viewHolder.adapter,
                new EpgProgramPresenter(context, timeLineView, broadcastSelectedListener,
                epgProgramClickListener), itemPool);

        viewHolder.channelNumberTv.setTextColor(UiUtils.createEpgInactiveTextColor(layoutConfig));
        viewHolder.channelName.setTextColor(layoutConfig.getFontColor());
        return viewHolder;
    }

    @Override
    public void onBindHolder(EpgChannelRowPresenter.ViewHolder vh, EpgChannelRowModel model, List payloads) {
        // Only a first payload that is itself a row model is used; it replaces the program list
        // and resets the scroll, while number, logo and alignment keep their values, and any other
        // payload is ignored.
        if (!payloads.isEmpty() && payloads.get(0) instanceof EpgChannelRowModel) {
            // A null diff callback makes the list replace all of its items rather than compute a
            // diff.
            vh.adapter.setItems(getEpgBroadcastList((EpgChannelRowModel) payloads.get(0)), null);
            vh.programGridView.resetScroll();
        }
    }

    @Override
    public void onBindHolder(EpgChannelRowPresenter.ViewHolder vh, EpgChannelRowModel model) {
        Log.d(TAG, "onBindHolder");

        TvChannel channel = model.getChannel();

        updateChannelNumber(vh, channel);

        // Sized to the logo width and row height and fitted inside it; the listener receives both
        // the logo and the name view, along with the channel.
        Glide.with(context).load(new TvChannelReference(channel.getId()))
                .override(context.getResources().getDimensionPixelOffset(R.dimen.channel_icon_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.epg_row_height))
                .fitCenter()
                .listener(new ChannelLogoListener(vh.logoView, vh.channelName, channel))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(vh.logoView);

        vh.adapter.setItems(getEpgBroadcastList(model), null);
        // Attached at every bind because onUnbindHolder detaches it.
        vh.programGridView.setAdapter(vh.itemBridgeAdapter);
        vh.programGridView.resetScroll();

        updateRowAlignment(vh);
        updateChannelLogoOverlay(vh, channel);
    }

    @Override
    public long getStableId(EpgChannelRowModel item) {
        // For a single value, Objects.hash returns 31 plus that value's hash code: an id hashing
        // to 7 gives 38, widened to long.
        return Objects.hash(item.getChannel().getId());
    }

    /**
     * Override the default item alignment.
     *
     * @param vh: The {@link ViewHolder} that needs to realign.
     */
    private void updateRowAlignment(EpgChannelRowPresenter.ViewHolder vh) {
        // Assumes the row view carries this tag as an Integer; it is set outside this presenter.
        int pos = (int) vh.view.getTag(R.integer.normalized_adapter_position);

        ItemAlignmentFacet alignmentFacet = new ItemAlignmentFacet();
        ItemAlignmentFacet.ItemAlignmentDef alignDef = new ItemAlignmentFacet.ItemAlignmentDef();

        alignmentFacet.setAlignmentDefs(new ItemAlignmentFacet.ItemAlignmentDef[]{alignDef});

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vh.view.getLayoutParams();
        // Takes the height from the layout params, not the measured view, plus both vertical
        // margins.
        int itemHeight = lp.height + lp.topMargin + lp.bottomMargin;

        // Example: height 100 with margins of 5 and 5 gives 110, so position 0 aligns at 0,
        // position 1 at -110, and position 2 or any other value at -220.
        if (pos == 0) {
            alignDef.setItemAlignmentOffset(0);
        } else if (pos == 1) {
            alignDef.setItemAlignmentOffset(-itemHeight);
        } else {
            alignDef.setItemAlignmentOffset(-2 * itemHeight);
        }

        // Turning the percentage off leaves only the pixel offset to count.
        alignDef.setItemAlignmentOffsetPercent(ItemAlignmentFacet.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
        // Replaces any facet from an earlier bind, so a holder reused at a new position gets the
        // new offset.
        vh.setFacet(ItemAlignmentFacet.class, alignmentFacet);
    }

    @Override
    public void onUnbindHolder(EpgChannelRowPresenter.ViewHolder vh) {
        super.onUnbindHolder(vh);
        // Clearing the name and the logo request leaves a recycled holder empty until it is bound
        // again.
        vh.channelName.setText("");
        vh.programGridView.setAdapter(null);
        // Cancels any pending logo load into this view and releases what it holds.
        Glide.with(context).clear(vh.logoView);
    }

    /**
     * Make a list of {@link ChannelBroadcast} items from the model.
     *
     * @param model The channel row model.
     * @return A list of {@link ChannelBroadcast} for the program row adapter.
     */
    private List<ChannelBroadcast> getEpgBroadcastList(EpgChannelRowModel model) {
        // One pair per program in the model's order, each tied to the row's channel; a model
        // without programs yields an empty list.
        List<ChannelBroadcast> epgBroadcasts = new ArrayList<>();
        TvChannel channel = model.getChannel();
        for (Broadcast epgBroadcast : model.getPrograms()) {
            epgBroadcasts.add(new ChannelBroadcast(epgBroadcast, channel));
        }

        return epgBroadcasts;
    }

    private void updateChannelNumber(EpgChannelRowPresenter.ViewHolder vh, TvChannel channel) {
        // The activated state follows entitlement, so the number's text colors can tell entitled
        // channels from the rest.
        vh.channelNumberTv.setActivated(channel.isEntitled());
        vh.channelNumberTv.setText(String.valueOf(channel.getActiveChannelNumber()));
    }

    private void updateChannelLogoOverlay(EpgChannelRowPresenter.ViewHolder vh, TvChannel channel) {
        // The gradient covers the logo only for channels that are not entitled.
        vh.channelLogoGradient.setVisibility(channel.isEntitled() ? View.GONE : View.VISIBLE);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        /**
         * One list per holder, reused across binds; setItems replaces its contents each time.
         */
        private final ArrayObjectAdapter adapter = new ArrayObjectAdapter();
        private ItemBridgeAdapter itemBridgeAdapter;

        @BindView(R.id.channel_position)
        protected TextView channelNumberTv;

        @BindView(R.id.channel_logo)
        protected ImageView logoView;

        @BindView(R.id.channel_program_grid)
        protected EpgProgramRowGridView programGridView;

        @BindView(R.id.channel_name)
        protected FontTextView channelName;

        @BindView(R.id.channel_logo_gradient)
        protected View channelLogoGradient;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
