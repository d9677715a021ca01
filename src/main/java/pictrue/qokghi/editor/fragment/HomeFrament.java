/*
 * Runs the home tab: initView lists the sample pictures in the assets home folder and feeds them
 * to both the banner and a two-column grid. A tap goes through onClick, which stores the view and
 * starts the interstitial. onAdClosed then opens the camera or jigsaw screen, or, after a
 * permission request, launches the picker with request code 1 or 2. handleResult then opens the
 * editor or the crop screen with the first picked path.
 */
package pictrue.qokghi.editor.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;
import com.youth.banner.Banner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.activty.CameraActivity;
import pictrue.qokghi.editor.activty.JigsawModelActivity;
import pictrue.qokghi.editor.activty.PictureEditActivity;
import pictrue.qokghi.editor.activty.PsCropActivity;
import pictrue.qokghi.editor.ad.AdFragment;
import pictrue.qokghi.editor.adapter.HomeAdapter;
import pictrue.qokghi.editor.adapter.ImageBannerAdapter;
import pictrue.qokghi.editor.util.PermissionHelper;

/**
 * Home tab: a banner and a grid of sample pictures. Like Tab2Frament, a tap on an entry is stored
 * and acted on after onAdClosed.
 */
public class HomeFrament extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * Registered in onAttach because registerForActivityResult has to be called before the
     * fragment is created; each later launch reuses it.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    private View clickedView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // 示例图片放在 assets/home
        List<String> pictures = new ArrayList<>();
        try {
            // AssetManager.list gives names only, so each one is prefixed into an asset URL; a
            // listing error leaves the list empty, so the banner and the grid show nothing.
            for (String name : activity.getAssets().list("home")) {
                pictures.add("file:///android_asset/home/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mBanner.setAdapter(new ImageBannerAdapter(pictures)).addBannerLifecycleObserver(this);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(new HomeAdapter(pictures));
    }

    // 1: 更多 -> 编辑, 2: 裁剪
    private void handleResult(MediaPickerResult result) {
        if (result.isPicked()) {
            // isPicked needs at least one newly read item and at least min items (1 by default),
            // so index 0 exists.
            String imagePath = result.getResultData().get(0).getPath();
            // Code 1 comes from the more entry and opens the editor with -1 as its last argument;
            // any other code, here 2 from the crop entry, opens the crop screen.
            if (result.getRequestCode() == 1) {
                PictureEditActivity.starter.start(getContext(), imagePath, -1);
            } else {
                PsCropActivity.starter.start(getContext(), imagePath);
            }
        }
    }

    @Override
    protected void onAdClosed() {
        // A null view means no tap is waiting, since each run clears it at the end.
        if (clickedView == null) {
            return;
        }
        switch (clickedView.getId()) {
            case R.id.start:
                startActivity(new Intent(activity, CameraActivity.class));
                break;
            case R.id.pintu:
                startActivity(new Intent(activity, JigsawModelActivity.class));
                break;
            case R.id.more:
            case R.id.caijian:
                // Worked out before the lambda so the captured value is fixed, because clickedView
                // is cleared right after the switch, before the permission callback may run.
                int requestCode = clickedView.getId() == R.id.more ? 1 : 2;
                PermissionHelper.requestPermission(requireActivity(), () -> {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.picture();
                    parameter.requestCode(requestCode);
                    pickerLauncher.launch(parameter);
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
        }
        clickedView = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), this::handleResult);
    }

    public void onClick(View view) {
        clickedView = view;
        requestPermission();
    }
}
