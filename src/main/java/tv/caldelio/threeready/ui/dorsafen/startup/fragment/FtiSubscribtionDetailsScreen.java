/*
 * Shows a startup step that lists the channels the account is entitled to in a horizontal row,
 * beneath translated title and body text and a finish button. After binding, updateLayout styles
 * the texts, wires the button to report the step finished, sizes the grid and subscribes to the
 * channel source on an IO thread. Each list the source emits is shown on the main thread by
 * replacing the grid's adapter. The subscription is kept in a field and disposed when the view is
 * destroyed, and back presses are swallowed.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelA1CardPresenter;

/**
 * Displays the fti subscription details.
 */
public class FtiSubscribtionDetailsScreen extends StartFragment {

    @BindView(R2.id.finish_button)
    FontTextView finishBtn;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.body)
    TextView body;

    @BindView(R2.id.channel_list)
    HorizontalGridView channelsList;

    /**
     * Set in onSubscribe and disposed in onDestroyView, so list updates stop reaching channelsList
     * once the bound views are gone.
     */
    private Disposable disposable;

    /**
     * Looked up when the fragment is constructed; it is protected so subclasses can reach it.
     */
    protected final TvHandler tvHandler = Components.get(TvHandler.class);

    private Translator translator = Components.get(Translator.class);

    public static FtiSubscribtionDetailsScreen newInstance(StepCallback callback) {
        FtiSubscribtionDetailsScreen fragment = new FtiSubscribtionDetailsScreen();
        fragment.setStepCallback(callback);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscription_details_fti_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before updateLayout, which uses all four bound views.
        ButterKnife.bind(this, view);

        updateLayout();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Consuming back keeps the user on this step; other keys fall through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyUp(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposing ends the entitled-channels subscription, so no later onNext runs against a
        // torn-down view.
        RxUtils.disposeSilently(disposable);
    }

    @Override
    public void updateLayout() {
        // Fetched on every call rather than kept in a field.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        title.setText(translator.get("FTI_SUBSCRIPTION_DETAILS_TITLE"));
        title.setTextColor(layoutConfig.getFontColor());

        body.setText(translator.get("FTI_SUBSCRIPTION_DETAILS_TEXT"));
        body.setTextColor(layoutConfig.getTransparentFontColor());

        finishBtn.setText(translator.get("FTI_SUBSCRIPTION_DETAILS_FINISH_BUTTON"));
        finishBtn.setTextColor(layoutConfig.getFontColor());
        // Finishing does not wait for the channel list; the button works whether or not the list
        // has loaded.
        finishBtn.setOnClickListener(v -> stepCallback.onFinished());

        finishBtn.requestFocus();

        // getDimensionPixelSize rounds and keeps a non-zero size at least one pixel, while
        // getDimensionPixelOffset just truncates to an integer.
        channelsList.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.stripe_module_grid_horizontal_spacing));
        channelsList.setRowHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.app_a_stripe_row_height));
        // Left and right padding share the same margin, the top uses its own margin, and the
        // bottom stays at zero.
        channelsList.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.fti_preinstalled_stripe_margin),
                getContext().getResources().getDimensionPixelOffset(R.dimen.fti_preinstalled_stripe_top_margin),
                getContext().getResources().getDimensionPixelSize(R.dimen.fti_preinstalled_stripe_margin),
                0);

        tvHandler.getEntitledChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TvChannel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<TvChannel> channelList) {
                        // Each emission builds a fresh adapter. With a null diff callback,
                        // setItems replaces all items with the given list, and the grid gets a new
                        // bridge adapter that uses the channel card presenter.
                        ArrayObjectAdapter adapter = new ArrayObjectAdapter();
                        adapter.setItems(channelList, null);

                        channelsList.setAdapter(new ModularItemBridgeAdapter(adapter, new TvChannelA1CardPresenter(getContext()), false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the grid keeps whatever adapter it had, or none,
                        // and the finish button still works.
                        Log.e(TAG, "Could not get the entitled channels!", e);
                    }

                    @Override
                    public void onComplete() {
                        // No-op
                    }
                });

    }

}
