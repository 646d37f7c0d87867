/*
 * Shows a full-screen dialog in which the user picks one play option, with a card row of options
 * and a metadata row that describes the selected one. The factories copy the options into the
 * arguments. onCreate reads them and builds presenter selectors that map the broadcast and VOD
 * option classes to their card and metadata presenters, and onCreateView fills the card row and
 * its section labels. Each time the selected card changes, the listener puts that option into the
 * metadata row and highlights the matching label. DPAD up and down are consumed by the dialog
 * itself.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.details.presenter.BroadcastPlayOptionsCardPresenter;
import tv.caldelio.threeready.ui.details.presenter.BroadcastPlayOptionsMetadataPresenter;
import tv.caldelio.threeready.ui.details.presenter.VodPlayOptionsCardPresenter;
import tv.caldelio.threeready.ui.details.presenter.VodPlayOptionsMetadataPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

public class PlayOptionsDialog extends BaseDialogFragment {
    static final String TAG = LogTag.makeTag(PlayOptionsDialog.class);

    private static final String EXTRA_PLAY_OPTIONS = "EXTRA_PLAY_OPTIONS";
    private static final String EXTRA_CONTINUE_TO_WATCH = "EXTRA_CONTINUE_TO_WATCH";


    /**
     * These views are bound by ButterKnife in onCreateView and can only be used after that call.
     */
    @BindView(R2.id.play_options_screen_stripe)
    LabeledStripeView stripeView;

    @BindView(R2.id.play_options_screen_info_view)
    HorizontalGridView metaDataGridView;

    @BindView(R2.id.play_options_screen_header_title)
    FontTextView headerTitleView;


    /**
     * {@link androidx.leanback.widget.PresenterSelector} to create the presenter for the items on the main card row.
     */
    private PresenterSelector cardPresenterSelector;

    /**
     * {@link androidx.leanback.widget.PresenterSelector} to create the presenter for the items in the metadata row.
     */
    private PresenterSelector metaDataPresenterSelector;

    /**
     * Adapter for the items in the main card row.
     */
    private final ArrayObjectAdapter cardAdapter = new ArrayObjectAdapter();

    /**
     * Adapter for the items in the metadata row.
     */
    private ArrayObjectAdapter metadataAdapter;

    /**
     * List of the available play options to display
     */
    private List<PlayOption> playOptions = new ArrayList<>();

    /**
     * Continue to watch flag, passed to the broadcast metadata presenter.
     */
    private boolean continueToWatch;

    /**
     * Create new playOptions dialog instance.
     *
     * @param playOptions Selectable play options.
     */
    public static PlayOptionsDialog newInstance(List<? extends PlayOption> playOptions) {
        Bundle args = new Bundle();
        // Copying into a new ArrayList gives putSerializable a Serializable list whatever list
        // type the caller passed; without the continue-watching key the flag reads back as false.
        args.putSerializable(EXTRA_PLAY_OPTIONS, new ArrayList<>(playOptions));

        //Create the dialog.
        PlayOptionsDialog dialog = new PlayOptionsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Create new playOptions dialog instance.
     *
     * @param playOptions Selectable play options.
     * @param continueWatching Continue to watch flag, passed to the broadcast metadata presenter.
     */
    public static PlayOptionsDialog newInstance(List<? extends PlayOption> playOptions, boolean continueWatching) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CONTINUE_TO_WATCH, continueWatching);
        args.putSerializable(EXTRA_PLAY_OPTIONS, new ArrayList<>(playOptions));

        //Create the dialog.
        PlayOptionsDialog dialog = new PlayOptionsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            // The unchecked cast relies on the factories having stored an ArrayList of PlayOption
            // under this key.
            playOptions = (List<PlayOption>)args.getSerializable(EXTRA_PLAY_OPTIONS);
            continueToWatch = args.getBoolean(EXTRA_CONTINUE_TO_WATCH);
        }

        // The selectors are built here, after the arguments are read, because the broadcast
        // metadata presenter needs continueToWatch and setCardAdapter in onCreateView needs
        // cardPresenterSelector.
        cardPresenterSelector = new InterfacePresenterSelector()
                .addClassPresenter(BroadcastPlayOption.class, new BroadcastPlayOptionsCardPresenter(getContext()))
                .addClassPresenter(VodPlayOption.class, new VodPlayOptionsCardPresenter(getContext()));

        metaDataPresenterSelector = new InterfacePresenterSelector()
                .addClassPresenter(BroadcastPlayOption.class, new BroadcastPlayOptionsMetadataPresenter(
                        getContext(), continueToWatch))
                .addClassPresenter(VodPlayOption.class, new VodPlayOptionsMetadataPresenter(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.options_dialog, container, false);
        ButterKnife.bind(this, view);

        // cardAdapter and the section labels are filled before the stripe is laid out and the
        // selection listener is attached.
        setCardAdapter();

        int marginLeft = getResources().getDimensionPixelSize(R.dimen.stripe_title_left_margin);
        int marginTop = getContext().getResources().getDimensionPixelSize(R.dimen.play_options_screen_stripe_top_padding);

        stripeView.setGridPadding(marginLeft, marginTop, marginLeft, 0);
        stripeView.setItemSpacing(getResources().getDimensionPixelSize(R.dimen.play_options_screen_card_spacing));
        // The metadata row is filled only from this listener, so it stays empty until the stripe
        // reports a selection.
        stripeView.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateHeaderTitle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both views drop their adapters when the view is destroyed; cardAdapter is a field of the
        // fragment and is kept.
        stripeView.setAdapter(null, null);
        metaDataGridView.setAdapter(null);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Full-screen translucent theme with no title bar.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch(event.getKeyCode()) {
            // Consuming the vertical keys keeps focus on the single card row; all other keys go to
            // the base handler.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up and down key events are consumed.
                return true;
            default:
                return super.onKeyDown(event);
        }
    }

    protected void updateHeaderTitle() {
        // The title text comes from this Translator key and its colour from LayoutConfig; it is
        // set in onViewCreated, after the views are bound.
        headerTitleView.setText(Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION"));
        headerTitleView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
    }

    /**
     * Called when the user changes the selected card position.
     *
     */
    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            Log.d(TAG, "Selected position changed : " + position);
            // The position indexes cardAdapter directly, so the metadata and the highlighted label
            // follow the card order built in setCardAdapter.
            PlayOption selected = (PlayOption) cardAdapter.get(position);
            updateMetaInfo(selected);

            stripeView.setSelectedLabel(position);
        }
    };

    /**
     * Refresh the adapter and related labels according to the provided play options.
     */
    private void setCardAdapter() {
        Log.d(TAG, "setCardAdapter() called");

        // includedItemCount counts VOD options of type INCLUDED; if there is any, labelling
        // switches to the two section headers added after the loop.
        int includedItemCount = 0;
        List<StripeLabel> labels = new ArrayList<>();
        for (PlayOption playOption : playOptions) {
            if (playOption instanceof VodPlayOption) {
                cardAdapter.add(playOption);

                // VOD include item
                if (playOption.getType() == PlayOption.Type.INCLUDED) {
                    includedItemCount++;
                    continue;
                }

                // VOD rented item.
                if (includedItemCount == 0) {
                    labels.add(new StripeLabel(cardAdapter.size() - 1, cardAdapter.size(), getLabelForBroadcast(playOption), null));
                }
            } else {
                cardAdapter.add(playOption);
                // Each broadcast option gets one label for its card, starting at the number of
                // labels so far; for example, [LIVE, REPLAY] gives labels spanning 0 to 1 and 1 to
                // 2.
                labels.add(new StripeLabel(labels.size(), cardAdapter.size(), getLabelForBroadcast(playOption), null));
            }
        }

        // The header ranges treat the first includedItemCount cards as the included section and
        // the rest as rented, so included options are expected to come before rented ones; for
        // example, [INCLUDED, INCLUDED, rented] gives INCLUDED over 0 to 2 and RENTED over 2 to 3.
        if (includedItemCount != 0) {
            labels.add(new StripeLabel(0, includedItemCount, Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_INCLUDED"), null));
            labels.add(new StripeLabel(includedItemCount, cardAdapter.size(), Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_RENTED"), null));
        }

        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(cardAdapter, cardPresenterSelector);
        stripeView.setAdapter(itemBridgeAdapter, () -> labels);
    }

    /**
     * Update the details for the selected play option.
     * @param playOption Play option to display details for.
     */
    private void updateMetaInfo(PlayOption playOption) {
        Log.d(TAG, "updateMetaInfo() called");

        // The metadata adapter is created and attached on the first selection, and stable ids are
        // set before it reaches the grid.
        if (metadataAdapter == null) {
            metadataAdapter = new ArrayObjectAdapter();
            metadataAdapter.setHasStableIds(true);
            metadataAdapter.add(playOption);

            ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(metadataAdapter, metaDataPresenterSelector);
            metaDataGridView.setAdapter(itemBridgeAdapter);
        } else {
            // Later selections replace the contents with a single item, so the row only ever shows
            // the currently selected option.
            metadataAdapter.setItems(Collections.singletonList(playOption), null);
        }
    }

    private String getLabelForBroadcast(PlayOption playOption) {
        // RECORDING and LIVE_RECORDING share the recording header; any type not listed, such as
        // INCLUDED, gets an empty label.
        switch (playOption.getType()) {
            case LIVE:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_LIVE");
            case REPLAY:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_REPLAY");
            case RECORDING:
            case LIVE_RECORDING:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_RECORDING");
            case RENTED:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_RENTED");
        }

        return "";
    }
}
