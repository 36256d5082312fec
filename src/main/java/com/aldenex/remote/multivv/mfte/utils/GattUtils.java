/*
 * getCharacteristic looks up a characteristic in two steps, service then characteristic. It
 * returns null when the connection or the service is missing. The queue holds deferred write
 * calls: a caller adds writes, calls execute() once, and must call next() from each write callback
 * so the queue moves forward.
 */
package com.aldenex.remote.multivv.mfte.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.LinkedList;
import java.util.UUID;

/**
 * GATT helpers for the BLE setup link. A GATT connection takes one read or write at a time, so
 * requests wait in a RequestQueue: execute() starts the first when none is running, and next(),
 * called from each GATT callback, ends the running one and starts the following.
 */
public class GattUtils {

    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    public static RequestQueue createRequestQueue() {
        return new RequestQueue();
    }

    public static class RequestQueue {
        private final LinkedList<Runnable> requests = new LinkedList<>();
        /**
         * True from the moment a request is taken until next(). While it is set, execute() starts
         * nothing, so two GATT operations from this queue never overlap.
         */
        private boolean running;

        public synchronized void addWriteCharacteristic(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            requests.add(new Runnable() {
                @Override
                public void run() {
                    // A write that the stack refuses produces no callback, so the queue moves on
                    // at once instead of waiting forever.
                    if (!gatt.writeCharacteristic(characteristic)) {
                        next();
                    }
                }
            });
        }

        public synchronized void addWriteDescriptor(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor) {
            requests.add(new Runnable() {
                @Override
                public void run() {
                    if (!gatt.writeDescriptor(descriptor)) {
                        next();
                    }
                }
            });
        }

        public synchronized void clear() {
            requests.clear();
        }

        public void execute() {
            Runnable request;
            // Only the check and the removal are locked. The request runs outside the lock, so
            // neither a GATT call nor a nested next() holds it.
            synchronized (this) {
                if (running || requests.isEmpty()) {
                    return;
                }
                running = true;
                request = requests.removeFirst();
            }
            request.run();
        }

        public void next() {
            synchronized (this) {
                running = false;
            }
            // If nothing is queued, running stays false, and the next request added needs another
            // execute() call to start.
            execute();
        }
    }
}
