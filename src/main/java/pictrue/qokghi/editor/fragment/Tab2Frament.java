/*
 * Lets the user pick one image and opens an editing screen for it, chosen by which tool button was
 * tapped. A tap is stored in clickedView and the inherited requestPermission is called. onAdClosed
 * then asks PermissionHelper for MANAGE_EXTERNAL_STORAGE and, once it is granted, launches the
 * media picker with a request code for that button. The picker result comes back through
 * pickerLauncher to handleResult, which maps the request code to an activity and passes it the
 * first picked path.
 */
package pictrue.qokghi.editor.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.activty.PicCompressionActivity;
import pictrue.qokghi.editor.activty.PictureEditActivity;
import pictrue.qokghi.editor.activty.PsCropActivity;
import pictrue.qokghi.editor.activty.PsMosaicActivity;
import pictrue.qokghi.editor.ad.AdFragment;
import pictrue.qokghi.editor.util.PermissionHelper;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.masaike)
    QMUIAlphaImageButton masaike;
    /**
     * Registered in onAttach with handleResult as its callback; it must be registered before it is
     * launched.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    /**
     * Holds the last tapped tool view between onClick and the permission grant. It is reset to
     * null after each grant, so a later grant without a new tap launches nothing.
     */
    private View clickedView;

    private void handleResult(MediaPickerResult result) {
        // A cancelled pick does nothing, and only the first entry of the result data is used.
        if (result.isPicked()) {
            String imagePath = result.getResultData().get(0).getPath();
            // The codes match those set in onAdClosed. Tapping wenzi sends 4, so the image opens
            // in PictureEditActivity with 6 as its third argument. Codes 1, 2 and 3 pass 1, 2 and
            // 0, and code 5 opens PsMosaicActivity.
            switch (result.getRequestCode()) {
                case 1:
                    PictureEditActivity.starter.start(getContext(), result.getResultData().get(0).getPath(), 1);
                    break;
                case 2:
                    PictureEditActivity.starter.start(getContext(), imagePath, 2);
                    break;
                case 3:
                    PictureEditActivity.starter.start(getContext(),imagePath, 0);
                    break;
                case 4:
                    PictureEditActivity.starter.start(getContext(),result.getResultData().get(0).getPath(), 6);
                    break;
                case 5:
                    PsMosaicActivity.starter.start(getContext(), imagePath);
                    break;
                case 6:
                case 7:
                    PsCropActivity.starter.start(getContext(),imagePath);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onAdClosed() {
        // Posting to masaike defers the request to that view's message queue, so it runs on the
        // main thread after the current callback returns; masaike must already be bound.
        masaike.post(() -> PermissionHelper.requestPermission(requireActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (clickedView != null) {
                    MediaPickerParameter parameter;
                    // Each picture tool builds a new single-picture parameter with its own request
                    // code, while yasuo skips the picker and opens PicCompressionActivity
                    // directly.
                    switch (clickedView.getId()) {
                        case R.id.tuya:
                            parameter = new MediaPickerParameter();
                            parameter.picture();
                            parameter.requestCode(1);
                            pickerLauncher.launch(parameter);
                            break;
                        case R.id.tiezhi:
                            parameter = new MediaPickerParameter();
                            parameter.picture();
                            parameter.requestCode(2);
                            pickerLauncher.launch(parameter);
                            break;
                        case R.id.lvjing:
                            parameter = new MediaPickerParameter();
                            parameter.picture();
                            parameter.requestCode(3);
                            pickerLauncher.launch(parameter);
                            break;
                        case R.id.wenzi:
                            parameter = new MediaPickerParameter();
                            parameter.picture();
                            parameter.requestCode(4);
                            pickerLauncher.launch(parameter);
                            break;
                        case R.id.masaike:
                            parameter = new MediaPickerParameter();
                            parameter.picture();
                            parameter.requestCode(5);
                            pickerLauncher.launch(parameter);
                            break;
                        case R.id.yasuo:
                            startActivity(new Intent(activity, PicCompressionActivity.class));
                            break;
                    }
                }
                clickedView = null;
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // registerForActivityResult must be called before the fragment is created, which onAttach
        // satisfies; results are delivered to handleResult.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), this::handleResult);
    }

    @OnClick({R.id.tuya, R.id.tiezhi, R.id.lvjing, R.id.wenzi, R.id.masaike, R.id.yasuo})
    public void onClick(View view) {
        // the clicked view is handled later in onAdClosed
        clickedView = view;
        requestPermission();
    }
}
