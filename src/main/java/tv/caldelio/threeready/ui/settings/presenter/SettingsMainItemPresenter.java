/*
 * Adds no behaviour; the constructor only hands the context to FlavoredSettingsMainItemPresenter.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;

/**
 * The main settings item presenter.
 */
public class SettingsMainItemPresenter extends FlavoredSettingsMainItemPresenter {

    public SettingsMainItemPresenter(Context context) {
        super(context);
    }

}
