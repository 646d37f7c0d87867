/*
 * Shows the first-start welcome page with the configured two-line logo. After binding, the logo is
 * loaded through UiUtils using the inherited translator. The Glide request is cleared when the
 * view is destroyed. The back key is blocked, and updateLayout deliberately does nothing for this
 * screen.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Display the welcoming page with the logo on the first start.
 */
public class ProjectWelcomeFragment extends WelcomeFragment {
    @BindView(R.id.splash_screen_logo)
    ImageView splashLogo;

    public static ProjectWelcomeFragment newInstance() {
        return new ProjectWelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // translator is not declared here; it comes from WelcomeFragment. The image source is
        // LayoutConfig's two-line logo, read at view creation.
        UiUtils.loadImage(translator, Components.get(LayoutConfig.class).getTwoLinesLogo(), splashLogo );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide is only cleared while the logo is still non-null and attached to a window. A view
        // that is already detached is left alone.
        if (splashLogo != null && splashLogo.isAttachedToWindow()) {
            Glide.with(splashLogo).clear(splashLogo);
        }
    }

    @Override
    public boolean onBackPressed() {
        // block the back key in user flow
        return true;
    }

    @Override
    public void updateLayout() {
    }
}
