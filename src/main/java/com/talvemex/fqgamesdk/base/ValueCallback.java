/*
 * Callback that receives a single value of type T.
 */
package com.talvemex.fqgamesdk.base;

public interface ValueCallback<T> {
    void accept(T value);
}
