/*
 * Per-permission callback: each name is reported as granted or denied.
 */
package com.evtaza.internal.core.permission;

public interface PermissionListener {

    void onGranted(String permission);

    void onDenied(String permission);

}
