/*
 * Shows a single info row with the free share of recording storage, fetched asynchronously from
 * the PVR handler when the view is initialised. The quota request runs on the io scheduler, and
 * its result is turned into a row on the main thread. The subscription is kept in mDisposable and
 * disposed when the view is destroyed.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.settings.model.SettingsInfoItem;

/**
 * Recordings settings fragment showing the available recording space.
 */
public class RecordingsSettingsFragment extends BaseSettingsDialogFragment {
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    private Disposable mDisposable ;

    public static RecordingsSettingsFragment newInstance() {
        return new RecordingsSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The background colour is applied only when the base class returned a view.
        if (root != null) {
            root.setBackgroundColor(getContext().getColor(R.color.settings_left_frame_color));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.disposeSilently(mDisposable);
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SETTINGS_RECORDINGS_TITLE"));
    }

    @Override
    protected void initView() {
        List<Object> items = new ArrayList<>();
        // The row appears only once the quota arrives, so the list stays empty until then.
        mDisposable = pvrHandler.getSTCRecordingQuota()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(totalStorage -> {
                    final int percentageUsed = totalStorage.getUsedRecordingSpacePercentage();
                    // Free space is 100 minus the used percentage, clamped at 0. So 37 used gives
                    // 63%, and 120 used gives 0%.
                    final int available = percentageUsed >= 100 ? 0 : 100 - percentageUsed;

                    items.add(new SettingsInfoItem(translator.get("SETTINGS_RECORDINGS_AVAILABLE_SPACE"),
                            available + "%"));
                    setItems(items);
                });
    }
}
