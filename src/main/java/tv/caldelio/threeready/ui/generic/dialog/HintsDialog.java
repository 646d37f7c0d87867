/*
 * Full-screen help dialog that fills a settings-style list with translated hint texts. newInstance
 * stores the given hints in the arguments bundle. initView reads them back, builds one HelpItem
 * per hint, or a single generic help entry when none were given, and hands the list to setItems.
 * The window gets its own animation style, and the root view gets the settings frame background
 * color.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.config.model.generic.Hint;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.settings.fragment.BaseSettingsDialogFragment;
import tv.caldelio.threeready.ui.settings.model.HelpItem;

/**
 * Special dialog for showing different hints.
 *
 */
public class HintsDialog extends BaseSettingsDialogFragment {
    public static final String TAG = "tv.caldelio.threeready.ui.generic.dialog.HintsDialog";
    public static final String EXTRA_MODEL = "model";
    public static final int CROSS_FADE_DURATION = 600;

    public static HintsDialog newInstance(Hint... hints) {
        Bundle arguments = new Bundle();
        // Hints are stored in the arguments so they survive recreation; initView reads them.
        arguments.putSerializable(EXTRA_MODEL, hints);

        HintsDialog fragment = new HintsDialog();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FullDialogTheme);
        // The animation is applied only when a window exists, so a null window skips it rather
        // than throwing.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.HintDialogAnimation);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getContext().getColor(R.color.settings_left_frame_color));
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SCREEN_HELP_TITLE"));
    }

    @Override
    protected void initView() {
        List<HelpItem> items = new ArrayList<>();
        // When arguments are missing, hints is null and the fallback branch below runs.
        Hint[] hints = getArguments() == null ? null : (Hint[]) getArguments().getSerializable(EXTRA_MODEL);
        // One item per given hint with its translated title; without hints, as the settings help
        // page, a single item with the translated body text.
        if (hints == null || hints.length == 0) {
            items.add(buildHintItem("SCREEN_HELP_BODY"));
        } else {
            for (Hint hint : hints) {
                // The hint title is used as a translation key, not as the displayed text.
                items.add(buildHintItem(hint.getTitle()));
            }
        }
        setItems(items);
    }

    private HelpItem buildHintItem(String textKey) {
        // Every item text goes through the translator, both the fallback key and the hint titles.
        String text = translator.get(textKey);
        return new HelpItem(text);
    }

}
