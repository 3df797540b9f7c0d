// Stand-in for the Hyphenate chat demo's PermissionsResultAction: only the members this app calls.
package com.hyphenate.chatuidemo.runtimepermissions;

/**
 * Told once whether all requested permissions are granted, or which one was denied.
 */
public abstract class PermissionsResultAction {

    public PermissionsResultAction() {
    }

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
