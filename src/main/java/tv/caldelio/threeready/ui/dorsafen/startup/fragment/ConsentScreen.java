/*
 * Shows a privacy consent step in the startup flow. Once the view exists, the title, body, note
 * and accept button are filled with translated text and configured colors. Pressing accept saves
 * the consent on an IO thread. Then, on the main thread, it reports the step as finished to the
 * step callback, whether or not saving worked. Back presses are swallowed, so the step cannot be
 * left that way.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Screen where the user has to accept the privacy policy in order to continue.
 */
public class ConsentScreen extends StartFragment {

    @BindView(R2.id.accept_button)
    FontTextView acceptBtn;

    @BindView(R2.id.note)
    TextView note;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.body)
    TextView body;

    /**
     * These three are looked up from Components when the fragment object is constructed, so the
     * services must be registered before newInstance is called.
     */
    private LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private Translator translator = Components.get(Translator.class);
    private AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * Creates the screen and hands it the callback that the accept button's handler later reports
     * to.
     */
    public static ConsentScreen newInstance(StepCallback callback) {
        ConsentScreen fragment = new ConsentScreen();
        fragment.setStepCallback(callback);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consent_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen before updateLayout, which writes to all four bound views.
        ButterKnife.bind(this, view);

        updateLayout();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Returning true marks the back key as handled, so it never reaches the default handling;
        // every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyUp(event);
    }

    @Override
    public void updateLayout() {
        title.setText(translator.get("FTI_PRIVACY_SETTINGS_TITLE"));
        title.setTextColor(layoutConfig.getFontColor());

        body.setText(translator.get("FTI_PRIVACY_SETTINGS_BODY"));
        body.setTextColor(layoutConfig.getTransparentFontColor());

        note.setText(translator.get("FTI_PRIVACY_SETTINGS_NOTE"));
        note.setTextColor(layoutConfig.getTransparentFontColor());

        acceptBtn.setText(translator.get("FTI_PRIVACY_SETTINGS_BUTTON_AGREE"));
        acceptBtn.setTextColor(layoutConfig.getFontColor());
        // Each click subscribes anew: the consent call runs on the IO scheduler, and its result is
        // delivered on the main thread, where the callback may touch UI.
        acceptBtn.setOnClickListener(v -> accountHandler.acceptPrivacyPolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // No-op
                    }

                    @Override
                    public void onComplete() {
                        stepCallback.onFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save is only logged; the flow then moves on exactly as in
                        // onComplete.
                        Log.e(TAG, "Privacy policy / Consent could not be saved.", e);

                        // Continue even if saving failed.
                        stepCallback.onFinished();
                    }
                }));
        // Focus starts on the accept button so a remote's select key can press it right away.
        acceptBtn.requestFocus();
    }

}
