package tv.caldelio.threeready.ui.generic.adapter.detailActions.model;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;

/**
 * @layout : R.layout.action_loading_item
 *
 * Associated with loading view, will be used to show loading content as the name suggests.
 */
public class LoadingModel extends ActionModel {

    /**
     * Loading entries always carry rank None, so after sorting they come before every real button.
     */
    public LoadingModel() {
        super(DetailPageButtonOrder.None);
    }
}
