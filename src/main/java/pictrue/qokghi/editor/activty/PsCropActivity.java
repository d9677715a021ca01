/*
 * Crop screen with two modes, chosen by whether the starting intent carries a non-empty "Picture"
 * string. With one, Glide loads it into ThisUtils.pictureBitmap, and confirming crops into
 * PictureHolder.resultBitmap and opens PsSaveActivity. This screen closes only if that screen
 * returns RESULT_OK. Without one, it crops the bitmap already in ThisUtils.pictureBitmap, writes
 * the crop back there and returns RESULT_OK to its caller. Confirming first shows an ad, and the
 * crop itself runs in onAdClosed.
 */
package pictrue.qokghi.editor.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.crop.CropImageView;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ViewIds;
import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.util.PictureHolder;
import pictrue.qokghi.editor.util.ThisUtils;

public final class PsCropActivity extends AdBaseActivity {

    /**
     * Set once in loadPicture and read again in initView and onAdClosed to choose between the two
     * modes.
     */
    private boolean hasPicture;
    /**
     * Stays null unless hasPicture is true, so onAdClosed can launch the save screen only in that
     * mode.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_crop;
    }

    /**
     * The private constructor makes this the only Starter, so callers start the screen through it.
     */
    public static final Starter starter = new Starter();
    private HashMap viewCache;

    public static final class Starter {
        private Starter() {
        }

        /**
         * A null context is ignored. A null or empty picture puts the screen in the shared-bitmap
         * mode instead of loading.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                // Anko builds an intent with the pair as its "Picture" extra.
                AnkoInternals.internalStartActivity(context, PsCropActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).setTitle("裁剪");
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The crop is not taken here; it waits for onAdClosed.
                showAd();
            }
        });

        loadPicture();
        // In picture mode, sizing waits for Glide's onResourceReady. Otherwise the shared bitmap
        // must already exist, and finishing with return skips the listener and banner setup below.
        if (!hasPicture) {
            if (ThisUtils.pictureBitmap == null) {
                finish();
                return;
            }
            fitImageToLayout();
        }

        ((RadioGroup) findViewCached(ViewIds.rg_crop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_crop1 frees the crop box. The other buttons fix it to 1:1 (given as 10,10),
                // 4:3, 4:5, 3:2 or 2:1. An unknown id leaves the current setting.
                switch (checkedId) {
                    case R.id.rb_crop1:
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setFixedAspectRatio(false);
                        break;
                    case R.id.rb_crop2:
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setAspectRatio(10, 10);
                        break;
                    case R.id.rb_crop3:
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setAspectRatio(4, 3);
                        break;
                    case R.id.rb_crop4:
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setAspectRatio(4, 5);
                        break;
                    case R.id.rb_crop5:
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setAspectRatio(3, 2);
                        break;
                    case R.id.rb_crop6:
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) findViewCached(ViewIds.crop_image)).setAspectRatio(2, 1);
                        break;
                }
            }
        });

        showBannerAd((FrameLayout) findViewCached(ViewIds.banner_container));
    }

    // Loads the picture passed in the intent, if any, into the shared bitmap.
    private void loadPicture() {
        String stringExtra = getIntent().getStringExtra("Picture");
        // Both null and "" count as no picture.
        hasPicture = !(stringExtra == null || stringExtra.length() == 0);
        if (hasPicture) {
            // Registered here, during initView, because activity result launchers must be
            // registered before the activity is started; registering later in the lifecycle
            // throws.
            resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                public final void onActivityResult(ActivityResult it) {
                    // This screen closes only when the save screen
                    // reports success; any other result leaves the crop open.
                    if (it.getResultCode() == RESULT_OK) {
                        finish();
                    }
                }
            });
            // The loading dialog is closed in both onLoadFailed and onResourceReady, so every load
            // outcome removes it.
            showLoading("");
            final RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(stringExtra);
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    dismissLoadingDialog();
                    // On failure the shared bitmap is left unchanged and the crop view stays
                    // empty, but the screen stays open.
                    showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.top_bar), "图片错误");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    dismissLoadingDialog();
                    // Storing the result in the shared field lets fitImageToLayout and later crops
                    // read it the same way in both modes.
                    ThisUtils.pictureBitmap = resource;
                    fitImageToLayout();
                }
            });
        }
    }

    // Sizes the crop view to the picture's aspect ratio inside the picture container.
    private void fitImageToLayout() {
        ((FrameLayout) findViewCached(ViewIds.fl_picture)).post(new Runnable() {
            // Posting to the container's queue runs this after the current pass, so its measured
            // width and height are read rather than taken at creation.
            public final void run() {
                ImageView crop_image = (CropImageView) findViewCached(ViewIds.crop_image);
                ViewGroup.LayoutParams layoutParams = crop_image.getLayoutParams();
                Bitmap pictureBitmap = ThisUtils.pictureBitmap;
                // Despite its name, height holds the bitmap's width divided by its height, its
                // aspect ratio.
                float height = ((float) pictureBitmap.getWidth()) / ((float) pictureBitmap.getHeight());
                FrameLayout fl_picture = (FrameLayout) findViewCached(ViewIds.fl_picture);
                float width = (float) fl_picture.getWidth();
                FrameLayout fl_picture2 = (FrameLayout) findViewCached(ViewIds.fl_picture);
                // If the picture is relatively wider than the container, it fills the width;
                // otherwise it fills the height. Example: a 2000x1000 bitmap (ratio 2.0) in a
                // 1080x1200 container (ratio 0.9) gets 1080x540. A 1000x2000 bitmap (0.5) gets
                // 600x1200.
                if (height > (width / ((float) fl_picture2.getHeight()))) {
                    FrameLayout fl_picture3 = (FrameLayout) findViewCached(ViewIds.fl_picture);
                    layoutParams.width = fl_picture3.getWidth();
                    FrameLayout fl_picture4 = (FrameLayout) findViewCached(ViewIds.fl_picture);
                    layoutParams.height = (int) (((float) fl_picture4.getWidth()) / height);
                } else {
                    FrameLayout fl_picture5 = (FrameLayout) findViewCached(ViewIds.fl_picture);
                    layoutParams.width = (int) (height * ((float) fl_picture5.getHeight()));
                    FrameLayout fl_picture6 = (FrameLayout) findViewCached(ViewIds.fl_picture);
                    layoutParams.height = fl_picture6.getHeight();
                }
                crop_image = (CropImageView) findViewCached(ViewIds.crop_image);
                // The new params take effect on the next layout, and the bitmap is set after them.
                crop_image.setLayoutParams(layoutParams);
                ((CropImageView) findViewCached(ViewIds.crop_image)).setImageBitmap(ThisUtils.pictureBitmap);
            }
        });
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).post(new Runnable() {
            public final void run() {
                if (hasPicture) {
                    CropImageView crop_image = (CropImageView) findViewCached(ViewIds.crop_image);
                    // PsSaveActivity is expected to read the crop from this shared holder, since
                    // the intent carries no extras.
                    PictureHolder.resultBitmap = crop_image.getCroppedImage();
                    if (resultLauncher != null) {
                        resultLauncher.launch(new Intent(PsCropActivity.this, PsSaveActivity.class));
                    }
                    return;
                }
                CropImageView crop_image = (CropImageView) findViewCached(ViewIds.crop_image);
                // Writing back into the shared field replaces the source bitmap, so the caller
                // reads the cropped result from the same place.
                ThisUtils.pictureBitmap = crop_image.getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Returns a view by id, looking it up only once per id; a null lookup is stored but still
     * misses next time, so it is retried.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            // Created lazily on first lookup; keys are boxed view ids.
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
