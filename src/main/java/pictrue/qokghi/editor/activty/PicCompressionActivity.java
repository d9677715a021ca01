/*
 * Lets the user pick up to 100 pictures and writes a compressed copy of each to the app's save
 * folder. Three radio modes each show their own panel: quality (scale 1 and quality from a seek
 * bar), size (typed width and height), and proportion (scale from a seek bar and quality 90). The
 * save button checks the inputs, requests storage permission, then runs compressPictures on a new
 * thread. The format popup sets both the encoder and the file extension. After each file is
 * written and passed to MediaUtils.refreshSystemMedia, onCompressFinished runs on the UI thread,
 * closes the loading dialog and finishes the screen.
 */
package pictrue.qokghi.editor.activty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;

import pictrue.qokghi.editor.App;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.adapter.FormatAdapter;
import pictrue.qokghi.editor.adapter.PicCompressionAdapter;
import pictrue.qokghi.editor.util.FileHelper;
import pictrue.qokghi.editor.util.PermissionHelper;

@SuppressLint("NonConstantResourceId")
public class PicCompressionActivity extends AdBaseActivity {
    
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.recycler_picture)
    RecyclerView recyclerPicture;
    @BindView(R.id.tv_picker_size)
    TextView tvPickerSize;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.tv_quality)
    TextView tvQuality;
    @BindView(R.id.cl_type1)
    ConstraintLayout clType1;
    
    @BindView(R.id.cl_type2)
    ConstraintLayout clType2;
    @BindView(R.id.cl_type3)
    ConstraintLayout clType3;
    @BindView(R.id.tv_format)
    TextView tvFormat;
    @BindView(R.id.et_width)
    EditText etWidth;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.sb_quality)
    SeekBar sbQuality;
    @BindView(R.id.tv_proportion)
    TextView tvProportion;
    @BindView(R.id.sb_proportion)
    SeekBar sbProportion;
    @BindView(R.id.rb_type1)
    RadioButton rbType1;
    @BindView(R.id.rb_type2)
    RadioButton rbType2;
    private PicCompressionAdapter imageAdapter;
    /**
     * Registered in initPictureList and launched by the picker row with the current list
     * preselected.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickMediaLauncher;
    /**
     * Built on the first format click and reused afterwards.
     */
    private QMUIPopup formatPopup = null;
    /**
     * Encoder for every output file. It stays JPEG until webp is chosen in the popup.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_compression;
    }

    @Override
    protected void initView() {

        topBar.setTitle("图片压缩");
        topBar.addLeftBackImageButton().setOnClickListener(v-> onBackClicked(v));
        showBannerAd(bannerView);
        initPictureList();
        initSeekBars();
    }

    // 返回点击
    private void onBackClicked(View v) {
        finish();
    }
    
    @OnClick(value = {R.id.ll_picker,R.id.tv_save,R.id.ll_format})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_format:
                // The popup and its adapter are created only once the format row has been tapped.
                if (formatPopup == null) {
                    initFormatPopup();
                }
                formatPopup.show(tvFormat);
                break;
            case R.id.ll_picker:
                MediaPickerParameter parameter = new MediaPickerParameter();
                parameter.picture();
                // The picker allows up to 100 pictures and starts from the adapter's current list.
                // Its result replaces that list in onPicksResult.
                parameter.max(100);
                parameter.selectedList(imageAdapter.getData());
                pickMediaLauncher.launch(parameter);
                break;
            case R.id.tv_save:
                if (imageAdapter.getItemCount() > 0) {
                    // Only the size mode needs typed input. An empty width is reported before an
                    // empty height, and the other two modes go straight to the permission request.
                    if (rbType2.isChecked()) {
                        if (etWidth.getText().toString().isEmpty()) {
                            showWarningTip(topBar, "请输入压缩宽");
                        } else if (etHeight.getText().toString().isEmpty()) {
                            showWarningTip(topBar, "请输入压缩高");
                        } else {
                            // Compression starts only through PermissionHelper's callback, never
                            // directly from the click.
                            PermissionHelper.requestPermission(this, () -> startCompressTask(),
                                    Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        }
                    } else {
                        PermissionHelper.requestPermission(this, () -> startCompressTask(),
                                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    }

                } else {
                    showWarningTip(topBar, "请选择图片");
                }
                break;
        }
    }
    private void initPictureList() {
        imageAdapter = new PicCompressionAdapter();
        // Only taps on an item's iv_item2 child are routed, and each one removes that picture.
        imageAdapter.addChildClickViewIds(R.id.iv_item2);
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onPictureItemClick(adapter, view, position));
        recyclerPicture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerPicture.setAdapter(imageAdapter);
        ((SimpleItemAnimator) recyclerPicture.getItemAnimator()).setSupportsChangeAnimations(false);
        // registerForActivityResult must run before the activity is started, so it sits in setup
        // rather than in the click handler.
        pickMediaLauncher = registerForActivityResult(new MediaPickerContract(),
                result -> onPicksResult(result));
    }

    @SuppressLint("SetTextI18n")
    private void initSeekBars() {
        rgType.setOnCheckedChangeListener((group, checkedId) -> onTypeChanged(group, checkedId));
        sbQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress plus 10, the same offset compressPictures applies, e.g.
                // progress 70 reads 80.
                tvQuality.setText((progress + 10) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbProportion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This label also adds 10, e.g. progress 40 reads 50%, which matches a scale of
                // 0.5 in compressPictures.
                tvProportion.setText((progress + 10) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initFormatPopup() {
        // Position order matters: onFormatItemClick maps position 2 (webp) to WEBP and positions 0
        // and 1 to JPEG. The chosen text also becomes the file extension.
        FormatAdapter adapter = new FormatAdapter(this, Arrays.asList("jpg", "jpeg", "webp"));
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> onFormatItemClick(adapter, parent, view, position, id);
        // Sizes and offsets are given in dp and converted to pixels for the popup.
        formatPopup = QMUIPopups.listPopup(this,
                QMUIDisplayHelper.dpToPx(97),
                QMUIDisplayHelper.dpToPx(100),
                adapter, listener)
                .bgColor(-1)
                .radius(QMUIDisplayHelper.dpToPx(8))
                .arrow(true)
                .offsetYIfBottom(QMUIDisplayHelper.dpToPx(15))
                .offsetYIfTop(QMUIDisplayHelper.dpToPx(15))
                .edgeProtection(QMUIDisplayHelper.dpToPx(16));
    }

    private void startCompressTask() {
        // The loading dialog stays up until onCompressFinished dismisses it.
        showLoading("正在压缩...");
        // The work runs on a new thread so the UI keeps responding while files are written.
        new Thread(() -> compressPictures()).start();
    }



    private void compressPictures() {
        // In size mode each picture goes to compressBySize with the typed width and height parsed
        // as floats, e.g. "800" and "600" give 800f and 600f.
        if (rbType2.isChecked()) {
            for (MediaModel localMedia : imageAdapter.getData()) {
                // Each output gets a freshly generated name under the app's save path, with the
                // extension taken from the format label.
                String path = App.getContext().getSavePath() + "/" +
                        FileHelper.generateFileName() + "." +
                        tvFormat.getText().toString();
                ImageUtils.compressBySize(localMedia.getPath(),
                        Float.parseFloat(etWidth.getText().toString()),
                        Float.parseFloat(etHeight.getText().toString()),
                        compressFormat, path);
                // Each file is passed to refreshSystemMedia right after it is written.
                MediaUtils.refreshSystemMedia(this, path);
            }
        } else {
            // Quality mode keeps scale 1 and reads quality from its seek bar. Any other mode keeps
            // quality 90 and reads the scale instead, e.g. progress 40 gives (40 + 10) / 100 =
            // 0.5.
            float scale = 1;
            int quality = 90;
            if (rbType1.isChecked()) {
                quality = sbQuality.getProgress() + 10;
            } else {
                // 与显示的比例一致
                scale = (float) (sbProportion.getProgress() + 10) / 100;
            }
            for (MediaModel localMedia : imageAdapter.getData()) {
                String path = App.getContext().getSavePath() + "/" +
                        FileHelper.generateFileName() + "." +
                        tvFormat.getText().toString();
                ImageUtils.compressByScale(localMedia.getPath(),
                        scale,compressFormat,quality,
                        path
                );
                MediaUtils.refreshSystemMedia(this, path);

            }
        }
        // Returns to the UI thread once the loop over all pictures has ended.
        runOnUiThread(() -> onCompressFinished());
    }

    private void onTypeChanged(RadioGroup group, int checkedId) {
        // Exactly one of the three panels is visible for the checked mode. An unknown id changes
        // nothing.
        switch (checkedId) {
            case R.id.rb_type1:
                clType1.setVisibility(View.VISIBLE);
                clType2.setVisibility(View.GONE);
                clType3.setVisibility(View.GONE);
                break;
            case R.id.rb_type2:
                clType1.setVisibility(View.GONE);
                clType2.setVisibility(View.VISIBLE);
                clType3.setVisibility(View.GONE);
                break;
            case R.id.rb_type3:
                clType1.setVisibility(View.GONE);
                clType2.setVisibility(View.GONE);
                clType3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void onPictureItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The adapter removes the tapped position, then the label is rebuilt from the new count
        // and cleared when the count reaches zero.
        imageAdapter.removeAt(position);
        int currentSize = imageAdapter.getItemCount();
        tvPickerSize.setText(currentSize > 0 ? "已选择" + currentSize + "张图片" : "");
    }

    private void onPicksResult(MediaPickerResult result) {
        // A cancelled pick leaves the list unchanged. A confirmed pick replaces it entirely with
        // the picker's result.
        if (result.isPicked()) {
            imageAdapter.setList(result.getResultData());
            int currentSize = imageAdapter.getItemCount();
            tvPickerSize.setText(currentSize > 0 ? "已选择" + currentSize + "张图片" : "");
        }
    }

    private void onFormatItemClick(FormatAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        tvFormat.setText(adapter.getItem(position));
        // Only index 2 selects WEBP. jpg and jpeg both encode as JPEG and differ only in the file
        // extension.
        compressFormat = position == 2 ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        QMUIPopup popup = formatPopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void onCompressFinished() {
        // Finishing right after the toast returns the user to the previous screen.
        dismissLoadingDialog();
        showToast("压缩完成~");
        finish();
    }
}
