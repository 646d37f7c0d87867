package dorsafen.otv.sdk.utility;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A simple class being used to implement reference counter to manage the lifecycle of a class.
 */
public class ReferenceCount<T> {
    /**
     * The count starts at 1, so whoever creates the object already holds one reference.
     */
    private final AtomicInteger mRefCount = new AtomicInteger(1);

    /**
     * The managed object.
     */
    protected final T mRefObject;

    /**
     * Constructor   .
     *
     * @param refObject managed object
     */
    public ReferenceCount(T refObject) {
        mRefObject = refObject;
    }

    /**
     * Add a reference count.
     */
    public void incRef() {
        mRefCount.incrementAndGet();
    }

    /**
     * Remove a reference count, call resetRefObject() when count reaches zero.
     */
    public void decRef() {
        // nothing to do if refcount is already zero
        if (getRefCount() == 0) {
            return;
        }

        // Remove a reference count, reset refObject when refCount is zero
        if (mRefCount.decrementAndGet() == 0) {
            // Runs exactly once, on the call that takes the count from 1 to 0.
            resetRefObject();
        }
    }

    /**
     * @return The managed object
     */
    public T get() {
        return mRefObject;
    }

    /**
     * @return reference count
     */
    public int getRefCount() {
        return mRefCount.get();
    }

    /*
     * This is a dummy definition. If any of the subclass introduces a brand-new resource, the
     * function shall be redefined in the subclass to de-register the new resource.
     */
    protected void resetRefObject() {
    }
}
