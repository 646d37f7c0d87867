/*
 * Lists the entries of the settings menu. Each entry pairs an id string and an icon drawable with
 * either a dialog fragment class to open or a click listener that navigates elsewhere. Each entry
 * uses exactly one of the two constructors, so for any entry exactly one of getTargetFragment and
 * getOnClickListener is non-null. findById maps a given id back to its entry.
 */
package tv.caldelio.threeready.ui.settings.contract;

import android.view.View;

import java.io.Serializable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.HintsDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.settings.fragment.AudioAndSubtitlesFragment;
import tv.caldelio.threeready.ui.settings.fragment.ParentalControlSettingsFragment;
import tv.caldelio.threeready.ui.settings.fragment.SystemInformationFragment;

/**
 * Enumeration type containing settings menu options data, and the fragment which it represents.
 */
public enum SettingsMenuValues implements Serializable {
    PIN_SETTINGS("Parental", ParentalControlSettingsFragment.class, R.drawable.ic_kids),
    /**
     * The lambda looks up the Navigator through Components each time the entry is clicked, not
     * when the enum is initialised.
     */
    CHANNEL_SCAN("Scan", v -> Components.get(Navigator.class).showChannelScanningScreenFromSettings(), R.drawable.ic_channel_scan),
    LANGUAGES("Language", AudioAndSubtitlesFragment.class, R.drawable.ico_subtitles),
    CHANNEL_LINEUP("Lineup", v -> Components.get(Navigator.class).showChannelLineupSettingsScreen(), R.drawable.ic_channel_lineup),
    UPDATES("Updates", v -> Components.get(Navigator.class).openSystemUpdateFragment(), R.drawable.ic_updates),
    SYSTEM_INFORMATION("Info", SystemInformationFragment.class, R.drawable.ic_info),
    HINTS("Help", HintsDialog.class, R.drawable.ic_help);

    private final String id;
    /**
     * Not final because only the first constructor assigns it; entries built with a listener keep
     * null here.
     */
    private Class<? extends BaseDialogFragment> targetFragment;
    private final int iconDrawable;
    /**
     * Set only by the second constructor, so it stays null for entries that open a fragment class.
     */
    private View.OnClickListener onClickListener;

    SettingsMenuValues(String id, Class<? extends BaseDialogFragment> targetFragment, int iconDrawable) {
        this.id = id;
        this.targetFragment = targetFragment;
        this.iconDrawable = iconDrawable;
    }

    SettingsMenuValues(String id, View.OnClickListener onClickListener, int iconDrawable) {
        this.id = id;
        this.onClickListener = onClickListener;
        this.iconDrawable = iconDrawable;
    }

    /**
     * The match ignores case, so "scan" and "SCAN" both return CHANNEL_SCAN. An unknown or null id
     * returns null, since equalsIgnoreCase(null) is false for every entry.
     */
    public static SettingsMenuValues findById(String id) {
        for (SettingsMenuValues item : values()) {
            if (item.id.equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    /**
     * Null for entries built with a click listener, such as CHANNEL_SCAN, CHANNEL_LINEUP and UPDATES.
     */
    public Class<? extends BaseDialogFragment> getTargetFragment() {
        return targetFragment;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
