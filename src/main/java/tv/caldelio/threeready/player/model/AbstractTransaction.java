/*
 * Links a playback command that starts asynchronously to its later outcome. run calls begin to get
 * a command id and stores the transaction in a fixed registry slot. It then posts either an
 * immediate commit (id ≤ 0) or a 20-second timeout. A later commit or rollBack for that id takes
 * the transaction out of the registry and posts the outcome to the main looper, so subclass commit
 * and rollback run on the main thread. If nothing arrives in time, the timeout clears the slot and
 * rolls back with TimedOut.
 */
package tv.caldelio.threeready.player.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicReferenceArray;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.contract.FailureReason;

/**
 * Implements a playback transaction `run` function which should be used as an helper for a
 * transactional playback commands.
 */
public abstract class AbstractTransaction implements Transaction, Runnable {

    static final String TAG = LogTag.makeTag(AbstractTransaction.class);

    static final int MESSAGE_COMMIT = 0x01;

    static final int MESSAGE_ROLLBACK = 0x02;

    static final int MESSAGE_TIMEOUT = 0x03;

    /**
     * Milliseconds before an unanswered transaction is rolled back as TimedOut.
     */
    private static final long TRANSACTION_TIMEOUT = 20000;

    /**
     * A power of two, so cid & (REGISTRY_SIZE - 1) maps ids onto 1024 slots; ids 5 and 1029 share
     * slot 5, and the later one replaces the earlier.
     */
    private static final int REGISTRY_SIZE = 0x0400;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper(),new InternalCallback());

    private static final AtomicReferenceArray<AbstractTransaction> REGISTRY = new AtomicReferenceArray<>(REGISTRY_SIZE);

    public static Transaction obtain(long cid) {
        // Empties the slot while reading it, so each registered transaction is handed out at most
        // once.
        return REGISTRY.getAndSet((int) cid & (REGISTRY_SIZE - 1), null);
    }

    public static void commit(long cid, PlaybackDetails details) {
        Transaction tx = obtain(cid);
        if(tx != null) {
            tx.onCommit(details);
        }
    }

    public static void rollBack(long cid, PlaybackDetails details, FailureReason reason) {
        Transaction tx = obtain(cid);
        if(tx != null) {
            tx.onRollback(reason, details);
        }
    }

    protected long cid;

    PlaybackDetails details;
    FailureReason reason;

    @Override
    public void run() {
        try {

            cid = begin();
            // Registered before the timeout is posted, so a completion arriving right after begin
            // can already find it.
            AbstractTransaction old = REGISTRY.getAndSet((int) cid & (REGISTRY_SIZE - 1), this);
            if(old != null) {
                Log.d(TAG, "Discarded old transaction ["+old.cid+"]");
            }

            // A non-positive id is committed at once with no details and never gets a timeout.
            if(cid <= 0) {
                Message message = mainHandler.obtainMessage(MESSAGE_COMMIT);
                message.obj = this;
                mainHandler.sendMessage(message);
            } else {
                Message message = mainHandler.obtainMessage(MESSAGE_TIMEOUT);
                message.obj = this;
                mainHandler.sendMessageDelayed(message, TRANSACTION_TIMEOUT);
            }

        } catch(Exception e) {
            Log.e(TAG, "Failed to begin playback transaction", e);
        }
    }

    @Override
    public void onCommit(PlaybackDetails details) {
        // Matches by object, so only this transaction's pending timeout is dropped.
        mainHandler.removeMessages(MESSAGE_TIMEOUT, this);

        this.details = details;

        Message message = mainHandler.obtainMessage(MESSAGE_COMMIT);
        message.obj = this;
        mainHandler.sendMessage(message);
    }

    @Override
    public void onRollback(FailureReason reason, PlaybackDetails details) {
        mainHandler.removeMessages(MESSAGE_TIMEOUT, this);

        this.details = details;
        this.reason = reason;

        Message message = mainHandler.obtainMessage(MESSAGE_ROLLBACK);
        message.obj = this;
        mainHandler.sendMessage(message);
    }

    protected abstract long begin();

    protected abstract void commit(PlaybackDetails details);

    protected abstract void rollback(FailureReason reason, PlaybackDetails details);

    static final class InternalCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_ROLLBACK:
                    try {
                        AbstractTransaction tx = (AbstractTransaction) msg.obj;
                        tx.rollback(tx.reason, tx.details);
                    } catch(Exception e) {
                        Log.e(TAG, "Failed to rollback transaction", e);
                    }
                    return true;
                case MESSAGE_TIMEOUT:
                    try {
                        AbstractTransaction tx = (AbstractTransaction)msg.obj;
                        // compareAndSet clears the slot only if it still holds this transaction,
                        // leaving any newer one in place.
                        REGISTRY.compareAndSet((int) tx.cid & (REGISTRY_SIZE - 1), tx, null);
                        tx.rollback(FailureReason.TimedOut, null);
                    } catch(Exception e) {
                        Log.e(TAG, "Failed to rollback transaction", e);
                    }
                    return true;
                case MESSAGE_COMMIT:
                    try {
                        AbstractTransaction tx = (AbstractTransaction) msg.obj;
                        tx.commit(tx.details);
                    } catch(Exception e) {
                        Log.e(TAG, "Failed to commit transaction", e);
                    }
                    return true;
            }
            return false;
        }
    }
}
