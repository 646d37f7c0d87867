package tv.caldelio.threeready.ui.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.search.model.SimpleSearchSuggestion;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.FontStylist;

/**
 * Custom auto complete edit text view, used mostly for the search functionality.
 */

public class SuggestionsAutoCompleteTextView extends AutoCompleteTextView {

    private static final String TAG = "tv.caldelio.threeready.ui.search.view.SuggestionsAutoCompleteTextView";

    /**
     * Time interval between 2 change events that we will use to know when the user stopped typing
     */
    private static final long WAIT_TEXT_INTERVAL = 500;

    /**
     * Configuration object that was used to initialize the edit text
     */
    private FontConfig fontConfig;

    /**
     * Listener used as a callback for the user input
     */
    private InputListener inputListener;

    /**
     * Map containing the current suggestions mapped by their term
     */
    private Map<String, SearchSuggestion> mSuggestionMap = new HashMap<>();

    /**
     * Object of the current search term.
     */
    private String mCurrentTerm;

    /**
     * Disposable holding the current text search change subscription
     */
    private Disposable searchInputDisposable = Disposables.empty();

    /**
     * Listener interface to get notified when the user changes the input text
     * or when the keyboard is canceled.
     */
    public interface InputListener {
        void onTextChanged(SearchTerm text);

        /**
         * This callback is called when the user presses the back key while the keyboard is shown.
         */
        void onKeyboardCanceled();
    }

    public SuggestionsAutoCompleteTextView(Context context) {
        super(context, null);
        init(context, null, 0, 0);
    }

    public SuggestionsAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs, 0, 0);
    }

    public SuggestionsAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeToTextChange();
    }

    /**
     * The previous subscription is disposed first, so re-attaching never leaves two listeners
     * reporting the same text.
     */
    private void subscribeToTextChange() {
        searchInputDisposable.dispose();

        getTextChangeObservable()
                .filter(s -> inputListener != null)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchInputDisposable = d;
                    }

                    @Override
                    public void onNext(String text) {
                        Log.d(TAG, "onNext() called with: text = [" + text + "]");

                        // Text matching a shown suggestion term is reported as that suggestion;
                        // anything else is wrapped as a simple suggestion.
                        if (mSuggestionMap.containsKey(text)) {
                            // If the current term is marked as a suggestion
                            // set it is as search suggestion
                            inputListener.onTextChanged(mSuggestionMap.get(text));
                        } else {
                            // If the entered term is unknown create a simple search suggestion out of it.
                            inputListener.onTextChanged(new SimpleSearchSuggestion(text));
                        }

                        // Stored only after the listener has been notified.
                        mCurrentTerm = text;
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Error while subscribing to the text changed observable ", e);
                    }

                    @Override
                    public void onComplete() {
                        //NOP
                    }
                });
    }

    /**
     * Common initialization method for the different constructors
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        //Avoid rendering problems in android studio
        if (isInEditMode()) {
            return;
        }

        FontType fontType = FontType.REGULAR;
        if (attrs != null) {
            TypedArray attributes = context.getTheme()
                                        .obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyleAttr, defStyleRes);

            try {
                fontType = FontType.forAttributeValue(attributes.getInteger(
                        R.styleable.FontTextView_fontType, fontType.attrValue));
            } finally {
                attributes.recycle();
            }
        }

        // The font config must be set before the size and spacing calls, because their overrides
        // scale by its factors; the super getters return the unscaled values applied by the super
        // constructor.
        setFontType(fontType);
        //Reapply the values set by the super constructor now that the font config is known.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getTextSize());
        setLineSpacing(super.getLineSpacingExtra(), super.getLineSpacingMultiplier());
        setLetterSpacing(super.getLetterSpacing());
        // We do not want any proposition, since it would obscure the keyboard.
        setDropDownHeight(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        searchInputDisposable.dispose();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed before the input method sees it, so the listener decides what
        // cancelling the keyboard does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputListener != null) {
                inputListener.onKeyboardCanceled();
            }

            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Method used to get an observable that emits events every time the user changed the text
     *
     * @return An emitter ready for subscription
     */
    private Observable<String> getTextChangeObservable() {
        // A new text watcher is added for each subscription and stays on the view after dispose.
        return Observable.<String>create((ObservableEmitter<String> emitter) -> SuggestionsAutoCompleteTextView.this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is emitted; debounce keeps only the last value after a pause, and
                // distinctUntilChanged drops a value equal to the previous one.
                emitter.onNext(s.toString());
            }
        })).debounce(WAIT_TEXT_INTERVAL, TimeUnit.MILLISECONDS)
          .distinctUntilChanged()
          .compose(RxUtils.applyComputationSchedulers());
    }

    /**
     * Method called whenever we want to set the font type of the edit text view
     * The call will also set the text size, font family according to the type.
     *
     * @param fontType The new type to be used with the view
     */
    public void setFontType(FontType fontType) {
        //Avoid rendering problems in android studio
        if (isInEditMode()) {
            return;
        }

        //Try getting config from font stylist
        fontConfig = Components.get(FontStylist.class).getFontConfig(fontType);

        // With no config for the type the current typeface stays, and the scaling overrides keep a
        // factor of 1.
        if (fontConfig == null) {
            return;
        }
        int resId = getContext().getResources()
                                .getIdentifier(fontConfig.getName(), "font", getContext().getPackageName());

        // getIdentifier returns 0 when no font resource has the configured name, so the typeface
        // is left unchanged.
        if (resId > 0) {
            setTypeface(ResourcesCompat.getFont(getContext(), resId));
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // With a config factor of 1.5, an extra spacing of 4 becomes 6; the multiplier is passed
        // through unscaled.
        super.setLineSpacing(add * (fontConfig == null ? 1 /*Default multiplier is 1*/
                                     : fontConfig.getLineSpacingExtraFactor()), mult);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing * (fontConfig == null ? 1 /*Default multiplier is 1*/
                                                        : fontConfig.getLetterSpacingFactor()));
    }

    @Override
    public void setTextSize(int unit, float size) {
        // With a factor of 1.2, a size of 20 becomes 24 in the same unit.
        super.setTextSize(unit, size * (fontConfig == null ? 1 /*Default multiplier is 1*/
                                                           : fontConfig.getTextSizeFactor()));
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Sets the suggestions as input method completions so these suggestions can be displayed.
     *
     * @param searchSuggestions List of all the search suggestions to be displayed
     */
    public void setSuggestions(List<SearchSuggestion> searchSuggestions) {
        // The map is cleared even when no input method manager exists, so stale terms never match
        // afterwards.
        mSuggestionMap.clear();

        int cnt = searchSuggestions.size();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            CompletionInfo[] completions = new CompletionInfo[cnt];

            for (int i = 0; i < cnt; i++) {
                SearchSuggestion suggestion = searchSuggestions.get(i);
                // Duplicate terms keep the last suggestion in the map, while every entry still
                // gets its own completion.
                mSuggestionMap.put(suggestion.getTerm(), suggestion);
                // The completion position is the list index; the id is always 0.
                completions[i] = new CompletionInfo(0L, i, suggestion.getTerm());
            }

            imm.displayCompletions(this, completions);
        }
    }
}
