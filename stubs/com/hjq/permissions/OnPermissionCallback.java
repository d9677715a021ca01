package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in (see XXPermissions): the answer to a permission request.
 * onGranted(granted, all): the permissions granted, and whether that is all of them;
 * onDenied(denied, never): the permissions refused, and whether one of them may no longer be
 * asked for.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> granted, boolean all);

    void onDenied(List<String> denied, boolean never);
}
