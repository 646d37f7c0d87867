/*
 * Shows a settings dialog page that lists read-only system details, one row per SettingsItemTitle
 * constant, and fills in each row's subtitle asynchronously. initView builds the rows in enum
 * order, so a row's list index equals its constant's ordinal. onResume then starts one background
 * lookup per value and hands each result, on the main thread, to the row at that ordinal. Most
 * rows are RxJava observers themselves and add their subscriptions to the inherited
 * disposableList, which onPause disposes. Empty or failed results show the translated
 * not-available text. Clicking the device name or IP address row opens the matching system
 * settings screen.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.helper.KeySniffer;
import tv.caldelio.threeready.ui.settings.model.ISettingsItem;
import tv.caldelio.threeready.ui.settings.model.SettingsInfoItem;

public class SystemInformationFragment extends BaseSettingsDialogFragment {
    /**
     * Log tag derived from this class, shared by the inner item class.
     */
    static final String TAG = LogTag.makeTag(SystemInformationFragment.class);

    /**
     * Intent action for the system screen that edits the device name;
     * LoadedSettingsItem.onItemClick passes it straight to the Intent constructor.
     */
    private static final String DEVICE_NAME_SETTINGS = "android.settings.DEVICE_NAME";
    /**
     * Rows of the page, each stored at the index equal to its SettingsItemTitle ordinal, so
     * onResume and the CAS callback can reach a row with items.get(ordinal).
     */
    private final List<LoadedSettingsItem> items = new ArrayList<>();
    /**
     * Receives the left and right key presses that onKeyDown swallows.
     */
    private final KeySniffer keySniffer = new KeySniffer();

    /**
     * Middleware access, looked up once from the component registry when the fragment is
     * constructed.
     */
    private final MwHandler mwHandler = Components.get(MwHandler.class);

    public static SystemInformationFragment newInstance() {
        return new SystemInformationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base dialog builds the view and may return null, so the background colour is only
        // applied when a view exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackgroundColor(getContext().getColor(R.color.settings_left_frame_color));
        }
        return view;
    }

    @Override
    protected void initView() {
        // Clearing first keeps exactly one row per constant if initView runs more than once.
        items.clear();

        // values() returns the constants in declaration order, which is what makes list index
        // equal ordinal; reordering the enum reorders the rows on screen.
        for (SettingsItemTitle settingsItem : SettingsItemTitle.values()) {
            items.add(new LoadedSettingsItem(translator.get(settingsItem.key), settingsItem));
        }
        setItems(items);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Left and right presses go to keySniffer and are reported as handled, so the base class
        // never acts on them; every other key falls through to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keySniffer.consumeEvent(event);
                return true;
        }
        return super.onKeyDown(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each background callable uses this one Context. Every chain below turns an error into an
        // empty string, and getValueOrDefault later shows that as the not-available text. For
        // example, a failing IP lookup yields that text rather than an error log.
        Context context = getContext();
        // Device name
        Observable.fromCallable(() -> DeviceUtils.getDeviceName(context))
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items.get(SettingsItemTitle.DEVICE_NAME.ordinal()));

        // Android serial number
        mwHandler.getAndroidSerialNumber()
                .toObservable()
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items.get(SettingsItemTitle.SERIAL_NUMBER.ordinal()));

        // App version
        Observable.fromCallable(() -> DeviceUtils.getAppVersion(context))
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items.get(SettingsItemTitle.APP_VERSION.ordinal()));

        // Middleware version
        mwHandler.getMiddlewareVersion()
                .toObservable()
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items.get(SettingsItemTitle.MW_VERSION.ordinal()));

        // IP address.
        Observable.fromCallable(() -> DeviceUtils.getActiveNetworkIpAddress(context))
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items.get(SettingsItemTitle.IP_ADDRESS.ordinal()));

        // Config id.
        Observable.fromCallable(() -> Components.get(ApiConfig.class).getConfigId())
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items.get(SettingsItemTitle.CONFIG_ID.ordinal()));

        // CAS infos:
        // Dorsafen uid, Cas version, Cas ca sn, Cas stb id.
        disposableList.add(mwHandler.getCasInformation()
                .toObservable()
                .onErrorReturnItem(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(casInfoArray -> {
                    // Runs on the main thread. When the middleware call fails the map is empty, so
                    // no CAS row is touched and each keeps its current subtitle.
                    Log.d(TAG, "CAS info result size: " + casInfoArray.size());
                    casInfoArray.forEach((key, value) -> {
                        int index;
                        // Middleware keys are mapped to rows explicitly, and any unlisted key gets
                        // index -1 and is skipped; for example, the key ending in CAS_INFO_VERSION
                        // lands on the CAS_VERSION row, ordinal 6.
                        switch (key) {
                            case "SETTINGS_SYSTEM_INFORMATION_CAS_CA_SN":
                                index = SettingsItemTitle.CAS_CA_SN.ordinal();
                                break;
                            case "SETTINGS_SYSTEM_INFORMATION_CAS_DORSAFEN_ID":
                                index = SettingsItemTitle.DORSAFEN_UID.ordinal();
                                break;
                            case "SETTINGS_SYSTEM_INFORMATION_CAS_INFO_STB_ID":
                                index = SettingsItemTitle.CAS_INFO_STB_ID.ordinal();
                                break;
                            case "SETTINGS_SYSTEM_INFORMATION_CAS_INFO_VERSION":
                                index = SettingsItemTitle.CAS_VERSION.ordinal();
                                break;
                            default:
                                index = -1;
                        }

                        if (index != -1) {
                            items.get(index).updateItemWithSubtitle(value);
                        }
                    });
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes every subscription in disposableList, including those that
        // LoadedSettingsItem.onSubscribe registered, so no result arrives while paused; onResume
        // starts all the lookups again.
        RxUtils.disposeSilently(disposableList);
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SETTINGS_SYSTEM_INFORMATION"));
    }

    @Override
    public void onItemClick(ISettingsItem item) {
        // The base handling runs first, and only LoadedSettingsItem rows then get their own click
        // behaviour.
        super.onItemClick(item);
        if (item instanceof LoadedSettingsItem) {
            ((LoadedSettingsItem) item).onItemClick();
        }
    }

    /**
     * A blank value, such as the empty string produced by onErrorReturnItem, becomes the
     * translated not-available text; any other value is shown unchanged.
     */
    String getValueOrDefault(String str) {
        return StringUtils.isBlank(str) ? translator.get("SETTINGS_SYSTEM_INFORMATION_INFO_NA") : str;
    }

    /**
     * List of the system information.
     */
    private enum SettingsItemTitle {
        /**
         * Declaration order fixes both the on-screen order and each row's list index: DEVICE_NAME
         * is row 0 and CAS_CA_SN is row 9.
         */
        DEVICE_NAME("SETTINGS_SYSTEM_INFORMATION_DEVICE_NAME"),
        SERIAL_NUMBER("SETTINGS_SYSTEM_INFORMATION_ANDROID_SERIAL_NO"),
        APP_VERSION("SETTINGS_SYSTEM_INFORMATION_APP_VERSION"),
        MW_VERSION("SETTINGS_SYSTEM_INFORMATION_MW_VERSION"),
        IP_ADDRESS("SETTINGS_SYSTEM_INFORMATION_IP_ADDRESS"),
        CONFIG_ID("SETTINGS_SYSTEM_INFORMATION_CONFIG_ID"),
        CAS_VERSION("SETTINGS_SYSTEM_INFORMATION_CAS_INFO_VERSION"),
        DORSAFEN_UID("SETTINGS_SYSTEM_INFORMATION_CAS_DORSAFEN_ID"),
        CAS_INFO_STB_ID("SETTINGS_SYSTEM_INFORMATION_CAS_INFO_STB_ID"),
        CAS_CA_SN("SETTINGS_SYSTEM_INFORMATION_CAS_CA_SN");

        /**
         * Translation key that initView uses to look up the row title.
         */
        public final String key;

        SettingsItemTitle(String key) {
            this.key = key;
        }
    }

    /**
     * Information item which is loaded in an async way and has also
     * additional internal navigation by pressing OK.
     */
    private class LoadedSettingsItem extends SettingsInfoItem
            implements Observer<String> {
        /**
         * Constant this row represents: its ordinal is the adapter position refreshed on update,
         * and it also selects the click action.
         */
        private final SettingsItemTitle title;

        /**
         * The first argument is the already translated title text shown on the row.
         */
        LoadedSettingsItem(String title, SettingsItemTitle itemTitle) {
            super(title);
            this.title = itemTitle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Collecting the disposable here lets onPause cancel a lookup that is still running.
            disposableList.add(d);
        }

        @Override
        public void onNext(String s) {
            updateItemWithSubtitle(s);
        }

        @Override
        public void onError(Throwable e) {
            // Only logs, leaving the subtitle unchanged.
            Log.e(TAG, "Failed to load setting [" + getTitle() + "]", e);
        }

        @Override
        public void onComplete() {
            // Not used.
        }

        /**
         * Called when the value of the item was loaded.
         */
        public void updateItemWithSubtitle(String value) {
            // subtitle is an inherited field, and blank input becomes the not-available text.
            subtitle = getValueOrDefault(value);
            // Refreshes a single adapter position, the row's ordinal, which matches the row's
            // place because initView added the rows in enum order.
            adapter.notifyArrayItemRangeChanged(title.ordinal(), 1);
        }

        /**
         * Called when user clicks on this item.
         */
        void onItemClick(){
            // Only DEVICE_NAME and IP_ADDRESS react to a click; every other row does nothing.
            switch (title){
                case DEVICE_NAME:
                    // Opens the settings activity to edit the device name,
                    // on user click.
                    Intent deviceNameSettingsIntent = new Intent(DEVICE_NAME_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK starts the device name screen in a task of its own.
                    deviceNameSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(deviceNameSettingsIntent);
                    break;
                case IP_ADDRESS:
                    // Opens the wifi settings activity, on user click.
                    Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiSettingsIntent);
                    break;
            }
        }
    }
}
