/*
 * Sets up process-wide state when the application starts. It installs MultiDex, keeps a static
 * reference to itself, and starts permission checking, the LitePal database, swipe-back tracking,
 * the app initializer, the image editor context and the analytics SDK. It also builds the public
 * folder where pictures are saved.
 */
package pictrue.qokghi.editor;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import com.hjq.permissions.XXPermissions;
import com.zero.magicshow.common.MagicParams;

import org.litepal.LitePal;

import pictrue.qokghi.editor.ad.AdConfig;
import pictrue.qokghi.editor.util.Initializer;

public class App extends Application {
    private static App instance;

    public String getSavePath(){
        // The path is the public Pictures directory plus the app name. createFolder runs on every
        // call, and its result is only printed.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/"+getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public static App getContext(){
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        XXPermissions.setCheckMode(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        Initializer.init(this);
        MagicParams.context = this;
        UMConfigure.preInit(this,AdConfig.umengAppKey,getString(R.string.channel));
    }
}
