/*
 * Receives a request's outcome: granted names, or the refused ones.
 */
package com.evtaza.internal.core.permission;

public interface NXCallback {
    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
