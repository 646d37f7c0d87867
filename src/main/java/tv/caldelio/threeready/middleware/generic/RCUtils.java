/*
 * Reads version strings from a Bluetooth remote control over GATT, blocking the calling thread
 * until the value arrives. Each read method builds a RemoteCharacteristicReader that names the
 * device information service, the characteristic to fetch and how to decode it. It then hands that
 * reader to readSync, which opens the connection with the reader as callback, waits on its future
 * and tears the connection down afterwards.
 */
package tv.caldelio.threeready.middleware.generic;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.middleware.generic.helper.RemoteCharacteristicReader;

public class RCUtils {

    static final String TAG = LogTag.makeTag(RCUtils.class);

    /**
     * Full 128-bit forms of the characteristics and the service the readers look up. The service
     * must contain the chosen characteristic, or the reader reports an error and readSync throws.
     */
    static final UUID GATT_FIRMWARE_VERSION_CHARACTERISTIC_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    static final UUID GATT_SOFTWARE_VERSION_CHARACTERISTIC_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    static final UUID GATT_DEV_INFORMATION_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * Blocks the calling thread for up to the reader's five-second timeout. Passing false for
     * autoConnect makes a direct connection attempt instead of waiting for the device to appear.
     */
    private static <T> T readSync(final Context ctx, final BluetoothDevice device, final RemoteCharacteristicReader<T> delegate) throws InterruptedException, ExecutionException, TimeoutException {
        final long nanoTime = System.nanoTime();

        BluetoothGatt gatt = null;
        try {
            gatt = device.connectGatt(ctx, false, delegate);
            T result = delegate.get();

            // nanoDeltaMillis turns the nanoTime taken on entry into elapsed milliseconds, so the
            // logged figure covers connection, discovery and read together.
            Log.d(TAG, "Read RCU characteristic in [" + TimeUtils.nanoDeltaMillis(nanoTime) + "] ms");
            return result;
        } finally {
            // The finally block runs on success, timeout, interruption and the
            // CancellationException a reader error produces, so the link is disconnected and
            // released in each case. A null return from connectGatt leaves nothing to close.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }
    }

    private static String readRemoteFirmwareVersion(final Context ctx, final BluetoothDevice device) throws InterruptedException, ExecutionException, TimeoutException {
        return readSync(ctx, device, new RemoteCharacteristicReader<String>() {
            @Override
            protected UUID getCharacteristicToRead() {
                return GATT_FIRMWARE_VERSION_CHARACTERISTIC_UUID;
            }

            @Override
            protected UUID getServiceToRead() {
                return GATT_DEV_INFORMATION_SERVICE_UUID;
            }

            @Override
            protected String onResult(BluetoothGattCharacteristic characteristic) {
                // getStringValue(0) decodes the characteristic's bytes from offset 0 as a string.
                return characteristic.getStringValue(0);
            }
        });
    }

    private static String readRemoteSoftwareVersion(final Context ctx, final BluetoothDevice device) throws InterruptedException, ExecutionException, TimeoutException {
        return readSync(ctx, device, new RemoteCharacteristicReader<String>() {
            @Override
            protected String onResult(BluetoothGattCharacteristic characteristic) {
                return characteristic.getStringValue(0);
            }

            @Override
            protected UUID getCharacteristicToRead() {
                return GATT_SOFTWARE_VERSION_CHARACTERISTIC_UUID;
            }

            @Override
            protected UUID getServiceToRead() {
                return GATT_DEV_INFORMATION_SERVICE_UUID;
            }
        });
    }
}
