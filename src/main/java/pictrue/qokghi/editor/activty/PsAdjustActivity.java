/*
 * Lets the user change the brightness, contrast, exposure, hue, saturation or sharpening of the
 * shared bitmap ThisUtils.pictureBitmap through a single TwoLineSeekBar, with a live preview in a
 * MagicImageView. A radio group chooses which property the bar edits. On each switch the bar is
 * given that property's range and the raw value stored for it. Each drag converts the raw value
 * through toAdjustValue into the filter's range and applies it. On confirm the screen closes
 * unchanged if every value is still at its default. Otherwise it shows an ad, and onAdClosed
 * captures the filtered image on a worker thread, writes it back into ThisUtils.pictureBitmap and
 * returns RESULT_OK. All view access goes through findViewCached.
 */
package pictrue.qokghi.editor.activty;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import com.zero.magicshow.core.filter.MagicFilterType;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ViewIds;
import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.util.ThisUtils;

public final class PsAdjustActivity extends AdBaseActivity {
    /**
     * Maps a view id to its view. It is created on first use by findViewCached.
     */
    private HashMap viewCache;
    /**
     * The filter type the seek bar currently drives. It is set together with the checked radio
     * button and passed to setAdjust on every drag.
     */
    private MagicFilterType adjustType = MagicFilterType.BRIGHTNESS;
    private float brightness;
    /**
     * The raw slider values, one per property. Contrast starts at -50 to match the default given
     * to the contrast slider's setSeekLength. The confirm check compares against these same
     * defaults: -50 for contrast and 0 for the rest.
     */
    private float contrast = -50.0f;
    private float exposure;
    private float hue;
    private float saturation;
    private float sharpening;

