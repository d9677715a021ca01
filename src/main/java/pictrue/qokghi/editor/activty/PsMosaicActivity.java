/*
 * Mosaic editing screen that works in one of two modes, chosen by the "Picture" extra. With a
 * non-empty extra, loadPicture loads the image with Glide into PictureHolder.pictureBitmap, and
 * the result is later sent to PsSaveActivity through resultLauncher. Without it, the screen edits
 * the bitmap already in PictureHolder.pictureBitmap in place, and closes if there is none.
 * fitMosaicToPicture sizes the MosaicView to the bitmap once the container is measured. The
 * confirm button only shows an ad; onAdClosed then builds the result from hasPicture and, in the
 * first mode, the registered launcher.
 */
package pictrue.qokghi.editor.activty;

import static pictrue.qokghi.editor.ViewIds.AD_CONTAINER;
import static pictrue.qokghi.editor.ViewIds.BTN_REDO;
import static pictrue.qokghi.editor.ViewIds.BTN_UNDO;
import static pictrue.qokghi.editor.ViewIds.FL_PICTURE;
import static pictrue.qokghi.editor.ViewIds.MOSAIC;
import static pictrue.qokghi.editor.ViewIds.SB_SIZE;
import static pictrue.qokghi.editor.ViewIds.TOP_BAR;
import static pictrue.qokghi.editor.ViewIds.TV_SIZE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.util.PictureHolder;

/**
 * 马赛克编辑页面。
 */
public final class PsMosaicActivity extends AdBaseActivity {

    /**
     * Entry point other screens use to open this one; it is built with a null marker, which only
     * selects the public constructor.
     */
    public static final Starter starter = new Starter(null);
    /**
     * True when the intent carried a non-empty "Picture" extra; set by loadPicture and read by
     * initView and onAdClosed to pick the mode.
     */
    private boolean hasPicture;
    /**
     * Registered only in picture mode, so it stays null otherwise; onAdClosed checks it for null
     * before launching.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Id-keyed cache behind getCachedView, created on first use.
     */
    private HashMap _$_findViewCache;

