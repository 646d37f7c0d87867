package tv.caldelio.threeready.ui.generic.presenter;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;

/**
 * A presenter selector which uses interfaces to map an item to a presenter.
 *
 */
public class InterfacePresenterSelector extends PresenterSelector {
    private static final String TAG = LogTag.makeTag(InterfacePresenterSelector.class);

    private final List<Presenter> presenters = new ArrayList<>();
    /**
     * Values are either a Presenter or a PresenterSelector; keys are classes or interfaces, and
     * lookups later add concrete item classes as cache keys.
     */
    private final HashMap<Class<?>, Object> classMap = new HashMap<>();

    /**
     * Each presenter is listed once in presenters even when mapped to several classes.
     */
    public InterfacePresenterSelector addClassPresenter(Class<?> itemClass, Presenter presenter) {
        classMap.put(itemClass, presenter);
        if(!presenters.contains(presenter)) {
            presenters.add(presenter);
        }
        return this;
    }

    /**
     * The selector's presenters are added now, so presenters it adds later are not listed.
     */
    public InterfacePresenterSelector addClassPresenterSelector(Class<?> itemClass, PresenterSelector presenterSelector) {
        classMap.put(itemClass, presenterSelector);

        // Update presenter list.
        for(Presenter presenter : presenterSelector.getPresenters()) {
            if(!presenters.contains(presenter)) {
                presenters.add(presenter);
            }
        }

        return this;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Null items have no presenter.
        if(item == null) {
            return null;
        }

        Class<?> itemClass = item.getClass();

        // Check if instance of is matching.
        Object presenterOrSelector = classMap.get(itemClass);

        // If it is registered just return it.
        // NOTE: this is a fast path but if more than one interface
        // matches for the same regarding class then only the
        // cached one will be used.
        if(presenterOrSelector != null) {
            // A cached selector is asked again for each item, so its choice can vary per item.
            if (presenterOrSelector instanceof PresenterSelector) {
                return ((PresenterSelector) presenterOrSelector).getPresenter(item);
            }

            return (Presenter) presenterOrSelector;
        }

        // Add currentClass and parent class to stack.
        List<Class<?>> classFifoStack = new ArrayList<>();
        // Collects the class and all superclasses up to Object, nearest first.
        Class<?> currentClass = itemClass;
        do {
            classFifoStack.add(currentClass);
            currentClass = currentClass.getSuperclass();
        } while (currentClass != null);

        // Breadth-first walk over the interfaces of each class.
        int currentClassIndex = 0;
        // The list grows while it is walked, so super-interfaces of interfaces are added too; an
        // interface reached by two paths appears twice but only the first match counts.
        do {
            // Add the interfaces to the fifo stack.
            if (classFifoStack.get(currentClassIndex) != null) {
                classFifoStack.addAll(Arrays.asList(classFifoStack.get(currentClassIndex).getInterfaces()));
            }
            currentClassIndex++;
        } while (classFifoStack.size() > currentClassIndex);

        // The first mapped type in nearest-first order wins.
        for (Class<?> clazz : classFifoStack) {
            presenterOrSelector = classMap.get(clazz);
            if (presenterOrSelector == null) {
                continue;
            }

            if (presenterOrSelector instanceof PresenterSelector) {
                Presenter presenter = ((PresenterSelector) presenterOrSelector).getPresenter(item);
                if (presenter != null) {
                    // Some presenter selectors might return null.
                    // Notice that we put the Selector in the map, so the
                    // fast path delegates to it next time.
                    classMap.put(itemClass, presenterOrSelector);
                    return presenter;
                }
            } else {
                // cache the result for faster (fast path) access next time.
                classMap.put(itemClass, presenterOrSelector);
                return (Presenter) presenterOrSelector;
            }
        }

        // Reached only when no type matched or every matched selector returned null.
        return null;
    }

    @Override
    public Presenter[] getPresenters() {
        return presenters.toArray(new Presenter[presenters.size()]);
    }
}
