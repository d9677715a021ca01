/*
 * Shows a three-column grid of puzzle templates and, once one is selected, opens a media picker
 * that demands exactly as many pictures as the template has areas. The next button reads the
 * adapter's selected layout and stores its line type, area count and theme in local variables. The
 * picker's result callback also captures these variables. When pictures come back, those values
 * and the picked list go to JigsawActivity's launcher, and this screen finishes.
 */
package pictrue.qokghi.editor.activty

import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaPickerContract
import com.quexin.pickmedialib.MediaPickerParameter
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import pictrue.qokghi.editor.R
import pictrue.qokghi.editor.ad.AdBaseActivity
import pictrue.qokghi.editor.adapter.JigsawAdapter

class JigsawModelActivity : AdBaseActivity() {
    private lateinit var mAdapter: JigsawAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_jigsaw_model
    }
    
    override fun initView() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        val recycler_jigsaw = findViewById<RecyclerView>(R.id.recycler_jigsaw)
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        topBar.setTitle("拼图")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // These are written by the next-button handler before the picker launches and read later
        // by the result callback.
        var lineType = -1
        var areaCount = -1
        // This stays -1 when the selected layout is neither a numbered slant nor a numbered
        // straight layout.
        var themeId = -1
        // Registered inside initView, before the activity is started, as the activity result API
        // requires; if nothing is picked, this screen stays open.
        val pickLauncher =
            registerForActivityResult(MediaPickerContract()) { result ->
                if (result.isPicked) {
                    val selectList = result.resultData
                    JigsawActivity.launcher.start(this, lineType, areaCount, themeId, selectList)
                    finish()
                }
            }
        topBar.addRightTextButton("下一步", R.id.top_bar_right_text)
            .setOnClickListener {
                val puzzleLayout: PuzzleLayout? = mAdapter.getSelectedItemOrNull()

                if (puzzleLayout == null) {
                    showWarningTip(topBar, "请先选择模板")
                    return@setOnClickListener
                }

                if (puzzleLayout is NumberSlantLayout) {
                    themeId = puzzleLayout.theme
                } else if (puzzleLayout is NumberStraightLayout) {
                    themeId = puzzleLayout.theme
                }
                // 0 for slant layouts, 1 for straight ones
                lineType = if (puzzleLayout is SlantPuzzleLayout) 0 else 1
                areaCount = puzzleLayout.areaCount
                val pickModel = MediaPickerParameter()
                pickModel.apply {
                    picture()
                    // Minimum and maximum both equal the area count, so a four-area template needs
                    // exactly 4 pictures.
                    max(areaCount)
                    min(areaCount)
                }
                pickLauncher.launch(pickModel)
            }
        // Adapter setup is posted to the RecyclerView's queue, so it runs after initView returns.
        recycler_jigsaw.post {
            mAdapter = JigsawAdapter()
            mAdapter.setOnItemClickListener(
                OnItemClickListener() { _, _, position ->
                    mAdapter.setSelectedPosition(position)
                },
            )
            recycler_jigsaw.layoutManager = GridLayoutManager(this, 3)
            (recycler_jigsaw.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            recycler_jigsaw.adapter = mAdapter
        }

        showBannerAd(adContainer)
    }
}
