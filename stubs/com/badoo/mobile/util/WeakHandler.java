// Stand-in for com.badoo.mobile.util.WeakHandler (android-weak-handler), written from its callers.
package com.badoo.mobile.util;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Handler of the current thread's looper whose queue holds posted runnables only weakly. The
 * runnables themselves are kept by this WeakHandler until they run or are removed, so they live
 * as long as their owner keeps the WeakHandler, and a pending message never keeps the owner alive.
 */
public class WeakHandler {

    private final Handler handler = new Handler();

    // Posted and not yet run or removed; guarded by itself.
    private final List<WeakRunnable> pending = new ArrayList<>();

    public WeakHandler() {
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    /**
     * Removes every pending post of r.
     */
    public final void removeCallbacks(Runnable r) {
        // The badoo class removes only one pending post per call; this loop removes them all.
        synchronized (pending) {
            Iterator<WeakRunnable> it = pending.iterator();
            while (it.hasNext()) {
                WeakRunnable w = it.next();
                if (w.runnable == r) {
                    it.remove();
                    handler.removeCallbacks(w.queued);
                }
            }
        }
    }

    private Runnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        WeakRunnable w = new WeakRunnable(r);
        synchronized (pending) {
            pending.add(w);
        }
        return w.queued;
    }

    /**
     * Holds the posted runnable strongly; the queue only sees {@link #queued}, which reaches this
     * entry, and through it the WeakHandler and the runnable, by a weak reference.
     */
    private final class WeakRunnable {
        final Runnable runnable;
        final Runnable queued;

        WeakRunnable(Runnable runnable) {
            this.runnable = runnable;
            this.queued = new QueuedRunnable(this);
        }

        void done() {
            synchronized (pending) {
                pending.remove(this);
            }
        }
    }

    private static final class QueuedRunnable implements Runnable {
        private final WeakReference<WeakRunnable> ref;

        QueuedRunnable(WeakRunnable w) {
            this.ref = new WeakReference<>(w);
        }

        @Override
        public void run() {
            WeakRunnable w = ref.get();
            if (w == null) {
                return;
            }
            // Dropped before running, so a runnable that posts itself again stays pending.
            w.done();
            w.runnable.run();
        }
    }
}
