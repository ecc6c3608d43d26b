/*
 * Callback for a permission request: permissionGranted, or permissionDenied with a list of
 * permission strings.
 */
package com.edu.parent.view.viewinterface;

import java.util.List;

public interface PermissionListener {
    void permissionGranted();
    void permissionDenied(List<String> permissionList);
}
