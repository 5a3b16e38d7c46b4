/*
 * Shared extra key and request code linking NXPermission and NXActivity.
 */
package com.evtaza.internal.core.permission;

public interface NXFlag {
    String FLAG_PERMISSION = "permission";
    int FLAG_REQUEST_CODE = 10000;
}
