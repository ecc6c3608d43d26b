/*
 * Callback that reports a runtime permission request either as granted or as denied, with the
 * names of the denied permissions.
 */
package com.edu.viewlibrary.base;

import java.util.List;

public interface PermissionListener {

    /**
     * 应用程序申请运行时权限统一回调接口
     */

    void permissionGranted();

    void permissionDenied(List<String> deniedPermissions);

}
