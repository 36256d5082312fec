/*
 * Single-method callback through which queued queries hand back results of type T.
 */
package com.aldenex.remote.multivv.data;

public interface ResultCallback<T> {
    void onResult(T result);

}
