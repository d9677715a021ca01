/*
 * The permission requests go through the activity's own result registry, with a fresh key per
 * request taken from NEXT_KEY. Ordinary permissions are asked for first; from Android 11 the
 * all-files settings page follows, and the callback is told only after both steps.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the permission library (not served by the registry), a small working replacement:
 * with(activity).permission(permissions).request(callback) checks and, where needed, asks the
 * system for the permissions (all-files access through its settings page) and reports to the
 * callback; isGranted(context, permissions) tells whether all are granted;
 * startPermissionActivity(activity, permissions) opens the settings page with request code 1025;
 * setCheckMode(true) makes a request for a permission the manifest does not declare an error.
 */
public final class XXPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private static boolean checkMode;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static void setCheckMode(boolean check) {
        checkMode = check;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (checkMode) {
            checkDeclared();
        }
        List<String> missing = denied(activity, permissions);
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        boolean wantsAllFiles = missing.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        boolean allFiles = wantsAllFiles && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (wantsAllFiles && !allFiles) {
            // before Android 11 all-files access is asked for as the two storage permissions
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ComponentActivity owner = (ComponentActivity) activity;
        String key = "permissions#" + NEXT_KEY.getAndIncrement();
        Runnable report = () -> report(callback);
        Runnable askAllFiles = () -> {
            if (!allFiles) {
                report.run();
                return;
            }
            ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = owner.getActivityResultRegistry().register(key + "/files",
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher[0].unregister();
                        report.run();
                    });
            launcher[0].launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        };
        if (missing.isEmpty()) {
            askAllFiles.run();
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = owner.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    askAllFiles.run();
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /** tells the callback what was granted and what was refused after the system's answer */
    private void report(OnPermissionCallback callback) {
        List<String> refused = denied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(refused);
        if (refused.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean never = false;
        for (String permission : refused) {
            if (!isAllFiles(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
            }
        }
        callback.onDenied(refused, never);
    }

    private void checkDeclared() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            List<String> declared = info.requestedPermissions == null
                    ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
            for (String permission : permissions) {
                if (!declared.contains(permission)) {
                    throw new IllegalStateException(permission + " is not declared in the manifest");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void startPermissionActivity(Activity activity, String... names) {
        boolean allFiles = Arrays.asList(names).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        Intent intent = new Intent(allFiles ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1025);
    }

    public static boolean isGranted(Context context, String... names) {
        return denied(context, Arrays.asList(names)).isEmpty();
    }

    private static boolean isAllFiles(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private static List<String> denied(Context context, List<String> names) {
        List<String> denied = new ArrayList<>();
        for (String permission : names) {
            boolean granted;
            if (isAllFiles(permission)) {
                granted = Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            } else if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                // before Android 11 all-files access is the two storage permissions
                granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
