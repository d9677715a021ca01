/*
 * Preview and save screen for PictureHolder.resultBitmap; it closes at once when that bitmap is
 * null. Each button, on first use, asks for the storage permission, records itself in
 * pendingButton and shows an ad. onAdClosed then starts saveInBackground, which writes the file on
 * a worker thread and, back on the UI thread, either finishes with RESULT_OK or shares the file,
 * depending on pendingButton. Once savedPath is set, later taps skip saving: the save button just
 * finishes, the other shares the stored file.
 */
package pictrue.qokghi.editor.activty;

import static pictrue.qokghi.editor.ViewIds.AD_CONTAINER;
import static pictrue.qokghi.editor.ViewIds.BTN_SAVE;
import static pictrue.qokghi.editor.ViewIds.BTN_SAVE_ALT;
import static pictrue.qokghi.editor.ViewIds.PREVIEW_IMAGE;
import static pictrue.qokghi.editor.ViewIds.TOP_BAR;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.Objects;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.base.BaseActivity;
import pictrue.qokghi.editor.util.BitmapSaver;
import pictrue.qokghi.editor.util.FileHelper;
import pictrue.qokghi.editor.util.PermissionHelper;
import pictrue.qokghi.editor.util.PictureHolder;

/**
 * 保存页面。
 */
public final class PsSaveActivity extends AdBaseActivity {


    /**
     * Path of the written file; null until the first save, and the buttons test it to avoid saving
     * twice.
     */
    private String savedPath;
    /**
     * Button whose permission grant led to the current save; compared in saveInBackground and
     * reset after each save.
     */
    private View pendingButton;

    private HashMap _$_findViewCache;

    /**
     * 在后台保存图片，完成后按触发保存的按钮处理结果。
     */
    private final void saveInBackground() {
        showLoadingNotCancelable("");
        // Kotlin's thread helper: started at once, not a daemon, with no class loader or name, and
        // priority -1, which leaves the default priority.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                PsSaveActivity activity = PsSaveActivity.this;
                // Written on the worker thread; the UI-thread block posted next reads it only
                // after this assignment.
                savedPath = BitmapSaver.saveBitmap(activity, PictureHolder.resultBitmap);
                PsSaveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        PsSaveActivity.dismissLoading(PsSaveActivity.this);
                        // Only the save button finishes the screen; any other pending value, null
                        // included, falls to the share branch.
                        if (Objects.equals(PsSaveActivity.getPendingButton(PsSaveActivity.this), (QMUIAlphaTextView) PsSaveActivity.this.getCachedView(BTN_SAVE))) {
                            Toast.makeText(PsSaveActivity.getHostContext(PsSaveActivity.this), "保存成功", Toast.LENGTH_SHORT).show();
                            PsSaveActivity.this.setResult(RESULT_OK);
                            PsSaveActivity.this.finish();
                        } else {
                            PsSaveActivity activity = PsSaveActivity.this;
                            FileHelper.shareFile(activity, PsSaveActivity.getSavedPath(activity));
                        }
                        // Reset after each save; the next permission grant sets it again before
                        // its ad is shown.
                        pendingButton = null;
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_save;
    }

    @Override
    protected void initView() {
        int topBarId = TOP_BAR;
        ((QMUITopBarLayout) getCachedView(topBarId)).setTitle("保存");
        ((QMUITopBarLayout) getCachedView(topBarId)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsSaveActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) getCachedView(topBarId))
                .addRightImageButton(R.mipmap.ic_save_home, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Home returns RESULT_OK without saving, which the mosaic screen also
                        // takes as its cue to close.
                        PsSaveActivity.this.setResult(RESULT_OK);
                        PsSaveActivity.this.finish();
                    }
                });
        // The top-bar buttons are wired before this check so the screen can still be left, but the
        // preview and both action buttons need a result bitmap.
        if (PictureHolder.resultBitmap == null) {
            finish();
            return;
        }
        ((ImageView) getCachedView(PREVIEW_IMAGE)).setImageBitmap(PictureHolder.resultBitmap);
        ((QMUIAlphaTextView) getCachedView(BTN_SAVE)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CharSequence sequence = getSavedPath(PsSaveActivity.this);
                boolean z;
                // z is true when nothing has been saved yet, i.e. savedPath is null or has length
                // zero.
                if (sequence != null && sequence.length() != 0) {
                    z = false;
                } else {
                    z = true;
                }
                if (!z) {
                    PsSaveActivity.this.setResult(RESULT_OK);
                    PsSaveActivity.this.finish();
                } else {
                    // The pending button is recorded only once permission is granted, right before
                    // the ad that leads to the save.
                    PermissionHelper.requestPermission(PsSaveActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            PsSaveActivity.setPendingButton(PsSaveActivity.this, (QMUIAlphaTextView) PsSaveActivity.this.getCachedView(BTN_SAVE));
                            PsSaveActivity.onPermissionGranted(PsSaveActivity.this);
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            }
        });
        ((QMUIAlphaTextView) getCachedView(BTN_SAVE_ALT)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CharSequence sequence = getSavedPath(PsSaveActivity.this);
                boolean z;
                if (sequence != null && sequence.length() != 0) {
                    z = false;
                } else {
                    z = true;
                }
                // With no file yet, this button saves first and saveInBackground then shares; with
                // a saved file it shares at once.
                if (z) {
                    PermissionHelper.requestPermission(PsSaveActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            PsSaveActivity.setPendingButton(PsSaveActivity.this, (QMUIAlphaTextView) PsSaveActivity.this.getCachedView(BTN_SAVE_ALT));
                            PsSaveActivity.onPermissionGranted(PsSaveActivity.this);
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                } else {
                    PsSaveActivity activity = PsSaveActivity.this;
                    FileHelper.shareFile(activity, PsSaveActivity.getSavedPath(activity));
                }
            }
        });
        showBannerAd((FrameLayout) getCachedView(AD_CONTAINER));
    }

    @Override
    protected void onAdClosed() {
        // Runs after the ad that a button's permission grant shows; the save is posted, and
        // pendingButton tells what to do once it is written.
        super.onAdClosed();
        ((QMUITopBarLayout) getCachedView(TOP_BAR)).post(new Runnable() {
            @Override
            public final void run() {
                // startSave goes straight to saveInBackground, which shows its own loading dialog.
                PsSaveActivity.startSave(PsSaveActivity.this);
            }
        });
    }

    /**
     * Returns the inherited activity field, used as the Toast context.
     */
    public static final BaseActivity getHostContext(PsSaveActivity activity) {
        return activity.activity;
    }

    /**
     * Static accessors through which the anonymous listeners read and write this activity's
     * private state.
     */
    public static final View getPendingButton(PsSaveActivity activity) {
        return activity.pendingButton;
    }

    public static final String getSavedPath(PsSaveActivity activity) {
        return activity.savedPath;
    }

    public static final void dismissLoading(PsSaveActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static final void startSave(PsSaveActivity activity) {
        activity.saveInBackground();
    }

    public static final void setPendingButton(PsSaveActivity activity, View button) {
        activity.pendingButton = button;
    }

    public static final void setSavedPath(PsSaveActivity activity, String path) {
        activity.savedPath = path;
    }

    public static final void onPermissionGranted(PsSaveActivity activity) {
        activity.showAd();
    }

    /**
     * Same id-keyed lazy view cache as the mosaic screen; a view that is not found is looked up
     * again on every call.
     */
    public View getCachedView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }
        return view;
    }
}
