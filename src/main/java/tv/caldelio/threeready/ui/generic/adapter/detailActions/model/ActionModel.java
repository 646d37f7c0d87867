package tv.caldelio.threeready.ui.generic.adapter.detailActions.model;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;

/**
 * Super class for models that will be used to bind action buttons to actions.
 */
public abstract class ActionModel {
    /**
     * Decides where the action lands when ActionsButtonsAdapter sorts its list; must not be null
     * or sorting throws.
     */
    private final DetailPageButtonOrder detailPageButtonOrder;

    public ActionModel(DetailPageButtonOrder detailPageButtonOrder) {
        this.detailPageButtonOrder = detailPageButtonOrder;
    }

    public DetailPageButtonOrder getDetailPageButtonOrder() {
        return detailPageButtonOrder;
    }

}