    /**
     * This stores the raw slider value in the field for the checked button, not for adjustType. It
     * then turns the value into a whole percent and scales that into the filter range. For
     * brightness, f = 0 gives (0+100)/2 = 50, which maps to -0.5 + 1.0 * 50/100 = 0. The contrast
     * default of -50 gives 25, which maps to 4 * 25/100 = 1.0. If no button is checked, the result
     * is 0.
     */
    private final float toAdjustValue(float f) {
        RadioGroup radioGroup = (RadioGroup) findViewCached(ViewIds.rgAdjust);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_adjust_brightness:
                this.brightness = f;
                return scaleToRange(MathKt.roundToInt((f + 100) / 2), -0.5f, 0.5f);
            case R.id.rb_adjust_contrast:
                this.contrast = f;
                return scaleToRange(MathKt.roundToInt((f + 100) / 2), 0.0f, 4.0f);
            case R.id.rb_adjust_exposure:
                this.exposure = f;
                return scaleToRange(MathKt.roundToInt((f + 100) / 2), -2.0f, 2.0f);
            case R.id.rb_adjust_hue:
                this.hue = f;
                // Hue runs from 0 to 360, so it becomes a percent by f*100/360 and is then scaled
                // back to degrees. Rounding to a whole percent quantizes the result: f = 10 gives
                // 2.78, rounded to 3, which maps to 10.8 degrees.
                return scaleToRange(MathKt.roundToInt((f * 100) / ((float) 360)), 0.0f, 360.0f);
            case R.id.rb_adjust_saturation:
                this.saturation = f;
                return scaleToRange(MathKt.roundToInt((f + 100) / 2), 0.0f, 2.0f);
            case R.id.rb_adjust_sharpening:
                this.sharpening = f;
                return scaleToRange(MathKt.roundToInt((f + 100) / 2), -4.0f, 4.0f);
            default:
                return 0.0f;
        }
    }

    /**
     * The checked-change listener is registered before brightness is checked. That check fires the
     * listener, so the bar's range, value and label are set up for brightness from the start.
     */
    private final void bindAdjustControls() {
        ((RadioGroup) findViewCached(ViewIds.rgAdjust)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                TextView textView;
                String valueOf;
                // Every case follows the same order. It sets adjustType, resets the bar, gives it
                // that property's min, max and default, restores the stored raw value, and writes
                // the value into the label. An id that matches no case returns without touching
                // the label.
                switch (i) {
                    case R.id.rb_adjust_brightness:
                        adjustType = MagicFilterType.BRIGHTNESS;
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).reset();
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).setSeekLength(-100, 100, 0, 1.0f);
                        TwoLineSeekBar twoLineSeekBar = (TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar);
                        twoLineSeekBar.setValue(brightness);
                        textView = (TextView) PsAdjustActivity.this.findViewCached(ViewIds.tvAdjust);
                        valueOf = String.valueOf(brightness);
                        break;
                    case R.id.rb_adjust_contrast:
                        adjustType = MagicFilterType.CONTRAST;
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).reset();
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).setSeekLength(-100, 100, -50, 1.0f);
                        TwoLineSeekBar twoLineSeekBar2 = (TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar);
                        twoLineSeekBar2.setValue(contrast);
                        textView = (TextView) PsAdjustActivity.this.findViewCached(ViewIds.tvAdjust);
                        valueOf = String.valueOf(contrast);
                        break;
                    case R.id.rb_adjust_exposure:
                        adjustType = MagicFilterType.EXPOSURE;
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).reset();
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).setSeekLength(-100, 100, 0, 1.0f);
                        TwoLineSeekBar twoLineSeekBar3 = (TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar);
                        twoLineSeekBar3.setValue(exposure);
                        textView = (TextView) PsAdjustActivity.this.findViewCached(ViewIds.tvAdjust);
                        valueOf = String.valueOf(exposure);
                        break;
                    case R.id.rb_adjust_hue:
                        adjustType = MagicFilterType.HUE;
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).reset();
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).setSeekLength(0, 360, 0, 1.0f);
                        TwoLineSeekBar twoLineSeekBar4 = (TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar);
                        twoLineSeekBar4.setValue(hue);
                        textView = (TextView) PsAdjustActivity.this.findViewCached(ViewIds.tvAdjust);
                        valueOf = String.valueOf(hue);
                        break;
                    case R.id.rb_adjust_saturation:
                        adjustType = MagicFilterType.SATURATION;
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).reset();
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).setSeekLength(-100, 100, 0, 1.0f);
                        TwoLineSeekBar twoLineSeekBar5 = (TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar);
                        twoLineSeekBar5.setValue(saturation);
                        textView = (TextView) PsAdjustActivity.this.findViewCached(ViewIds.tvAdjust);
                        valueOf = String.valueOf(saturation);
                        break;
                    case R.id.rb_adjust_sharpening:
                        adjustType = MagicFilterType.SHARPEN;
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).reset();
                        ((TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar)).setSeekLength(-100, 100, 0, 1.0f);
                        TwoLineSeekBar twoLineSeekBar6 = (TwoLineSeekBar) PsAdjustActivity.this.findViewCached(ViewIds.twoLineSeekBar);
                        twoLineSeekBar6.setValue(sharpening);
                        textView = (TextView) PsAdjustActivity.this.findViewCached(ViewIds.tvAdjust);
                        valueOf = String.valueOf(sharpening);
                        break;
                    default:
                        return;
                }
                textView.setText(valueOf);
            }
        });
        ((RadioGroup) findViewCached(ViewIds.rgAdjust)).check(R.id.rb_adjust_brightness);
        // The seek listener is attached after the initial check, so setting up brightness did not
        // go through it.
        TwoLineSeekBar twoLineSeekBar = (TwoLineSeekBar) findViewCached(ViewIds.twoLineSeekBar);
        twoLineSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            // Every change re-applies the filter with the converted value. Calling toAdjustValue
            // here also records the raw value for the property being edited.
            @Override
            public void onSeekChanged(float value, float percent) {
                ((MagicImageView) PsAdjustActivity.this.findViewCached(ViewIds.magicImage)).setAdjust(toAdjustValue(value), adjustType);
            }

            // The label is updated only when the drag stops, not on every change.
            @Override
            public void onSeekStopped(float value, float percent) {
                TextView textView = (TextView) PsAdjustActivity.this.findViewCached(ViewIds.tvAdjust);
                textView.setText(String.valueOf(value));
            }
        });
    }

    /**
     * Linear interpolation from a whole percent i to the range f to f2. For example, i = 0 gives
     * f, i = 100 gives f2, and i = 25 over 0 to 4 gives 1.0.
     */
    private final float scaleToRange(int i, float f, float f2) {
        return f + (((f2 - f) * ((float) i)) / ((float) 100));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_adjust;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("调整");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            // Cancel closes the screen without setting a result and without touching the shared
            // bitmap.
            @Override
            public final void onClick(View view) {
                PsAdjustActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If all six values still equal their defaults, nothing changed, so the screen
                // closes with no ad and no save. Any change shows an ad, and the save happens in
                // onAdClosed.
                if (contrast == -50.0f && exposure == 0.0f && saturation == 0.0f && sharpening == 0.0f && brightness == 0.0f && hue == 0.0f) {
                    PsAdjustActivity.this.finish();
                } else {
                    showAd();
                }
            }
        });
        // Without a source bitmap the screen closes at once. The preview, banner and adjust
        // controls are then never set up, although the top-bar buttons are already added.
        if (ThisUtils.pictureBitmap == null) {
            finish();
            return;
        }
        ((MagicImageView) findViewCached(ViewIds.magicImage)).setZOrderOnTop(false);
        ((FrameLayout) findViewCached(ViewIds.flPicture)).post(new Runnable() {
            // This is posted so that it runs after flPicture has been laid out and has a real
            // size.
            @Override
            public final void run() {
                MagicImageView magicImageView = (MagicImageView) PsAdjustActivity.this.findViewCached(ViewIds.magicImage);
                ViewGroup.LayoutParams layoutParams = magicImageView.getLayoutParams();
                Bitmap bitmap = ThisUtils.pictureBitmap;
                float width = (float) bitmap.getWidth();
                Bitmap bitmap2 = ThisUtils.pictureBitmap;
                // Despite its name, height holds the bitmap's width-to-height ratio. The image is
                // fitted inside the frame while keeping that ratio.
                float height = width / ((float) bitmap2.getHeight());
                FrameLayout frameLayout = (FrameLayout) PsAdjustActivity.this.findViewCached(ViewIds.flPicture);
                float width2 = (float) frameLayout.getWidth();
                FrameLayout frameLayout2 = (FrameLayout) PsAdjustActivity.this.findViewCached(ViewIds.flPicture);
                // A bitmap wider than the frame fills the frame's width. For example, a 2000x1000
                // bitmap (ratio 2) in a 1080x1600 frame (ratio 0.675) becomes 1080x540. A narrower
                // bitmap fills the frame's height instead: 1000x2000 (ratio 0.5) becomes 800x1600.
                if (height > width2 / ((float) frameLayout2.getHeight())) {
                    FrameLayout frameLayout3 = (FrameLayout) PsAdjustActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.width = frameLayout3.getWidth();
                    FrameLayout frameLayout4 = (FrameLayout) PsAdjustActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.height = (int) (((float) frameLayout4.getWidth()) / height);
                } else {
                    FrameLayout frameLayout5 = (FrameLayout) PsAdjustActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.width = (int) (height * ((float) frameLayout5.getHeight()));
                    FrameLayout frameLayout6 = (FrameLayout) PsAdjustActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.height = frameLayout6.getHeight();
                }
                MagicImageView magicImageView2 = (MagicImageView) PsAdjustActivity.this.findViewCached(ViewIds.magicImage);
                magicImageView2.setLayoutParams(layoutParams);
                ((MagicImageView) PsAdjustActivity.this.findViewCached(ViewIds.magicImage)).setImageBitmap(ThisUtils.pictureBitmap);
                ((MagicImageView) PsAdjustActivity.this.findViewCached(ViewIds.magicImage)).setFilter(MagicFilterType.IMAGE_ADJUST);
            }
        });
        showBannerAd((FrameLayout) findViewCached(ViewIds.flContainer));
        // The controls are bound last, after the preview has been scheduled and the banner
        // requested.
        bindAdjustControls();
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).post(new Runnable() {
            // This is posted to the top bar so that the loading dialog and the thread start run
            // from the UI thread.
            @Override
            public final void run() {
                showLoading("");
                // started right away with the default daemon flag, class loader, name and priority
                ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // After capture, the code waits a fixed one second before reading
                        // getBitmap. No callback in this code signals that the capture is done.
                        try {
                            ((MagicImageView) PsAdjustActivity.this.findViewCached(ViewIds.magicImage)).capture();
                            Thread.sleep(1000);
                            MagicImageView magicImageView = (MagicImageView) PsAdjustActivity.this.findViewCached(ViewIds.magicImage);
                            // Replaces the shared bitmap so the calling screen sees the adjusted
                            // image.
                            ThisUtils.pictureBitmap = magicImageView.getBitmap();
                            // Dismissing the dialog and finishing must happen on the UI thread.
                            // RESULT_OK tells the caller to read the updated shared bitmap.
                            PsAdjustActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    dismissLoadingDialog();
                                    PsAdjustActivity.this.setResult(RESULT_OK);
                                    PsAdjustActivity.this.finish();
                                }
                            });
                        } catch (Throwable th) {
                            // A throwable raised here is rethrown unwrapped on the worker thread.
                            // The UI-thread block that dismisses the loading dialog is then never
                            // posted.
                            throw rethrow(th);
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast to T is erased, the original throwable propagates unchanged. The
        // RuntimeException return type lets the caller write throw rethrow(th).
        throw (T) thrown;
    }

    /**
     * A hit returns the stored view. A miss calls findViewById and stores the result. A null
     * result is stored too, but it reads back as a miss, so an id missing from the layout is
     * looked up again on every call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
