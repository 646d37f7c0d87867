/*
 * Shows the settings fragments in a full-screen translucent dialog without a title bar, and
 * releases the ButterKnife view bindings held in mUnBinder when the view is destroyed.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.app.Dialog;
import android.os.Bundle;

import butterknife.Unbinder;

import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;

public class BaseSlideDialogFragment extends BaseDialogFragment {

    protected Unbinder mUnBinder;

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped when no binding was ever made.
        if(mUnBinder == null){
            return;
        }
        mUnBinder.unbind();
    }
}
