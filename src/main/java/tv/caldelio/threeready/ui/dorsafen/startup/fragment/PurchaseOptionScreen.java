/*
 * Abstract base for purchase-option steps in the start-up flow. onCreateView inflates a shared
 * layout, binds its views and runs updateLayout. updateLayout sets the title, description and skip
 * button through decorateTextView, each with a Translator key and a color from LayoutConfig.
 * Subclasses get the navigator, bucket manager, a card adapter, the bound grid view and a
 * disposable to build the actual offers. Skipping finishes the step, and the disposable is
 * released only when the fragment itself is destroyed.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Generic fragment that represents a screen with a purchase option.
 */
public abstract class PurchaseOptionScreen extends StartFragment {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.body)
    TextView body;

    @BindView(R.id.stripe_presenter_view)
    HorizontalGridView horizontalGridView;

    @BindView(R.id.finish_button)
    FontTextView skipButton;

    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    protected final Navigator navigator = Components.get(Navigator.class);
    protected final BucketManager bucketManager = Components.get(BucketManager.class);
    /**
     * One adapter per fragment instance, created with the object and kept across view re-creation.
     */
    protected final ArrayObjectAdapter cardAdapter = new ArrayObjectAdapter();

    /**
     * Starts as an empty Disposable, so onDestroy can dispose it even if a subclass never assigned
     * a real subscription.
     */
    protected Disposable disposable = Disposables.empty();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_options, viewGroup, false);

        // Binding happens here, not in onViewCreated, because updateLayout needs the views before
        // onCreateView returns.
        ButterKnife.bind(this, view);

        updateLayout();

        return view;
    }

    @Override
    public void updateLayout() {
        setScreenTitle();
        setScreenDescription();
        setSkipButton();
    }

    private void setScreenTitle() {
        decorateTextView(title, "FTI_PURCHASE_OPTION_TITLE", layoutConfig.getFontColor());
    }

    private void setScreenDescription() {
        // The description uses LayoutConfig's transparent font color, while the title and skip
        // button use the plain font color.
        decorateTextView(body, "FTI_PURCHASE_OPTION_DESCRIPTION", layoutConfig.getTransparentFontColor());
    }

    private void setSkipButton() {
        decorateTextView(skipButton, "FTI_USER_PREFERENCES_INTRO_SKIP_BUTTON",layoutConfig.getFontColor());
        // Skipping calls onFinished directly, without popping the fragment through the navigator
        // first.
        skipButton.setOnClickListener(v -> stepCallback.onFinished());
        // The skip button takes initial focus each time the layout is applied.
        skipButton.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposed in onDestroy, not onDestroyView, so a subclass subscription keeps running
        // across view re-creation until the fragment is destroyed.
        disposable.dispose();
    }
}
