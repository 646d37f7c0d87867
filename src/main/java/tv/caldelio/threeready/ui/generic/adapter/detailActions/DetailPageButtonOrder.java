/*
 * Gives each detail page button kind a rank and sorts action models by that rank, lowest first.
 * Several kinds share a rank, for example Watch, Buy and Resume all have rank 1.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions;

import java.util.Comparator;
import java.util.List;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;

public enum DetailPageButtonOrder {
    None(0),
    Watch(1),
    RunningInBackground(1),
    Open(1),
    Rent(1),
    Buy(1),
    Order(1),
    Subscription(1),
    Resume(1),
    Dismiss(2),
    Trailer(2),
    Record(3),
    Cancel(3),
    Delete(3),
    Manage(3),
    AddToWorlds(4),
    RemoveFromWorlds(4),
    MoreInfo(5),
    AddToWatchList(6),
    RemoveFromWatchList(6),
    ChosenLanguage(6),
    Like(6);

    private final int mValue;

    DetailPageButtonOrder(int value) {
        this.mValue = value;
    }

    public static List<ActionModel> sort(List<ActionModel> actionModelList) {
        // Sorts the given list in place, so it must be modifiable, and returns that same list. For
        // example Like(6), Trailer(2), Watch(1) becomes Watch, Trailer, Like. A model with a null
        // order throws NullPointerException here.
        actionModelList.sort(Comparator.comparing(actionModel -> actionModel.getDetailPageButtonOrder().getValue()));
        return actionModelList;
    }

    public int getValue() {
        return mValue;
    }
}
