/*
 * Shows a puzzle screen and saves it as one picture. The Launcher packs the template numbers and
 * the picked files' paths into the intent. initView builds the layout from those numbers, decodes
 * each path at a reduced size, adds it as a piece and shows a banner. Saving runs in this order:
 * storage permission, then interstitial, then onAdClosed, which renders the puzzle to a 1080-pixel
 * bitmap, writes it on a background thread and reports back on the UI thread.
 */
package pictrue.qokghi.editor.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import java.util.ArrayList;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.util.BitmapSaver;
import pictrue.qokghi.editor.util.PermissionHelper;

/**
 * 拼图页面：按选中的模板放入选好的图片，保存拼好的图片。
 */
public final class JigsawActivity extends AdBaseActivity {
    /**
     * A single static instance, so callers write JigsawActivity.launcher.start(...); Launcher's
     * constructor is private, so only code in this file can make another one.
     */
    public static final Launcher launcher = new Launcher();

    private SquarePuzzleView puzzleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigsaw;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle("拼图");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // 保存前先取得存储权限，再看一次插屏广告，广告关闭后在 onAdClosed 里保存
        topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(v ->
                PermissionHelper.requestPermission(this, this::showAd, "android.permission.MANAGE_EXTERNAL_STORAGE"));

        Intent intent = getIntent();
        puzzleView = findViewById(R.id.puzzle_view);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setLineColor(Color.WHITE);
        // Missing extras fall back to lineType 1, areaCount 1 and themeId 0.
        puzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(intent.getIntExtra("lineType", 1),
                intent.getIntExtra("areaCount", 1), intent.getIntExtra("themeId", 0)));
        String[] pictures = intent.getStringArrayExtra("pictures");
        // A missing array adds no pieces, and a file that fails to decode is skipped, so fewer
        // pieces than paths can be added.
        for (int i = 0; pictures != null && i < pictures.length; i++) {
            Bitmap bitmap = decode(pictures[i]);
            if (bitmap != null) {
                puzzleView.addPiece(bitmap);
            }
        }
        showBannerAd((FrameLayout) findViewById(R.id.ad_container));
    }

    /** 按不超过 1080 像素的边长读入图片 */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side is at most 1080, e.g. 4000x3000 gives
        // 4000, then 2000, then 1000, so inSampleSize ends at 4; a size that could not be read is
        // not above 1080, so the loop stops at 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1080) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        showLoadingNotCancelable("");
        // The bitmap is taken from the view on the UI thread; only the file write runs in the new
        // thread.
        Bitmap bitmap = puzzleView.createBitmap(1080);
        new Thread(() -> {
            String path = BitmapSaver.saveBitmap(this, bitmap);
            // The dialog and toast touch views, so they go back to the UI thread; a null path
            // means the save failed.
            runOnUiThread(() -> {
                dismissLoadingDialog();
                showToast(path != null ? "保存成功" : "保存失败");
            });
        }).start();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /** lineType 0 斜线模板, 1 直线模板；pictures 与模板区域一一对应 */
        public void start(Context context, int lineType, int areaCount, int themeId, ArrayList<MediaModel> pictures) {
            // Only the paths travel in the intent, as a String array under "pictures", which
            // initView reads back.
            String[] paths = new String[pictures.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = pictures.get(i).getPath();
            }
            context.startActivity(new Intent(context, JigsawActivity.class)
                    .putExtra("lineType", lineType)
                    .putExtra("areaCount", areaCount)
                    .putExtra("themeId", themeId)
                    .putExtra("pictures", paths));
        }
    }
}
