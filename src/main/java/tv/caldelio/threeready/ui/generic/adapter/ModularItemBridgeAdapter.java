/*
 * Passes each item callback of the leanback bridge adapter to presenters of type
 * BaseModularCardPresenter, adding the row's ModuleData, and hands every other presenter to the
 * parent unchanged. The ModuleData is fixed when the adapter is built and shared by all items in
 * the row, so each card presenter can see which module it belongs to. Every override follows the
 * same pattern: check the presenter type, cast the holder to a card holder, then forward to the
 * matching modular callback.
 */
package tv.caldelio.threeready.ui.generic.adapter;

import android.view.KeyEvent;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;

/**
 * ItemBridgeAdapter extension what support modular statement handles.
 */
public class ModularItemBridgeAdapter extends ItemBridgeAdapter {

    /**
     * Module shared by every card bound through this adapter; it stays null when the circular
     * constructor is used.
     */
    private ModuleData moduleData;

    /**
     * Does not take module data, so moduleData stays null and modular presenters receive null in
     * every callback.
     */
    public ModularItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter, boolean circular) {
        super(adapter, presenter, circular);
    }

    public ModularItemBridgeAdapter(ModuleData moduleData, ArrayObjectAdapter adapter, Presenter presenter) {
        super(adapter, presenter);
        this.moduleData = moduleData;
    }

    /**
     * The selector and pool variants differ only in what they pass to the parent; each stores the
     * same module for all items.
     */
    public ModularItemBridgeAdapter(ModuleData moduleData, ArrayObjectAdapter adapter, PresenterSelector presenterSelector) {
        super(adapter, presenterSelector);
        this.moduleData = moduleData;
    }

    public ModularItemBridgeAdapter(ModuleData moduleData, ArrayObjectAdapter adapter, Presenter presenter, RecyclerView.RecycledViewPool recycledViewPool) {
        super(adapter, presenter, recycledViewPool);
        this.moduleData = moduleData;
    }

    public ModularItemBridgeAdapter(ModuleData moduleData, ArrayObjectAdapter adapter, PresenterSelector presenterSelector, RecyclerView.RecycledViewPool recycledViewPool) {
        super(adapter, presenterSelector, recycledViewPool);
        this.moduleData = moduleData;
    }

    /**
     * Variant with payloads, used for partial rebinds; modular presenters get the payload list
     * together with the module.
     */
    @Override
    protected void onBindViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder viewHolder, Object item, List payloads) {
        if(presenter instanceof BaseModularCardPresenter) {
            // A modular presenter must create BaseCardPresenter.ViewHolder instances; any other
            // holder type makes this cast throw ClassCastException.
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            ((BaseModularCardPresenter)presenter).onBindHolder(moduleData, cardHolder, item, payloads);
        }else {
            super.onBindViewHolder(presenter, viewHolder, item, payloads);
        }
    }

    /**
     * Full bind without payloads; the routing rule is the same as in the payload variant.
     */
    @Override
    protected void onBindViewHolder(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item) {
        if(presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            ((BaseModularCardPresenter)presenter).onBindHolder(moduleData, cardHolder, item);
        }else {
            super.onBindViewHolder(presenter, viewHolder, item);
        }
    }

    /**
     * Puts the card back into its unfocused look, giving modular presenters the module as well.
     */
    @Override
    protected void onDefaultViewHolder(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item) {
        if(presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            ((BaseModularCardPresenter)presenter).onDefaultState(moduleData, cardHolder, item);
        }else {
            super.onDefaultViewHolder(presenter, viewHolder, item);
        }
    }

    /**
     * Applies the focused look; modular presenters receive the module so the focus styling can
     * depend on it.
     */
    @Override
    protected void onFocusedViewHolder(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item) {
        if(presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            ((BaseModularCardPresenter)presenter).onFocusedState(moduleData, cardHolder, item);
        }else {
            super.onFocusedViewHolder(presenter, viewHolder, item);
        }
    }

    /**
     * The modular unbind gets only the module and holder; the item is not forwarded.
     */
    @Override
    protected void onUnbindHolder(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item) {
        if(presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            ((BaseModularCardPresenter)presenter).onUnbindHolder(moduleData, cardHolder);
        }else {
            super.onUnbindHolder(presenter, viewHolder, item);
        }
    }

    @Override
    protected boolean onViewHolderKeyEvent(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item, KeyEvent keyEvent) {
        if(presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            // Returns the presenter's result, so the modular presenter alone decides whether the
            // key is consumed.
            return ((BaseModularCardPresenter)presenter).onKeyEvent(moduleData, cardHolder, item, keyEvent);
        }else {
            return super.onViewHolderKeyEvent(presenter, viewHolder, item, keyEvent);
        }
    }

    @Override
    protected void onViewHolderClicked(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item) {
        if(presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            ((BaseModularCardPresenter)presenter).onClicked(moduleData, cardHolder, item);
        }else {
            super.onViewHolderClicked(presenter, viewHolder, item);
        }
    }

    @Override
    protected boolean onViewHolderLongClicked(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item) {
        if(presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder cardHolder = (BaseCardPresenter.ViewHolder) viewHolder;
            ((BaseModularCardPresenter)presenter).onLongClicked(moduleData, cardHolder, item);
        }
        // Unlike the other callbacks, this step runs for modular presenters too, so a modular long
        // click notifies the presenter and the base handling still supplies the return value.
        return super.onViewHolderLongClicked(presenter, viewHolder, item);
    }

    /**
     * Get the currently used module data which is shown in the row.
     */
    public ModuleData getModuleData() {
        // Null if the adapter was built with the circular constructor.
        return moduleData;
    }
}
