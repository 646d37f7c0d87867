package tv.caldelio.threeready.ui.secret;

import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;

/**
 * Abstract base fragment for the secret screens.
 */
public abstract class SecretFragment extends BaseFragment {
}
