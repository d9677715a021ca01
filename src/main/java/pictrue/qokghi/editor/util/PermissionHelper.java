package pictrue.qokghi.editor.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import g.b.a.d_2;
import g.b.a.j_2;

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
        j_2.m(activity).g(permissions).h(new d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
                Toast.makeText(activity, "未获得所需权限", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
