/*
 * Callback with no arguments and no result, invoked via run.
 */
package com.talvemex.fqgamesdk.base;

public interface VoidCallback {
    void run();
}
