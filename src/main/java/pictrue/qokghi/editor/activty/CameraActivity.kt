/*
 * Runs a camera screen that shows a live filtered preview, takes a photo (optionally after a
 * countdown) or picks one from the album, and passes the resulting image path to
 * PictureEditActivity before finishing. initView wires up touch focus, the filter list and the
 * buttons, then requests camera and storage permissions. The preview view is created only in
 * onPermissionGranted, so every call on cameraView is null-safe until then. Countdown length,
 * camera facing and chosen filter are saved in one SpUtils store and read back when the screen and
 * preview are set up, and most actions hide the filter panel first.
 */
package pictrue.qokghi.editor.activty

import android.Manifest
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.quexin.pickmedialib.MediaPickerContract
import com.quexin.pickmedialib.MediaPickerParameter
import com.zero.magicshow.core.filter.MagicFilterType
import com.zero.magicshow.core.widget.CameraFocusView
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.widget.CountdownView
import org.greenrobot.eventbus.EventBus
import pictrue.qokghi.editor.R
import pictrue.qokghi.editor.ViewIds
import pictrue.qokghi.editor.adapter.CameraFilterAdapter
import pictrue.qokghi.editor.util.BitmapSaver
import pictrue.qokghi.editor.util.SpUtils
import pictrue.qokghi.editor.entity.RefreshWorkEvent
import pictrue.qokghi.editor.ad.AdBaseActivity

@SuppressLint("all")
class CameraActivity : AdBaseActivity() {

    private val spFileName = "sp_camear"
    private val sizeKey = "camera_size"
    private val backCameraKey = "camera_is_back"
    private val filterKey = "camera_filter"
    private val countDownKey = "camera_count_down"

    private lateinit var spUtils: SpUtils
    private var cameraSize = 0

    private var cameraView: MagicCameraView2? = null
    private lateinit var mFilterAdapter: CameraFilterAdapter
    private var countDownSecond = 0

    /**
     * Switches between no countdown and a 3-second one. The empty string clears the shown digit,
     * and the saved value is restored by setupCameraTouch on the next launch.
     */
    private fun toggleCountDown() {
        updateFilterPanel(false)
        if (countDownSecond == 0) {
            countDownSecond = 3
            findViewById<CountdownView>(ViewIds.countdown_view).setSecond("3")
        } else {
            countDownSecond = 0
            findViewById<CountdownView>(ViewIds.countdown_view).setSecond("")
        }
        spUtils.putInt(countDownKey, countDownSecond)
    }