    /**
     * A null or zero-length extra leaves hasPicture false and skips the launcher and the load
     * entirely.
     */
    private final void loadPicture() {
        String stringExtra = this.getIntent().getStringExtra("Picture");
        boolean z = !(stringExtra == null || stringExtra.length() == 0);
        // The assignment stores the flag that initView and onAdClosed read right after this call
        // returns.
        if ((hasPicture = z)) {
            // The launcher must be registered here, during initView, before the activity is
            // started; registering later in the lifecycle throws. A RESULT_OK from the save screen
            // closes this screen too.
            resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        PsMosaicActivity.this.finish();
                    }
                }
            });
            // The dialog cannot be dismissed by the user and stays up until onResourceReady or
            // onLoadFailed closes it.
            showLoadingNotCancelable("");
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(stringExtra);
            // The loaded bitmap goes into PictureHolder rather than a view, because
            // fitMosaicToPicture and onAdClosed read it from there.
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    // On failure no bitmap is stored and fitMosaicToPicture is not called, so the
                    // MosaicView gets no image from this path while the screen stays open.
                    PsMosaicActivity.dismissLoading(PsMosaicActivity.this);
                    // The load error is shown through showWarningTip, anchored on the top bar.
                    PsMosaicActivity.showErrorOn(PsMosaicActivity.this, (QMUITopBarLayout) getCachedView(TOP_BAR), "图片错误");
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    PsMosaicActivity.dismissLoading(PsMosaicActivity.this);
                    PictureHolder.pictureBitmap = resource;
                    PsMosaicActivity.onPictureLoaded(PsMosaicActivity.this);
                }
            });
        }
    }

    /**
     * Sizes the MosaicView to the largest box with the bitmap's aspect ratio that fits inside
     * FL_PICTURE, then sets the bitmap. The work is posted to the container so that its width and
     * height are measured values rather than zero before the first layout.
     * PictureHolder.pictureBitmap must be non-null here; initView and onResourceReady, its two
     * callers, both ensure this.
     */
    private final void fitMosaicToPicture() {
        ((FrameLayout) getCachedView(FL_PICTURE)).post(new Runnable() {
            @Override
            public final void run() {
                // 按图片宽高比缩放马赛克视图，使其完整放入容器。
                ImageView view = (MosaicView) getCachedView(MOSAIC);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                Bitmap bitmap1 = PictureHolder.pictureBitmap;
                float pictureWidth = bitmap1.getWidth();
                Bitmap bitmap2 = PictureHolder.pictureBitmap;
                float pictureRatio = pictureWidth / bitmap2.getHeight();
                FrameLayout layout = (FrameLayout) getCachedView(FL_PICTURE);
                float layoutWidth = (float) layout.getWidth();
                FrameLayout layout1 = (FrameLayout) getCachedView(FL_PICTURE);
                int height;
                // Compares aspect ratios: a picture relatively wider than the container fills its
                // width, otherwise its height. E.g. a 2000x1000 picture (ratio 2.0) in a 1000x1500
                // container (ratio about 0.67) gets 1000x500; a 1000x2000 picture (ratio 0.5) in
                // the same container gets 750x1500.
                if (pictureRatio > (layoutWidth / (float) layout1.getHeight())) {
                    FrameLayout layout2 = (FrameLayout) getCachedView(FL_PICTURE);
                    layoutParams.width = layout2.getWidth();
                    FrameLayout layout3 = (FrameLayout) getCachedView(FL_PICTURE);
                    // The int cast truncates, so the scaled side can come out up to one pixel
                    // short.
                    height = (int) ((float) layout3.getWidth() / pictureRatio);
                } else {
                    FrameLayout layout2 = (FrameLayout) getCachedView(FL_PICTURE);
                    layoutParams.width = (int) ((float) layout2.getHeight() * pictureRatio);
                    FrameLayout layout3 = (FrameLayout) getCachedView(FL_PICTURE);
                    height = layout3.getHeight();
                }
                layoutParams.height = height;
                ImageView view1 = (MosaicView) getCachedView(MOSAIC);
                // Setting the params again makes the view request a new layout at the fitted size.
                view1.setLayoutParams(layoutParams);
                AppCompatImageView view2 = (MosaicView) getCachedView(MOSAIC);
                view2.setImageBitmap(PictureHolder.pictureBitmap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_mosaic;
    }

    @Override
    protected void initView() {
        int topBarId = TOP_BAR;
        ((QMUITopBarLayout) getCachedView(topBarId)).setTitle("马赛克");
        ((QMUITopBarLayout) getCachedView(topBarId))
                .addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PsMosaicActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) getCachedView(topBarId))
                .addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Confirm only starts the ad; the edited result is produced in onAdClosed
                        // once the ad ends.
                        PsMosaicActivity.this.showAd();
                    }
                });
        // loadPicture must run first: it sets hasPicture and, in picture mode, starts the
        // asynchronous load, which calls fitMosaicToPicture itself when the bitmap arrives.
        loadPicture();
        // In edit-in-place mode the bitmap must already be in PictureHolder; without one the
        // screen closes and the rest of initView is skipped, so the seek bar, undo, redo and
        // banner are never set up.
        if (!hasPicture) {
            if (PictureHolder.pictureBitmap == null) {
                finish();
                return;
            }
            fitMosaicToPicture();
        }
        ((SeekBar) getCachedView(SB_SIZE)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by 10, so progress 0 shows 10 and progress 40 shows 50;
                // onStopTrackingTouch applies the same offset.
                int textSize = progress + 10;
                TextView view = (TextView) getCachedView(TV_SIZE);
                view.setText(String.valueOf(textSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label follows every step, but the mosaic size is applied only when the drag
                // ends, reading the bar's progress again.
                MosaicView view = (MosaicView) getCachedView(MOSAIC);
                SeekBar bar = (SeekBar) getCachedView(SB_SIZE);
                view.setMosaicSize((float) (bar.getProgress() + 10));
            }
        });
        ((QMUIAlphaImageButton) getCachedView(BTN_UNDO)).setOnClickListener(new View.OnClickListener() {
            // Undo and redo act only on the MosaicView; PictureHolder is not changed until
            // onAdClosed.
            @Override
            public final void onClick(View view) {
                ((MosaicView) getCachedView(MOSAIC)).undo();
            }
        });
        ((QMUIAlphaImageButton) getCachedView(BTN_REDO)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((MosaicView) getCachedView(MOSAIC)).redo();
            }
        });
        // The banner is shown only when initView did not return early.
        showBannerAd((FrameLayout) getCachedView(AD_CONTAINER));
    }

    /**
     * Runs once the interstitial after the confirm button is over; the work is posted, so the
     * views are attached.
     */
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) getCachedView(TOP_BAR)).post(new Runnable() {
            @Override
            public final void run() {
                Bitmap imageBitmap;
                // With a loaded picture, the result is handed to the save screen; the edited
                // bitmap is used only when something is painted, otherwise the unedited one.
                if (PsMosaicActivity.getHasPicture(PsMosaicActivity.this)) {
                    MosaicView view = (MosaicView) getCachedView(MOSAIC);
                    if (view.isPainted()) {
                        MosaicView view1 = (MosaicView) getCachedView(MOSAIC);
                        imageBitmap = view1.getImageBitmap();
                    } else {
                        imageBitmap = PictureHolder.pictureBitmap;
                    }
                    // resultBitmap is what PsSaveActivity previews and saves, so it must be set
                    // before the launch.
                    PictureHolder.resultBitmap = imageBitmap;
                    ActivityResultLauncher launcher = PsMosaicActivity.getResultLauncher(PsMosaicActivity.this);
                    // hasPicture being true means loadPicture registered the launcher, so this
                    // check only guards the null it would otherwise hold.
                    if (launcher != null) {
                        launcher.launch(new Intent(PsMosaicActivity.this, PsSaveActivity.class));
                    }
                } else {
                    // In edit-in-place mode the bitmap is replaced and RESULT_OK is set only
                    // when something is painted; otherwise the screen just closes with no result.
                    MosaicView view2 = (MosaicView) getCachedView(MOSAIC);
                    if (view2.isPainted()) {
                        MosaicView view3 = (MosaicView) getCachedView(MOSAIC);
                        PictureHolder.pictureBitmap = view3.getImageBitmap();
                        PsMosaicActivity.this.setResult(RESULT_OK);
                    }
                    PsMosaicActivity.this.finish();
                }
            }
        });
    }

    /**
     * Static bridges the anonymous listeners call to reach this activity's private fields and
     * methods.
     */
    public static final boolean getHasPicture(PsMosaicActivity activity) {
        return activity.hasPicture;
    }

    public static final ActivityResultLauncher getResultLauncher(PsMosaicActivity activity) {
        return activity.resultLauncher;
    }

    public static final void dismissLoading(PsMosaicActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static final void showErrorOn(PsMosaicActivity activity, View view, String message) {
        activity.showWarningTip(view, message);
    }

    public static final void onPictureLoaded(PsMosaicActivity activity) {
        activity.fitMosaicToPicture();
    }

    /**
     * Does the same as the confirm button: shows the ad, after which onAdClosed builds the result.
     */
    public static final void confirmMosaic(PsMosaicActivity activity) {
        activity.showAd();
    }

    /**
     * Looks each view up once and caches it by id. A lookup that returns null is stored as null,
     * so it is repeated on every later call. Callers cast the result, so a view of another type
     * under that id throws ClassCastException.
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

    public static final class Starter {
        private Starter() {
        }

        public Starter(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Does nothing for a null context; otherwise starts the screen with picture under the
         * "Picture" key, where a null or empty value selects edit-in-place mode.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsMosaicActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }
}
