/*
 * Wraps XXPermissions so that callers get one callback, which runs only when every requested
 * permission is granted; a denial shows a short toast instead.
 */
package pictrue.qokghi.editor.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * Asks for permissions; the callback runs only when all of them are granted.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // With all false, some permissions were refused, so the caller's action is not
                // started.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // The same toast shows whether or not a permission was refused for good; never is
                // not read.
                Toast.makeText(activity, "未获得所需权限", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