    /**
     * Also creates spUtils, so this must run before setupFilterList and onPermissionGranted, which
     * read from it.
     */
    private fun setupCameraTouch() {
        spUtils = SpUtils(this, spFileName)
        cameraSize = spUtils.getInt(sizeKey, cameraSize)
        countDownSecond = spUtils.getInt(countDownKey, countDownSecond)
        if (countDownSecond > 0) {
            findViewById<CountdownView>(ViewIds.countdown_view).setSecond(countDownSecond.toString())
        }

        // Focus is attempted only once the preview exists; the focus indicator is hidden by the
        // callback passed to focusOnTouch. Returning false leaves the event unconsumed, so the
        // view's own touch handling still runs.
        findViewById<FrameLayout>(ViewIds.fl_camera).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                updateFilterPanel(false)
                if (cameraView != null) {
                    findViewById<CameraFocusView>(ViewIds.camera_focus_view).showFocus(event.x, event.y)
                    cameraView?.cameraEngine2?.focusOnTouch(event.x, event.y) {
                        findViewById<CameraFocusView>(ViewIds.camera_focus_view).hideFocus()
                    }
                }
            }
            false
        }
    }

    private fun setupClickListeners() {
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_count_down).setOnClickListener { toggleCountDown() }
        // The countdown view fires the shot when it finishes, so with a countdown set the capture
        // happens here rather than in takePhoto.
        findViewById<CountdownView>(ViewIds.countdown_view).setListener {
            cameraView?.cameraEngine2?.takePicture()
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).setOnClickListener { toggleFlash() }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_switch_camera).setOnClickListener { switchCamera() }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_back).setOnClickListener { doOnBackPressed() }

        // Registered during setup so the launcher exists before the album button can be pressed.
        // Only the first picked item's path is used, and this screen then closes.
        val pickMediaLauncher = registerForActivityResult(
            MediaPickerContract()
        ) { result ->
            if (result.isPicked) {
                PictureEditActivity.starter.start(this, result.resultData[0].path, 0)
                finish()
            }
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_album).setOnClickListener {
            updateFilterPanel(false)
            val options = MediaPickerParameter()
            options.picture()
            pickMediaLauncher.launch(options)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo).setOnClickListener { takePhoto() }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_filter).setOnClickListener {
            val panel = findViewById<ConstraintLayout>(ViewIds.cl_filter)
            updateFilterPanel(panel.visibility != View.VISIBLE)
        }
    }

    private fun setupFilterList() {
        // The click handlers are not attached yet, so the panel is opened directly.
        if (intent.getIntExtra("type", 0) == 1) {
            updateFilterPanel(true)
        }

        // A "pos" extra overrides the saved filter and is saved itself; otherwise the stored one
        // is used. -1 means the original, unfiltered image. Example: pos=4 scrolls the list to 4
        // and stores 4.
        var selected = intent.getIntExtra("pos", -1)
        if (selected != -1) {
            findViewById<RecyclerView>(ViewIds.recycler_camera_filter).scrollToPosition(selected)
            spUtils.putInt(filterKey, selected)
        } else {
            selected = spUtils.getInt(filterKey, -1)
        }

        mFilterAdapter = CameraFilterAdapter(selected)
        cameraView?.setFilter(mFilterAdapter.getFilterType(selected))
        // The filter is applied, the original check hidden and the position saved only when
        // setSelectedPosition returns true.
        mFilterAdapter.setOnItemClickListener { _, _, position ->
            if (mFilterAdapter.setSelectedPosition(position)) {
                cameraView?.setFilter(mFilterAdapter.getFilterType(position))
                findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check).visibility = View.GONE
                spUtils.putInt(filterKey, position)
            }
        }

        findViewById<RecyclerView>(ViewIds.recycler_camera_filter).apply {
            layoutManager = LinearLayoutManager(this@CameraActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mFilterAdapter
        }

        if (selected != -1) {
            findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check).visibility = View.GONE
        }

        // Selecting the original clears the adapter selection, sets NONE and stores -1, the same
        // sentinel read back when the list and the preview are set up.
        findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).setOnClickListener {
            findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check).visibility = View.VISIBLE
            mFilterAdapter.setSelectedPosition(-1)
            cameraView?.setFilter(MagicFilterType.NONE)
            spUtils.putInt(filterKey, -1)
        }
    }

    private fun switchCamera() {
        // turn the flash off before switching cameras
        if (findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected) {
            // performClick goes through toggleFlash, which already hides the filter panel, so only
            // the else branch needs to hide it.
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).performClick()
        } else {
            updateFilterPanel(false)
        }
        // With no preview yet, isBack falls back to false, so true (back camera) is stored.
        val isBack = cameraView?.switchCamera() ?: false
        // Only the opposite of the current facing is stored; it takes effect when onPermissionGranted
        // builds a new view.
        spUtils.putBoolean(backCameraKey, !isBack)
    }

    private fun updateFilterPanel(visible: Boolean) {
        // GONE rather than INVISIBLE also removes the panel from layout.
        findViewById<ConstraintLayout>(ViewIds.cl_filter).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun toggleFlash() {
        updateFilterPanel(false)
        // The value returned by switchFlash becomes the button's selected state, falling back to
        // false without a preview. The icon is then chosen from that state.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected =
            cameraView?.cameraEngine2?.switchFlash(!findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected) ?: false
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).setImageResource(
            if (findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected) R.mipmap.flash_f else R.mipmap.flah_t
        )
    }

    private fun takePhoto() {
        updateFilterPanel(false)
        // The button stays disabled until the take-photo listener re-enables it after saving, so a
        // second capture can't start while one is in progress.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo).isClickable = false
        if (countDownSecond > 0) {
            findViewById<CountdownView>(ViewIds.countdown_view).start(countDownSecond)
        } else {
            cameraView?.cameraEngine2?.takePicture()
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_camera

    override fun initView() {
        // setupCameraTouch must come first because it creates spUtils, which setupFilterList
        // reads.
        showBannerAd(findViewById<FrameLayout>(ViewIds.fl_ad))
        setupCameraTouch()
        setupFilterList()
        setupClickListeners()
        requestPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    override fun onPermissionGranted() {
        super.onPermissionGranted()
        // post defers the work until the container has been laid out, so fl_camera has a real size
        // for the ratio, for example 1600 / 1080 ≈ 1.48. removeAllViews drops any earlier preview,
        // since this can run again from turnSystemPermissionBack.
        findViewById<FrameLayout>(ViewIds.fl_camera_container).post {
            findViewById<FrameLayout>(ViewIds.fl_camera).removeAllViews()
            cameraView = MagicCameraView2(this)
            cameraView?.setZOrderOnTop(false)
            cameraView?.setRatio(
                findViewById<FrameLayout>(ViewIds.fl_camera).height.toFloat()
                        / findViewById<FrameLayout>(ViewIds.fl_camera).width
            )
            // The default of true opens the back camera when no facing has been saved yet.
            cameraView?.setIsBackCamera(spUtils.getBoolean(backCameraKey, true))
            // Once the camera's filters are ready, the saved filter is reapplied; -1 leaves the
            // preview unfiltered.
            cameraView?.setInitFilterListener {
                val pos = spUtils.getInt(filterKey, -1)
                if (pos != -1) {
                    cameraView?.setFilter(mFilterAdapter.getFilterType(pos))
                }
            }

            // UI changes are wrapped in runOnUiThread, while saveBitmap runs on the thread that
            // calls this listener. After saving, the countdown digit is restored, the editor opens
            // with the saved path, the work list is told to refresh and this screen finishes.
            cameraView?.setTakePhotoListener { bitmap ->
                runOnUiThread {
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected = false
                }

                val path = BitmapSaver.saveBitmap(this@CameraActivity, bitmap)
                runOnUiThread {
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo).isClickable = true
                    if (countDownSecond > 0) {
                        findViewById<CountdownView>(ViewIds.countdown_view).setSecond(countDownSecond.toString())
                    }
                    PictureEditActivity.starter.start(this@CameraActivity, path, 0)
                    EventBus.getDefault().post(RefreshWorkEvent())
                    finish()
                }
            }

            findViewById<FrameLayout>(ViewIds.fl_camera).addView(cameraView)
        }
    }

    /**
     * After returning from system permission settings, the preview is built only if both
     * permissions are now granted.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            onPermissionGranted()
        }
    }

    /**
     * When the filter panel is open, back only closes it; the next back falls through to the base
     * handling.
     */
    override fun doOnBackPressed() {
        if (findViewById<ConstraintLayout>(ViewIds.cl_filter).visibility == View.VISIBLE) {
            updateFilterPanel(false)
        } else {
            super.doOnBackPressed()
        }
    }
}
