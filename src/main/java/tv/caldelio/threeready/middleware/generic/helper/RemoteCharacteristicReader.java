/*
 * Turns Android's callback-driven GATT read into a blocking future for one characteristic. The
 * callbacks chain on the GATT thread: a successful connect starts service discovery, and discovery
 * starts a read of the characteristic and service the subclass names. The read value is decoded by
 * onResult, stored, and published by running the FutureTask, whose Callable is this object. Any
 * failure status or exception cancels the task instead, and get waits up to five seconds,
 * rethrowing the cancellation with the stored error as cause. A FutureTask completes only once, so
 * one instance serves a single read.
 */
package tv.caldelio.threeready.middleware.generic.helper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

public abstract class RemoteCharacteristicReader<T> extends BluetoothGattCallback implements Callable<T> {

    static final String TAG = LogTag.makeTag(RemoteCharacteristicReader.class);

    /**
     * 5000 ms, covering the whole connect, discover and read chain, counted from the call to get.
     */
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(5L); // 5 second timeout.

    // Task is completed by the GATT callback thread and run completely on that thread
    private final FutureTask<T> task = new FutureTask<>(this);
    // Hold "error" and "result" as volatile, just to be good citizens w.r.t. any memory barriers.
    private volatile Exception error = null;
    /**
     * Written on the GATT thread before task.run, so call, which runs on that same thread, returns
     * the decoded value.
     */
    private volatile T result = null;

    protected abstract T onResult(BluetoothGattCharacteristic characteristic);

    protected abstract UUID getCharacteristicToRead();

    protected abstract UUID getServiceToRead();

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.v(TAG, "GATT.onConnectionStateChange(status: " + status + ", newState: " + newState + ")");
        super.onConnectionStateChange(gatt, status, newState);

        // A non-success status on any state change, including a failed connect, ends the read. A
        // successful change to any state other than connected, such as disconnecting, is ignored.
        if (gatt == null || status != BluetoothGatt.GATT_SUCCESS) {
            onError(new IllegalStateException("GATT operation failed, status: " + status));
            return;
        }

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            try {
                gatt.discoverServices();
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.v(TAG, "GATT.onServicesDiscovered(status: " + status + ")");
        super.onServicesDiscovered(gatt, status);

        if (gatt == null || status != BluetoothGatt.GATT_SUCCESS) {
            onError(new IllegalStateException("GATT operation failed, status: " + status));
            return;
        }

        try {
            final BluetoothGattService service = gatt.getService(getServiceToRead());
            // If the device lacks the service, getService returns null and this line throws
            // NullPointerException. The catch routes it to onError like any other failure.
            final BluetoothGattCharacteristic characteristic = service.getCharacteristic(getCharacteristicToRead());

            gatt.readCharacteristic(characteristic);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.v(TAG, "GATT.onCharacteristicRead(status: " + status + ", characteristic: " + characteristic + ")");
        super.onCharacteristicRead(gatt, characteristic, status);

        if (gatt == null || status != BluetoothGatt.GATT_SUCCESS) {
            onError(new IllegalStateException("GATT operation failed, status: " + status));
            return;
        }
        try {
            this.result = onResult(characteristic);
            // Running the task invokes call and completes the future with result, waking the
            // thread blocked in get. If onError has already cancelled the task, run does nothing.
            this.task.run();
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * Returns the read result to the future task.
     */
    @Override
    public T call() {
        Log.v(TAG, "GATT.call(result: " + this.result + ")");
        return this.result;
    }

    /**
     * The error is stored before cancel so get can read it once woken. Cancelling after the task
     * has run has no effect, so a late error cannot replace a delivered result.
     */
    protected void onError(Exception e) {
        Log.v(TAG, "GATT.onError(error: " + e + ")");
        this.error = e;
        this.task.cancel(true);
    }

    /**
     * Returns the decoded value, or throws TimeoutException if nothing completes or cancels the
     * task within five seconds. After an error it rethrows the CancellationException with the
     * stored error attached as cause. If the cancel came from elsewhere, error is null and no
     * cause is added.
     */
    public T get() throws InterruptedException, ExecutionException, TimeoutException {
        try {
            return this.task.get(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (CancellationException e) {
            if (this.error != null) {
                e.initCause(this.error);
            }
            throw e;
        }
    }
}
