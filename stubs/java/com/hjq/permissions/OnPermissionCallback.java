// Stand-in for the XXPermissions library, which no registry serves: the answer to a request.
package com.hjq.permissions;

import java.util.List;

/**
 * The answer to XXPermissions.request, on the main thread. onGranted gets the granted
 * permissions (all = every one asked for); onDenied gets the denied ones (never = the system
 * will not ask again for at least one of them). A partial grant calls both.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
