/*
 * Adds a module-aware layer to the card presenter API: each callback gets an overload that also
 * takes the ModuleData of the rail the card sits in. The plain callbacks are final, so subclasses
 * can only override the module versions. The module version of bind, unbind, default state,
 * focused state and key events delegates to the plain base behaviour. Click handling reports a
 * rail selection event built from the module's parent template, the module id and the item id.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.view.KeyEvent;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public abstract class BaseModularCardPresenter<THolder extends BaseCardPresenter.ViewHolder, TItem>
        extends BaseCardPresenter<THolder, TItem> {

    protected final Translator translator = Components.get(Translator.class);
    protected final TemplateHierarchy templateHierarchy = Components.get(TemplateHierarchy.class);

    public BaseModularCardPresenter(Context context) {
        super(context);
    }

    /**
     * Final so that subclasses cannot override it; the plain path only registers the base
     * listeners, and card content is drawn only when a caller uses the module overload.
     */
    @Override
    public final void onBindHolder(THolder holder, TItem item) {
       super.onBindHolder(holder, item);
    }

    /**
     * Subclasses override this overload; calling super here registers the playback and parental
     * listeners for the holder.
     */
    public void onBindHolder(ModuleData moduleData, THolder holder, TItem item) {
        super.onBindHolder(holder, item);
    }

    @Override
    public final void onBindHolder(THolder holder, TItem item, List payloads) {
        super.onBindHolder(holder, item, payloads);
    }

    public final void onBindHolder(ModuleData moduleData, THolder holder, TItem item, List payloads) {
        super.onBindHolder(holder, item, payloads);
    }

    @Override
    public final void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);
    }

    public void onUnbindHolder(ModuleData moduleData, THolder holder) {
        super.onUnbindHolder(holder);
    }

    public void onDefaultState(ModuleData moduleData, THolder holder, TItem item) {
        super.onDefaultState(holder, item);
    }

    public void onFocusedState(ModuleData moduleData, THolder holder, TItem item) {
        super.onFocusedState(holder, item);
    }

    @Override
    public final void onClicked(THolder holder, TItem item) {
        super.onClicked(holder, item);
    }

    /**
     * Reports the selection and returns false, leaving subclasses to return true when they handle
     * the click.
     */
    public boolean onClicked(ModuleData moduleData, THolder holder, TItem item) {
        reportClickEvent(moduleData, holder, item);
        return false;
    }

    public boolean onKeyEvent(ModuleData moduleData, THolder holder, TItem item, KeyEvent event) {
        return super.onKeyEvent(holder, item, event);
    }

    /**
     * Ignores the module and delegates to the plain long-click handler.
     */
    public final boolean onLongClicked(ModuleData moduleData, THolder holder, TItem item) {
        return onLongClicked(holder, item);
    }

    /**
     * Dereferences the module config and the template lookup directly, so both must be present;
     * the item id comes from getItemId, which subclasses may override.
     */
    protected void reportClickEvent(ModuleData moduleData, THolder holder, TItem item) {
        UILog.logRailSelectionEvent(templateHierarchy.getTemplateByName(moduleData.getModuleConfig().getParent()).getId(),
                moduleData.getModuleConfig().getId(), getItemId(holder, item));
    }
}
