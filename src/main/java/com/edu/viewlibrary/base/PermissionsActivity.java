package com.edu.viewlibrary.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for runtime permissions: requestPermissions(String[], PermissionListener) asks for
 * the missing ones and reports the result to the listener, like BaseFragment does for fragments.
 */
public abstract class PermissionsActivity extends AppCompatActivity {

    /**
     * Permission results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 33;
    private PermissionListener listener;

    /**
     * Already granted permissions are not asked again; when all are granted the listener hears it
     * at once.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        this.listener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                }
            }
            if (listener != null) {
                if (deniedList.isEmpty() && grantResults.length > 0) {
                    listener.permissionGranted();
                } else {
                    listener.permissionDenied(deniedList);
                }
            }
        }
    }
}
