/*
 * Exercises the media picker: four buttons launch picks for one image, up to nine images, up to
 * nine videos or up to nine audio files, and the result shows the picked path or the count in a
 * tip dialog. Views are found by id through findCachedView, which keeps them in viewCache until
 * onDestroyView clears it. The launcher is registered in onAttach, and the click handlers check it
 * for null before launching.
 */
package pictrue.qokghi.editor.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

import java.util.HashMap;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ViewIds;
import pictrue.qokghi.editor.base.BaseFragment;

public final class TestFragment extends BaseFragment {
    private ActivityResultLauncher<MediaPickerParameter> launcher;
    /**
     * Raw map from boxed view id to View; it is created lazily on the first lookup and emptied
     * when the view is destroyed.
     */
    private HashMap viewCache;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).setTitle(R.string.app_name);
        ((Button) this.findCachedView(ViewIds.btnPickImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The launcher is read at click time and skipped if it is null, so a tap before
                // registration does nothing.
                ActivityResultLauncher<MediaPickerParameter> pickLauncher = TestFragment.this.launcher;
                if (pickLauncher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.picture();
                    parameter.requestCode(1);
                    pickLauncher.launch(parameter);
                }

            }
        });
        ((Button) this.findCachedView(ViewIds.btnPickImages)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher<MediaPickerParameter> pickLauncher = TestFragment.this.launcher;
                if (pickLauncher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.picture();
                    // max(9) lets the picker return up to nine items; request code 2 later selects
                    // the image-count message.
                    parameter.max(9);
                    parameter.requestCode(2);
                    pickLauncher.launch(parameter);
                }

            }
        });
        ((Button) this.findCachedView(ViewIds.btnPickVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher<MediaPickerParameter> pickLauncher = TestFragment.this.launcher;
                if (pickLauncher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.video();
                    parameter.max(9);
                    parameter.requestCode(3);
                    pickLauncher.launch(parameter);
                }

            }
        });
        ((Button) this.findCachedView(ViewIds.btnPickAudio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher<MediaPickerParameter> pickLauncher = TestFragment.this.launcher;
                if (pickLauncher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.audio();
                    parameter.max(9);
                    parameter.requestCode(4);
                    pickLauncher.launch(parameter);
                }

            }
        });
    }

    public void clearViewCache() {
        // viewCache stays null until the first findCachedView call, so clearing before any lookup
        // does nothing.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The int id is autoboxed to an Integer key, and a miss falls back to a search from the
        // root view.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Without a root view nothing is cached, so a later call made after the view
                // exists can still find it.
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is stored too, but since a null entry reads as a
            // miss, the next call searches again.
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.launcher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public final void onActivityResult(MediaPickerResult it) {
                if (it.isPicked()) {
                    // The request code tells which button started the pick. Code 1 shows the first
                    // path, and codes 2 to 4 show how many items came back; for example, three
                    // picked images give the image message with 3. An unpicked result shows
                    // nothing.
                    switch (it.getRequestCode()) {
                        case 1:
                            TestFragment.this.showTipDialog((QMUITopBarLayout) TestFragment.this.findCachedView(ViewIds.topBar), it.getResultData().get(0).getPath());
                            break;
                        case 2:
                            TestFragment.this.showTipDialog((QMUITopBarLayout) TestFragment.this.findCachedView(ViewIds.topBar), "选择了" + it.getResultData().size() + "张图片");
                            break;
                        case 3:
                            TestFragment.this.showTipDialog((QMUITopBarLayout) TestFragment.this.findCachedView(ViewIds.topBar), "选择了" + it.getResultData().size() + "个视频");
                            break;
                        case 4:
                            TestFragment.this.showTipDialog((QMUITopBarLayout) TestFragment.this.findCachedView(ViewIds.topBar), "选择了" + it.getResultData().size() + "个音频");
                    }
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops the views of the destroyed hierarchy, so a recreated view is
        // searched afresh instead of returning the old instances.
        this.clearViewCache();
    }
}
