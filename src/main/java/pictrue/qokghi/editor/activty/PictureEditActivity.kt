/*
 * Runs a single-picture editor: it loads one image path into a bitmap history, lets the user
 * change it through seven tool panels (filter, graffiti, sticker, special effects, adjust, frame,
 * text), and writes the current history entry to storage. A bottom tab list selects panels, and
 * each tab tap goes through the ad step before the panel opens. When a panel is left, or a save is
 * asked for, switchPanel calls that panel's apply method. The apply method either merges the
 * overlay into a new bitmap via pushRecord or discards it, and then always reaches confirmSave.
 * The fields currentTab, modified, pictureRecords and currentPosition are shared by all of these
 * paths, so their order of updates matters.
 */
package pictrue.qokghi.editor.activty

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.MediaPickerContract
import com.quexin.pickmedialib.MediaPickerParameter
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.core.widget.TwoLineSeekBar
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.widget.GraffitiView
import com.zero.magicshow.widget.SpecialEffectsView

import com.zero.magicshow.core.filter.MagicFilterType

import org.greenrobot.eventbus.EventBus

import pictrue.qokghi.editor.R
import pictrue.qokghi.editor.ViewIds
import pictrue.qokghi.editor.ad.AdBaseActivity
import pictrue.qokghi.editor.adapter.CameraFilterAdapter
import pictrue.qokghi.editor.adapter.ColorAdapter
import pictrue.qokghi.editor.adapter.EffectAdapter
import pictrue.qokghi.editor.adapter.FrameAdapter
import pictrue.qokghi.editor.adapter.PictureEditAdapter
import pictrue.qokghi.editor.adapter.StickerIconAdapter
import pictrue.qokghi.editor.adapter.TypefaceAdapter
import pictrue.qokghi.editor.util.BitmapSaver
import pictrue.qokghi.editor.util.ThisUtils
import pictrue.qokghi.editor.entity.RefreshWorkEvent
import kotlin.concurrent.thread
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.math.roundToInt

class PictureEditActivity : AdBaseActivity() {

    /**
     * Edit history. Index 0 is the loaded picture, and each applied edit appends a bitmap through
     * pushRecord. The two step buttons move currentPosition through this list without removing
     * entries.
     */
    private val pictureRecords = ArrayList<Bitmap>()
    /**
     * Large effect images, kept index for index with the list shown in specialEffectsAdapter, so a
     * tapped adapter position picks the matching entry here. Each category switch refills both
     * lists together.
     */
    private val specialEffectsBig = ArrayList<Int>()
    /**
     * Large sticker images, kept parallel to stickerAdapter's list in the same way;
     * switchStickerCategory refills both from the same start and end range.
     */
    private val stickerBig = ArrayList<Int>()
    /**
     * The six adjust values are kept in slider units, not filter units. Contrast starts at -50
     * because its slider default is -50. applyAdjust compares against these starting values to
     * decide whether there is anything to apply.
     */
    private var contrast = -50f
    private var exposure = 0f
    private var saturation = 0f
    private var sharpness = 0f
    private var brightness = 0f
    private var hue = 0f

    /**
     * Set in initView from the PICTURE extra. If that extra is empty, the activity finishes before
     * this is set.
     */
    private lateinit var picturePath: String
    private lateinit var adapter: PictureEditAdapter
    /**
     * Index into pictureRecords of the bitmap shown now, and of the one confirmSave writes.
     */
    private var currentPosition = 0
    private lateinit var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>
    /**
     * Tab position tapped before the ad step. onAdClosed reads it to decide which panel to open or
     * close; -1 means no tap has happened yet.
     */
    private var pendingType = -1
    private lateinit var txtColorAdapter: ColorAdapter
    private lateinit var frameAdapter: FrameAdapter
    /**
     * Becomes true only in onPermissionGranted, that is, once the user has asked to save. While it
     * is false, confirmSave does nothing, so tab switches only apply or discard edits.
     */
    private var modified = false

    private lateinit var filterAdapter: CameraFilterAdapter
    private lateinit var specialEffectsAdapter: EffectAdapter
    private lateinit var stickerAdapter: StickerIconAdapter
    private lateinit var typefaceAdapter: TypefaceAdapter
    /**
     * The effect item last chosen. When the "none" checkbox is unchecked again, this item is
     * reselected in the adapter.
     */
    private var specialEffectsIndex = -1
    /**
     * Sticker category now shown. It starts at 1 because initSticker loads the range 0 to 18,
     * which is what category 1 uses.
     */
    private var stickerType = 1


    /**
     * The last panel opened, kept after its panel closes, so switchPanel knows which panel's
     * pending edit to apply later. -1 means no panel has been opened yet.
     */
    private var currentTab = -1
    private fun showPanelForTab() {
        // Must run before currentTab is overwritten. switchPanel looks at the old currentTab to
        // apply the panel being left, while selectedPosition already holds the new one.
        switchPanel()
        // A closed or deselected tab reports -1. currentTab keeps the last real tab so a later
        // save still applies that tab's edits.
        if (adapter.selectedPosition != -1) {
            currentTab = adapter.selectedPosition
        }
        when (adapter.selectedPosition) {
            0 -> {
                val filterLayout = findViewById<ConstraintLayout>(ViewIds.cl_filter)
                filterLayout.visibility = View.VISIBLE
            }

            1 -> {
                val graffitiLayout = findViewById<ConstraintLayout>(ViewIds.cl_graffiti)
                graffitiLayout.visibility = View.VISIBLE
                val graffiti = findViewById<GraffitiView>(ViewIds.graffiti_view)
                graffiti.visibility = View.VISIBLE
            }

            2 -> {
                val stickerLayout = findViewById<ConstraintLayout>(ViewIds.cl_sticker)
                stickerLayout.visibility = View.VISIBLE
                // The sticker and adjust panels hide the tab list itself. hideEditPanelForTab
                // shows the list again for these two tabs only.
                findViewById<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.INVISIBLE
            }

            3 -> {
                val specialEffectsLayout = findViewById<ConstraintLayout>(ViewIds.cl_special_effects)
                specialEffectsLayout.visibility = View.VISIBLE
            }

            4 -> {
                val finalFilter = findViewById<MagicImageView>(ViewIds.magic_image)
                // The adjust filter is set and brightness is checked only when another filter is
                // active. Checking the radio fires the listener in initAdjustListeners, which sets
                // up the seek bar. Opening the panel again while IMAGE_ADJUST is still set keeps
                // the earlier slider values.
                if (finalFilter.filterType != MagicFilterType.IMAGE_ADJUST) {
                    findViewById<MagicImageView>(ViewIds.magic_image).setFilter(MagicFilterType.IMAGE_ADJUST)
                    findViewById<RadioGroup>(ViewIds.rg_adjust).check(R.id.rb_adjust_brightness)
                }
                val adjustLayout = findViewById<ConstraintLayout>(ViewIds.cl_adjust)
                adjustLayout.visibility = View.VISIBLE
                findViewById<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.INVISIBLE
            }

            5 -> {
                // The frame panel shows the generated background image, the frame controls and the
                // frame preview container together. hideEditPanelForTab hides the same three
                // views.
                val sourceImg = findViewById<ImageView>(ViewIds.iv_image_bg)
                sourceImg.visibility = View.VISIBLE
                val frameLayout = findViewById<ConstraintLayout>(ViewIds.cl_frame)
                frameLayout.visibility = View.VISIBLE
                val framePicture = findViewById<FrameLayout>(ViewIds.fl_frame_container)
                framePicture.visibility = View.VISIBLE
                // The compare button is turned off while the frame panel is open; closing the
                // frame panel turns it back on.
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_contrast).isEnabled =
                    false
            }

            6 -> {
                val textLayout = findViewById<ConstraintLayout>(ViewIds.cl_txt)
                textLayout.visibility = View.VISIBLE
            }
        }
    }

    /** 离开当前面板前，处理该面板尚未应用的编辑 */
    private fun switchPanel() {
        // Reopening the same tab without a save request skips any apply. For example, when
        // graffiti was closed with cancel and then opened again, its strokes are still there and
        // no dialog appears.
        if (currentTab == adapter.selectedPosition && !modified) return
        // Each apply method shows a dialog only when its panel has something pending. On either
        // choice it ends in confirmSave, which saves only if modified is set.
        when (currentTab) {
            0 -> applyFilter()
            1 -> applyGraffiti()
            2 -> applySticker()
            3 -> applySpecialEffects()
            4 -> applyAdjust()
            // A frame is applied only when the frame panel is still showing and a save was
            // requested. A frame closed with cancel is not applied again; the save still goes on.
            5 -> {
                val framePicture = findViewById<FrameLayout>(ViewIds.fl_frame_container)
                if (framePicture.visibility == View.VISIBLE && modified) {
                    applyFrame()
                } else confirmSave()
            }

            6 -> applyText()
            // No panel was opened yet: the loaded picture is saved as it is.
            else -> confirmSave()
        }
    }

    /**
     * Puts the stored values back to their starting numbers. It does not touch the seek bar; the
     * next radio check reloads the bar from these values.
     */
    private fun resetAdjust() {
        contrast = -50f
        exposure = 0f
        saturation = 0f
        sharpness = 0f
        brightness = 0f
        hue = 0f
        // clearCheck fires the radio listener with an id of -1. That listener's else branch
        // returns at once, so the seek bar is left as it is.
        findViewById<RadioGroup>(ViewIds.rg_adjust).clearCheck()

    }

    private fun confirmSave() {
        // A tab switch reaches here with modified false, so nothing is written. Only the save path
        // sets it to true.
        if (modified) {
            showLoading("正在保存")
            thread {
                // Writes the entry the user is looking at, not the newest one. After stepping back
                // with qib_redo, the earlier bitmap is the one saved.
                BitmapSaver.saveBitmap(this, pictureRecords[currentPosition])


                // Closing the dialog, the toast and finish must run on the UI thread, so they are
                // posted back after the background write returns.
                runOnUiThread {
                    dismissLoadingDialog()
                    EventBus.getDefault().post(RefreshWorkEvent())

                    Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                    // The activity ends after a save, which is why modified is never set back to
                    // false.
                    finish()
                }
            }
        }

    }

    private fun initAdjustListeners() {
        // Each radio choice sets the filter type and loads that value's range, default and stored
        // value into the shared seek bar. One bar serves all six adjustments.
        findViewById<RadioGroup>(ViewIds.rg_adjust).setOnCheckedChangeListener { _, checkedId ->
            val seekBarAdjust = findViewById<TwoLineSeekBar>(ViewIds.two_line_seek_bar)
            var current = 0f
            when (checkedId) {
                R.id.rb_adjust_brightness -> {
                    filterType = MagicFilterType.BRIGHTNESS
                    // reset and setSeekLength come before setValue, so the stored value is placed
                    // within the new range and not the previous one.
                    seekBarAdjust.reset()
                    seekBarAdjust.setSeekLength(-100, 100, 0, 1f)
                    current = brightness
                }

                R.id.rb_adjust_contrast -> {
                    filterType = MagicFilterType.CONTRAST
                    seekBarAdjust.reset()
                    // Contrast uses -50 as the bar default, which matches the field's starting
                    // value.
                    seekBarAdjust.setSeekLength(-100, 100, -50, 1f)
                    current = contrast

                }

                R.id.rb_adjust_exposure -> {
                    filterType = MagicFilterType.EXPOSURE
                    seekBarAdjust.reset()
                    seekBarAdjust.setSeekLength(-100, 100, 0, 1f)
                    current = exposure

                }

                R.id.rb_adjust_saturation -> {
                    filterType = MagicFilterType.SATURATION
                    seekBarAdjust.reset()
                    seekBarAdjust.setSeekLength(-100, 100, 0, 1f)
                    current = saturation

                }

                R.id.rb_adjust_sharpening -> {
                    filterType = MagicFilterType.SHARPEN
                    seekBarAdjust.reset()
                    seekBarAdjust.setSeekLength(-100, 100, 0, 1f)
                    current = sharpness

                }

                R.id.rb_adjust_hue -> {
                    filterType = MagicFilterType.HUE
                    seekBarAdjust.reset()
                    // Hue alone uses a 0 to 360 range; the other five use -100 to 100.
                    seekBarAdjust.setSeekLength(0, 360, 0, 1f)
                    current = hue

                }

                else -> return@setOnCheckedChangeListener
            }
            // Restores the value last chosen for this adjustment, so switching between radio
            // buttons keeps each setting.
            seekBarAdjust.setValue(current)
        }

        findViewById<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setOnSeekChangeListener(object : TwoLineSeekBar.OnSeekChangeListener {
            // Each drag step updates the label and passes the scaled filter value to the image.
            // mapAdjustValue also writes the raw value back into the matching field.
            override fun onSeekChanged(value: Float, percent: Float) {
                findViewById<TextView>(ViewIds.tv_adjust).text = value.toInt().toString()
                findViewById<MagicImageView>(ViewIds.magic_image).setAdjust(mapAdjustValue(value),
                    filterType
                )
            }

            // Only the label is refreshed when dragging stops; the filter was already updated
            // during onSeekChanged.
            override fun onSeekStopped(value: Float, percent: Float) {
                findViewById<TextView>(ViewIds.tv_adjust).text = value.toInt().toString()

            }
        })
    }

    /**
     * The adjust filter kind in use. The radio listener sets it, and onSeekChanged passes it to
     * setAdjust.
     */
    private var filterType = MagicFilterType.BRIGHTNESS
    /**
     * Turns a slider value into the filter's own units. The value is first mapped to a 0 to 100
     * step and then passed to scaleAdjust with that filter's lower and upper bounds. It also
     * stores the raw slider value in the field for the checked button. With nothing checked it
     * returns 0 and stores nothing.
     */
    private fun mapAdjustValue(minValue: Float): Float {
        val adjust = findViewById<RadioGroup>(ViewIds.rg_adjust)
        return when (adjust.checkedRadioButtonId) {
            R.id.rb_adjust_brightness -> {
                brightness = minValue
                // Brightness example: slider 20 gives (20+100)/2 = 60, and -0.5 + 60 * 1.0 / 100 =
                // 0.1. Slider -100 gives -0.5 and slider 100 gives 0.5.
                scaleAdjust(((minValue + 100) / 2).roundToInt(),
                    -0.5f,
                    0.5f
                )
            }

            R.id.rb_adjust_contrast -> {
                // Contrast example: the default slider value -50 gives (50)/2 = 25, and 0 + 25 * 4
                // / 100 = 1.0. Slider 100 gives 4.0.
                contrast = minValue
                scaleAdjust(((minValue + 100) / 2).roundToInt(),
                    0f,
                    4f
                )

            }

            R.id.rb_adjust_exposure -> {
                exposure = minValue
                // Exposure: slider 0 gives step 50, and -2 + 50 * 4 / 100 = 0. The ends -100 and
                // 100 give -2 and 2.
                scaleAdjust(((minValue + 100) / 2).roundToInt(),
                    -2f,
                    2f
                )

            }

            R.id.rb_adjust_saturation -> {
                saturation = minValue
                // Saturation: slider 0 gives step 50, and 0 + 50 * 2 / 100 = 1.0.
                scaleAdjust(((minValue + 100) / 2).roundToInt(),
                    0f,
                    2f
                )
            }

            R.id.rb_adjust_sharpening -> {
                sharpness = minValue
                // Sharpness: slider 0 gives step 50, and -4 + 50 * 8 / 100 = 0.
                scaleAdjust(((minValue + 100) / 2).roundToInt(),
                    -4f,
                    4f
                )

            }

            R.id.rb_adjust_hue -> {
                hue = minValue
                // Hue maps 0 to 360 onto the 0 to 100 step and back, so it moves in steps of 3.6
                // degrees. Slider 180 gives 50 and then 180. Slider 1 rounds to step 0 and gives
                // 0.
                scaleAdjust((minValue * 100 / 360f).roundToInt(),
                    0f,
                    360f
                )

            }

            else -> 0f
        }
    }

    /**
     * Linear map from a 0 to 100 step to the range min to max. For example, scaleAdjust(25, 0, 4)
     * = 0 + 25 * 4 / 100 = 1.0.
     */
    private fun scaleAdjust(src: Int, min: Float, max: Float): Float {
        return min + src * (max - min) / 100f
    }

    private fun initFilter() {

        filterAdapter = CameraFilterAdapter()
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The filter is set only when setSelectedPosition returns true. Choosing a filter
                // hides the check mark on the "original" button.
                val checked = filterAdapter.setSelectedPosition(position)
                if (checked) {
                    findViewById<MagicImageView>(ViewIds.magic_image).setFilter(filterAdapter.getItem(position))
                    val cancelFilter = findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check)
                    cancelFilter.visibility = View.GONE
                }

            }
        })
        findViewById<RecyclerView>(ViewIds.recycler_picture_filter).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        (findViewById<RecyclerView>(ViewIds.recycler_picture_filter).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recycler_picture_filter).adapter = filterAdapter
        // The "original" button turns the filter off, marks itself checked and clears the list
        // selection. applyFilter also clicks it to reset this panel's state.
        findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).setOnClickListener {
            if (findViewById<MagicImageView>(ViewIds.magic_image).filterType != MagicFilterType.NONE) {
                findViewById<MagicImageView>(ViewIds.magic_image).setFilter(MagicFilterType.NONE)
            }
            val cancelFilter = findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check)
            cancelFilter.visibility = View.VISIBLE
            filterAdapter.setSelectedPosition(-1)
        }
    }

    private fun initFrame() {
        // Cancel only hides the frame views and clears the tab selection. The chosen frame image
        // stays on iv_frame.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_frame_cancel).setOnClickListener {
            hideEditPanelForTab()
            adapter.setSelectedPosition(-1)
        }
        // The frame is composed at picture size. The new width is the source width plus how much
        // wider the frame view is than the inner picture view, and the height is worked out the
        // same way. For example, a 1000 px source, a 540 px frame view and a 500 px inner view
        // give 1040.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_frame_confirm).setOnClickListener {
            val frame = BitmapSaver.getViewBitmap(findViewById<ImageView>(ViewIds.iv_frame))
            val source = pictureRecords[currentPosition]
            val width = source.width + (frame.width - findViewById<ImageView>(ViewIds.iv_frame_image).width)
            val height = source.height + (frame.height - findViewById<ImageView>(ViewIds.iv_frame_image).height)
            val bitmap = BitmapSaver.addFrame(frame, source, width, height)
            pushRecord(bitmap, true)
            // Clicking cancel closes the frame panel after the new record is pushed. That is why
            // switchPanel's frame case then sees the container hidden.
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_frame_cancel).performClick()
        }

        frameAdapter = FrameAdapter()
        frameAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val checked = frameAdapter.setSelectedPosition(position)
                // Item 0 is not a frame. It opens the media picker with request code 1, and the
                // result is loaded into iv_frame by the launcher callback in initView.
                if (position == 0) {
                    val pictureParameter = MediaPickerParameter()
                    pictureParameter.requestCode(1)
                    pickerLauncher.launch(pictureParameter)
                } else if (checked) {
                    // Frame items take their large image from ThisUtils.getFrameBigList at the
                    // same position as the adapter.
                    findViewById<ImageView>(ViewIds.iv_frame).setImageResource(ThisUtils.getFrameBigList()[position])
                }
            }
        })
        findViewById<RecyclerView>(ViewIds.recycler_frame).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        (findViewById<RecyclerView>(ViewIds.recycler_frame).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recycler_frame).adapter = frameAdapter
    }

    private fun initGraffiti() {
        // Cancel hides only the control layout. The graffiti view and its strokes stay visible
        // until applyGraffiti clears and hides them.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti_cancel).setOnClickListener {
            hideEditPanelForTab()
            adapter.setSelectedPosition(-1)
        }

        // Confirm only closes the panel. The drawing is merged later, when switchPanel runs
        // applyGraffiti.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti_confirm).setOnClickListener {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti_cancel).performClick()
        }

        // Pen mode is selected at start. The size seek bar checks this flag to decide whether it
        // sets the pen width or the eraser width.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti).isSelected = true
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti).setOnClickListener {
            findViewById<GraffitiView>(ViewIds.graffiti_view).setEraser(false)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti).isSelected = true
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti_eraser).isSelected = false
            // The seek bar shows widths offset by 5, so a width of 12 appears as progress 7.
            // onStopTrackingTouch adds the 5 back.
            findViewById<SeekBar>(ViewIds.sb_graffiti_size).progress = findViewById<GraffitiView>(ViewIds.graffiti_view).getGraffitiWidth().toInt() - 5
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti_eraser).setOnClickListener {
            findViewById<GraffitiView>(ViewIds.graffiti_view).setEraser(true)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti).isSelected = false
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti_eraser).isSelected = true
            findViewById<SeekBar>(ViewIds.sb_graffiti_size).progress = findViewById<GraffitiView>(ViewIds.graffiti_view).getEraserWidth().toInt() - 5
        }

        findViewById<SeekBar>(ViewIds.sb_graffiti_size).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Width changes only when the drag ends, to whichever of pen or eraser is selected.
            // Progress 0 gives a width of 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (findViewById<QMUIAlphaImageButton>(ViewIds.qib_graffiti).isSelected) {
                    findViewById<GraffitiView>(ViewIds.graffiti_view).setGraffitiWidth(
                        findViewById<SeekBar>(
                            ViewIds.sb_graffiti_size
                        ).progress + 5f
                    )
                } else {
                    findViewById<GraffitiView>(ViewIds.graffiti_view).setEraserWidth(
                        findViewById<SeekBar>(
                            ViewIds.sb_graffiti_size
                        ).progress + 5f
                    )
                }
            }
        })

        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val checked = colorAdapter.setSelectedPosition(position)
                // Only when the adapter reports a new selection is the item, cast to an Int color,
                // given to the graffiti view.
                if (checked) findViewById<GraffitiView>(ViewIds.graffiti_view).setColor(colorAdapter.getItem(position) as Int)
            }

        })
        findViewById<RecyclerView>(ViewIds.recycler_graffiti_color).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )

        (findViewById<RecyclerView>(ViewIds.recycler_graffiti_color).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recycler_graffiti_color).adapter = colorAdapter
    }

    private fun initSpecialEffects() {
        // Starts on the first category, matching rb_special_effects1 in the radio group's
        // listener.
        specialEffectsBig.clear()
        specialEffectsBig.addAll(ThisUtils.getSpecialEffectsBigList())
        specialEffectsAdapter = EffectAdapter(
            ThisUtils.getSpecialEffectsList()
        )
        specialEffectsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Choosing an effect unchecks the "none" box, which shows the effect view again
                // and reselects the stored index.
                findViewById<CheckBox>(ViewIds.cb_special_effects).isChecked = false
                val item = specialEffectsAdapter.getItem(position)
                // selectEffect takes the item value, not the position. The image, however, is
                // looked up by position in specialEffectsBig.
                val effect = specialEffectsAdapter.selectEffect(item)
                if (effect) {
                    specialEffectsIndex = item
                    findViewById<AppCompatImageView>(
                        ViewIds.special_effects_view
                    ).setImageResource(specialEffectsBig[position])
                    findViewById<SpecialEffectsView>(
                        ViewIds.special_effects_view
                    ).reset()
                }
            }
        })
        findViewById<RecyclerView>(ViewIds.recycler_special_effects).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        (findViewById<RecyclerView>(ViewIds.recycler_special_effects).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recycler_special_effects).adapter = specialEffectsAdapter
        // A checked box means no effect: the effect view is hidden and the selection cleared.
        // applySpecialEffects offers a merge only while the box is unchecked.
        findViewById<CheckBox>(ViewIds.cb_special_effects).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {

                findViewById<SpecialEffectsView>(
                    ViewIds.special_effects_view
                ).visibility = View.GONE
                specialEffectsAdapter.selectEffect(-1)

            } else {

                findViewById<SpecialEffectsView>(
                    ViewIds.special_effects_view
                ).visibility = View.VISIBLE
                specialEffectsAdapter.selectEffect(specialEffectsIndex)
            }
        }
        // Each category shows a slice of the longer list, and the large-image list gets the same
        // slice so positions still match. Ranges 0 to 15 and 15 to 30 hold 15 items; 30 to 44 and
        // 44 to 58 hold 14.
        findViewById<RadioGroup>(ViewIds.rg_special_effects).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_special_effects1 -> {
                    specialEffectsAdapter.setList(
                        ThisUtils.getSpecialEffectsList()
                    )
                    findViewById<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)
                    specialEffectsBig.clear()
                    specialEffectsBig.addAll(
                        ThisUtils.getSpecialEffectsBigList()
                    )

                }

                R.id.rb_special_effects2 -> {
                    specialEffectsAdapter.setList(
                        ThisUtils.getMoreSpecialEffectsList().subList(0, 15)
                    )
                    findViewById<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)
                    specialEffectsBig.clear()
                    specialEffectsBig.addAll(
                        ThisUtils.getMoreSpecialEffectsBigList().subList(0, 15)
                    )

                }

                R.id.rb_special_effects3 -> {
                    specialEffectsAdapter.setList(
                        ThisUtils.getMoreSpecialEffectsList().subList(15, 30)
                    )
                    findViewById<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)
                    specialEffectsBig.clear()
                    specialEffectsBig.addAll(
                        ThisUtils.getMoreSpecialEffectsBigList().subList(15, 30)
                    )

                }

                R.id.rb_special_effects4 -> {
                    specialEffectsAdapter.setList(
                        ThisUtils.getMoreSpecialEffectsList().subList(30, 44)
                    )
                    findViewById<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)
                    specialEffectsBig.clear()
                    specialEffectsBig.addAll(
                        ThisUtils.getMoreSpecialEffectsBigList().subList(30, 44)
                    )

                }

                R.id.rb_special_effects5 -> {
                    specialEffectsAdapter.setList(
                        ThisUtils.getMoreSpecialEffectsList().subList(44, 58)
                    )
                    findViewById<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)
                    specialEffectsBig.clear()
                    specialEffectsBig.addAll(
                        ThisUtils.getMoreSpecialEffectsBigList().subList(44, 58)
                    )

                }
            }
        }

    }

    private fun initSticker() {
        stickerBig.clear()
        stickerBig.addAll(ThisUtils.getStickerBigList().subList(0, 18))
        stickerAdapter = StickerIconAdapter(
            ThisUtils.getStickerList().subList(0, 18)
        )
        stickerAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The sticker is added from the large image at the tapped position in stickerBig,
                // not from the adapter's icon.
                com.zero.magicshow.stickers.StickerUtils.addSticker(findViewById<StickerView>(ViewIds.sticker_view), stickerBig[position])
            }
        })
        findViewById<RecyclerView>(ViewIds.recycler_sticker).layoutManager = GridLayoutManager(
            this, 4
        )
        findViewById<RecyclerView>(ViewIds.recycler_sticker).adapter = stickerAdapter

        // Request code 2 marks a sticker pick. The launcher callback then loads the image as a
        // Drawable and adds it as a sticker.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker_album).setOnClickListener {
            val pictureParameter = MediaPickerParameter()
            pictureParameter.requestCode(2)
            pickerLauncher.launch(pictureParameter)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker1).setOnClickListener {
            // Category ranges join end to start across 0 to 102, for example 18 to 31 for category
            // 2 and 31 to 45 for category 3. Tapping the category already shown does nothing.
            switchStickerCategory(1, 0, 18)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker2).setOnClickListener {
            switchStickerCategory(2, 18, 31)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker3).setOnClickListener {
            switchStickerCategory(3, 31, 45)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker4).setOnClickListener {
            switchStickerCategory(4, 45, 63)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker5).setOnClickListener {
            switchStickerCategory(5, 63, 82)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker6).setOnClickListener {
            switchStickerCategory(6, 82, 102)
        }
    }

    private fun initText() {
        typefaceAdapter =  TypefaceAdapter()
        typefaceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A new typeface goes to the preview text and, when the checked sticker is a text
                // sticker, to that sticker too. The sticker's text is then resized for the new
                // font.
                typefaceAdapter.setSelectedPosition(position)
                val item = typefaceAdapter.selectedItem
                findViewById<TextView>(ViewIds.tv_content).typeface = item
                val currentSticker = findViewById<StickerView>(ViewIds.sticker_view).currentSticker
                if (currentSticker is com.zero.magicshow.stickers.TextSticker) {
                    currentSticker.setTypeface(item)
                    currentSticker.resizeText()
                    findViewById<StickerView>(ViewIds.sticker_view).invalidate()
                }
            }

        })
        findViewById<RecyclerView>(ViewIds.recycler_txt_typeface).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        (findViewById<RecyclerView>(ViewIds.recycler_txt_typeface).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recycler_txt_typeface).adapter = typefaceAdapter
        // Fonts are built off the UI thread. Typeface.DEFAULT is always first. If assets.list
        // returns null, only the default is offered. The list reaches the adapter through
        // runOnUiThread.
        thread {
            val list = ArrayList<Typeface>()
            list.add(Typeface.DEFAULT)
            assets.list("typeface")?.forEach {
                list.add(Typeface.createFromAsset(assets, "typeface/$it"))
            }
            runOnUiThread {
                typefaceAdapter.setList(list)
            }

        }
        findViewById<SeekBar>(ViewIds.sb_txt_alpha).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val currentSticker = findViewById<StickerView>(ViewIds.sticker_view).currentSticker
                if (currentSticker is com.zero.magicshow.stickers.TextSticker) {
                    // The bar stores transparency, so opacity is 255 minus progress. For example,
                    // progress 55 gives alpha 200. onCheckSticker runs the reverse mapping.
                    currentSticker.setTextAlpha(255 - findViewById<SeekBar>(ViewIds.sb_txt_alpha).progress)
                    findViewById<StickerView>(ViewIds.sticker_view).invalidate()
                }
            }
        })




        txtColorAdapter = ColorAdapter()
        txtColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A new color goes to the preview text and its hint, and to the checked text
                // sticker if there is one.
                txtColorAdapter.setSelectedPosition(position)
                val item = txtColorAdapter.selectedItem

                findViewById<TextView>(ViewIds.tv_content).setTextColor(item)
                findViewById<TextView>(ViewIds.tv_content).setHintTextColor(item)
                val currentSticker = findViewById<StickerView>(ViewIds.sticker_view).currentSticker
                if (currentSticker is com.zero.magicshow.stickers.TextSticker) {
                    currentSticker.setTextColor(item)
                    findViewById<StickerView>(ViewIds.sticker_view).invalidate()
                }

            }

        })
        findViewById<RecyclerView>(ViewIds.recycler_txt_color).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        (findViewById<RecyclerView>(ViewIds.recycler_txt_color).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recycler_txt_color).adapter = txtColorAdapter

        findViewById<TextView>(ViewIds.tv_content).setOnClickListener {
            showAddTextDialog(findViewById<TextView>(ViewIds.tv_content).text.toString())
        }
        // Empty text only shows a warning. Otherwise the panel closes and a text sticker is added
        // with the chosen color, typeface and opacity. The preview is then cleared for the next
        // entry.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_txt_confirm).setOnClickListener {
            val text = findViewById<TextView>(ViewIds.tv_content).text.toString()
            if (text.isEmpty()) showWarningTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "请输入文字")
            else {
                hideEditPanelForTab()
                adapter.setSelectedPosition(-1)
                com.zero.magicshow.stickers.StickerUtils.addTextSticker(
                    findViewById<StickerView>(ViewIds.sticker_view),
                    text,
                    txtColorAdapter.selectedItem,
                    typefaceAdapter.selectedItem,
                    255 - findViewById<SeekBar>(
                        ViewIds.sb_txt_alpha
                    ).progress
                )
                findViewById<TextView>(ViewIds.tv_content).text = ""
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTabs() {
        // Runs from the posted block in initView after the picture load starts. The panel adapters
        // built by the init calls below must exist before showPanelForTab, because that method and
        // the sticker listener use them.
        adapter = PictureEditAdapter()
        adapter.addChildClickViewIds(R.id.qib_item)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The chosen tab is only stored here. onAdClosed opens it after the ad step.
                pendingType = position
                showAd()
            }
        })

        findViewById<RecyclerView>(ViewIds.recycler_picture_edit).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        (findViewById<RecyclerView>(ViewIds.recycler_picture_edit).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        findViewById<RecyclerView>(ViewIds.recycler_picture_edit).adapter = adapter

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = false
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
        // Steps one entry back in the history. For example, with records A, B, C at position 2,
        // two taps reach A at position 0, and this button turns itself off.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).setOnClickListener {
            currentPosition--
            if (currentPosition == 0) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = false
            }
            findViewById<MagicImageView>(ViewIds.magic_image).setImageBitmap(pictureRecords[currentPosition])
            findViewById<MagicImageView>(ViewIds.magic_image).requestRender()
            findViewById<ImageView>(ViewIds.iv_frame_image).setImageBitmap(
                pictureRecords[currentPosition]
            )

            findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = true
        }

        // Steps one entry forward. At the last index it turns itself off. pushRecord also turns it
        // off, because nothing lies ahead after a new edit.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).setOnClickListener {
            currentPosition++
            if (currentPosition == pictureRecords.size - 1) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
            }
            findViewById<MagicImageView>(ViewIds.magic_image).setImageBitmap(pictureRecords[currentPosition])
            findViewById<MagicImageView>(ViewIds.magic_image).requestRender()

            findViewById<ImageView>(ViewIds.iv_frame_image).setImageBitmap(pictureRecords[currentPosition])

            findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = true
        }

        // Pressing shows iv_image, which holds the loaded bitmap, over the edited view; releasing
        // hides it again.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_contrast).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<ImageView>(ViewIds.iv_image).visibility = View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP) {
                findViewById<ImageView>(ViewIds.iv_image).visibility = View.GONE
            }
             // Returns false, so the touch is not consumed and the button still handles its own
             // press state.
             false
        }
        // Checking a text sticker copies its opacity, typeface and color back into the text panel
        // controls. Later changes then start from that sticker's values.
        findViewById<StickerView>(ViewIds.sticker_view).setOnCheckStickerListener(object : StickerView.OnCheckStickerListener {
            override fun onCheckSticker(sticker: com.zero.magicshow.stickers.Sticker) {
                if (sticker is com.zero.magicshow.stickers.TextSticker) {
                    findViewById<SeekBar>(ViewIds.sb_txt_alpha).progress = 255 - sticker.textAlpha
                    findViewById<TextView>(ViewIds.tv_content).text = ""
                    val typeface = sticker.typeface
                    findViewById<TextView>(ViewIds.tv_content).typeface = typeface
                    // getItemPosition looks the sticker's typeface up in the adapter list to find
                    // which entry to mark as selected.
                    typefaceAdapter.setSelectedPosition(typefaceAdapter.getItemPosition(typeface))
                    val color = sticker.textColor
                    findViewById<TextView>(ViewIds.tv_content).setTextColor(color)
                    findViewById<TextView>(ViewIds.tv_content).setHintTextColor(color)
                    txtColorAdapter.setSelectedPosition(txtColorAdapter.getItemPosition(color))
                }
            }
        })

        initFilter()
        initGraffiti()
        initAdjustListeners()
        initText()
        initFrame()
        initSticker()
        initSpecialEffects()
        // A TYPE extra other than -1 opens that panel at once, without the ad step used for tab
        // taps.
        val type = intent.getIntExtra("TYPE", -1)
        if (type != -1) {
            adapter.setSelectedPosition(type)
            showPanelForTab()
        }

    }

    private fun loadPictureFromPath() {
        showLoading("正在加载图片")
        // Loads the file as a full bitmap. On failure the editor closes. On success the bitmap
        // becomes history entry 0 and is shown in the main, compare and frame views.
        val target = Glide.with(this).asBitmap()
        target.load(picturePath).into(object : CustomTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                dismissLoadingDialog()
                Toast.makeText(this@PictureEditActivity, "图片错误", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                dismissLoadingDialog()
                // Runs once, so this is always index 0, with currentPosition still 0.
                pictureRecords.add(resource)
                fitPictureLayout(resource)
                findViewById<ImageView>(ViewIds.iv_image).setImageBitmap(resource)
                findViewById<ImageView>(ViewIds.iv_image_bg).setImageBitmap(
                    BitmapSaver.createBackground(
                        applicationContext,
                        resource
                    )
                )
                findViewById<ImageView>(ViewIds.iv_frame_image).setImageBitmap(resource)

            }
        })


    }

    /** 记录新的编辑结果，丢弃当前位置之后的记录 */
    private fun pushRecord(bitmap: Bitmap, picture: Boolean) {
        // For example, records A, B, C after two steps back to position 0: pushing D leaves A, D
        // at position 1.
        if (currentPosition != pictureRecords.size - 1) {
            val toRemove = pictureRecords.subList(currentPosition + 1, pictureRecords.size)
            pictureRecords.removeAll(toRemove)
        }
        pictureRecords.add(bitmap)
        currentPosition++
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = true
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
        findViewById<ImageView>(ViewIds.iv_frame_image).setImageBitmap(pictureRecords[currentPosition])
        // false is passed by the filter and adjust paths, whose captured bitmap came from the
        // MagicImageView itself. The frame preview is updated in either case.
        if (picture) {
            findViewById<MagicImageView>(ViewIds.magic_image).setImageBitmap(bitmap)
            findViewById<MagicImageView>(ViewIds.magic_image).requestRender()
        }
    }

    private fun applyAdjust() {
        // The dialog appears only if some value differs from its start, with contrast starting at
        // -50. Cancel drops the filter and the stored values.
        showConfirmDialog(
            contrast != -50f || exposure != 0f || saturation != 0f || sharpness != 0f || brightness != 0f || hue != 0f,
            "是否应用当前调整？", {
                findViewById<MagicImageView>(ViewIds.magic_image).resetFilter()
                resetAdjust()
            }) {
            showLoading("")
            val filterView = findViewById<MagicImageView>(ViewIds.magic_image)
            filterView.capture()
            // The one-second delay gives MagicImageView time to produce its bitmap after capture().
            // Reading filterView.bitmap sooner may not give the rendered result.
            filterView.postDelayed({
                dismissLoadingDialog()
                val bitmap = filterView.bitmap
                pushRecord(bitmap, false)
                resetAdjust()
                confirmSave()
            }, 1000)
        }

    }

    private fun applyFilter() {
        // The dialog appears only when a filter other than NONE is set on the image.
        showConfirmDialog(
            findViewById<MagicImageView>(
                ViewIds.magic_image
            ).filterType != MagicFilterType.NONE,
            "是否应用当前滤镜？", {
                // Cancel clicks "original" to turn the filter off and clear the list, then resets
                // the filter state.
                findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).performClick()

                findViewById<MagicImageView>(ViewIds.magic_image).resetFilter()
            }) {
            showLoading("")
            val filterView = findViewById<MagicImageView>(ViewIds.magic_image)
            filterView.capture()
            // Waits one second after capture, as applyAdjust does, before reading
            // filterView.bitmap.
            filterView.postDelayed({
                dismissLoadingDialog()
                // Once the result is pushed, the filter is turned off through the "original"
                // button, so the picker shows no selection.
                pushRecord(filterView.bitmap, false)
                findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).performClick()
                confirmSave()
            }, 1000)
        }

    }

    private fun applyFrame() {
        // The frame dialog always appears. switchPanel calls this only while the frame container
        // is visible and a save was asked for.
        showConfirmDialog(true, "是否应用当前相框？", {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_frame_cancel).performClick()
        }) {
            // The confirm button builds and pushes the framed bitmap and closes the panel; the
            // save follows.
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_frame_confirm).performClick()
            confirmSave()
        }

    }

    private fun applyGraffiti() {
        // isDrawn decides whether there is anything to offer. Both choices clear and hide the
        // graffiti view.
        showConfirmDialog(findViewById<GraffitiView>(ViewIds.graffiti_view).isDrawn(), "是否应用当前涂鸦？", {
            findViewById<GraffitiView>(ViewIds.graffiti_view).clear()
            findViewById<GraffitiView>(ViewIds.graffiti_view).visibility = View.GONE
        }) {
            // The strokes are drawn onto the current image bitmap, and the result becomes the new
            // record shown in the main view.
            pushRecord(
                BitmapSaver.mergeBitmap(
                    findViewById<MagicImageView>(ViewIds.magic_image).bitmap,
                    findViewById<GraffitiView>(ViewIds.graffiti_view).paintBit
                ),
                true
            )
            findViewById<GraffitiView>(ViewIds.graffiti_view).clear()
            findViewById<GraffitiView>(ViewIds.graffiti_view).visibility = View.GONE
            confirmSave()
        }

    }

    private fun applySpecialEffects() {
        // The dialog appears only while the "none" box is unchecked, meaning an effect is shown.
        showConfirmDialog(
            !findViewById<CheckBox>(
                ViewIds.cb_special_effects
            ).isChecked,
            "是否应用当前特效？", { findViewById<CheckBox>(ViewIds.cb_special_effects).isChecked = true }) {
            // The rendered effect view is merged over the current image bitmap. Checking the box
            // afterwards hides the effect view and clears the selection.
            pushRecord(
                BitmapSaver.mergeBitmap(
                    findViewById<MagicImageView>(ViewIds.magic_image).bitmap,
                    BitmapSaver.getViewBitmap(findViewById<SpecialEffectsView>(ViewIds.special_effects_view))
                ), true
            )
            findViewById<CheckBox>(ViewIds.cb_special_effects).isChecked = true
            confirmSave()
        }

    }

    private fun applySticker() {
        // The dialog appears when the sticker view holds any sticker. Cancel removes them all.
        showConfirmDialog(!findViewById<StickerView>(ViewIds.sticker_view).isEmpty(), "是否应用当前贴纸？", {
            findViewById<StickerView>(ViewIds.sticker_view).removeAllStickers()
        }) {
            // The sticker view is locked while createBitmap renders it and unlocked after. All
            // stickers are then removed, since they are now part of the new record.
            findViewById<StickerView>(ViewIds.sticker_view).setLocked(true)
            pushRecord(
                BitmapSaver.mergeBitmap(
                    findViewById<MagicImageView>(ViewIds.magic_image).bitmap,
                    findViewById<StickerView>(ViewIds.sticker_view).createBitmap()
                ), true
            )
            findViewById<StickerView>(ViewIds.sticker_view).setLocked(false)
            findViewById<StickerView>(ViewIds.sticker_view).removeAllStickers()
            confirmSave()
        }

    }

    private fun applyText() {
        // Text stickers live on the same sticker view as image stickers, so this dialog appears
        // whenever that view holds any sticker.
        showConfirmDialog(!findViewById<StickerView>(ViewIds.sticker_view).isEmpty(), "是否应用当前文字？", {
            findViewById<StickerView>(ViewIds.sticker_view).removeAllStickers()
        }) {
            // Uses the same lock, render, merge and remove steps as applySticker.
            findViewById<StickerView>(ViewIds.sticker_view).setLocked(true)
            pushRecord(
                BitmapSaver.mergeBitmap(
                    findViewById<MagicImageView>(ViewIds.magic_image).bitmap,
                    findViewById<StickerView>(ViewIds.sticker_view).createBitmap()
                ), true
            )
            findViewById<StickerView>(ViewIds.sticker_view).setLocked(false)
            findViewById<StickerView>(ViewIds.sticker_view).removeAllStickers()
            confirmSave()
        }

    }

    /**
     * Sizes fl_picture to the bitmap's aspect ratio inside its container. For example, a 4000 x
     * 3000 bitmap (ratio 1.33) in a 1080 x 1200 container (ratio 0.9) is wider, so it gets 1080 x
     * 810. A recycled or null bitmap changes nothing.
     */
    private fun fitPictureLayout(bitmap: Bitmap?) {
        if (bitmap == null || bitmap.isRecycled) {
            return
        }
        val layoutParams = findViewById<FrameLayout>(ViewIds.fl_picture).layoutParams
        val ratio = bitmap.width.toFloat() / bitmap.height
        if (ratio > findViewById<FrameLayout>(
                ViewIds.fl_picture_container
            ).width.toFloat() / findViewById<FrameLayout>(
                ViewIds.fl_picture_container
            ).height
        ) {
            // A wider picture fills the container's width, and its height is the width divided by
            // the ratio.
            layoutParams.width = findViewById<FrameLayout>(ViewIds.fl_picture_container).width
            layoutParams.height = (findViewById<FrameLayout>(ViewIds.fl_picture_container).width / ratio).toInt()
        } else {
            layoutParams.width = ratio.times(findViewById<FrameLayout>(
                ViewIds.fl_picture_container
            ).height).toInt()
            layoutParams.height = findViewById<FrameLayout>(ViewIds.fl_picture_container).height
        }
        findViewById<FrameLayout>(
            ViewIds.fl_picture
        ).layoutParams = layoutParams

        findViewById<MagicImageView>(ViewIds.magic_image).visibility = View.VISIBLE
        findViewById<MagicImageView>(ViewIds.magic_image).setImageBitmap(bitmap)
        findViewById<MagicImageView>(ViewIds.magic_image).requestRender()
        // The frame area is fitted the same way inside fl_frame_container.
        val layoutParams4 = findViewById<FrameLayout>(ViewIds.fl_frame).layoutParams
        if (ratio > findViewById<FrameLayout>(ViewIds.fl_frame_container).width.toFloat() / findViewById<FrameLayout>(
                ViewIds.fl_frame_container
            ).height) {
            layoutParams4.width = findViewById<FrameLayout>(ViewIds.fl_frame_container).width
            layoutParams4.height = (findViewById<FrameLayout>(ViewIds.fl_frame_container).width / ratio).toInt()

        } else {
            layoutParams4.width = (ratio * findViewById<FrameLayout>(
                ViewIds.fl_frame_container
            ).height).toInt()
            layoutParams4.height = findViewById<FrameLayout>(ViewIds.fl_frame_container).height
        }
        findViewById<FrameLayout>(ViewIds.fl_frame).layoutParams = layoutParams4
        val layoutParams5 = findViewById<ImageView>(ViewIds.iv_frame_image).layoutParams
        // The inner picture of the frame preview is fitted inside the frame area less 20 dp on
        // each axis. The frame confirm step turns that gap into border pixels.
        val maxWidth = layoutParams4.width - com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(this, 20)
        val maxHeight = layoutParams4.height - com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(this, 20)
        if (ratio > maxWidth.toFloat() / maxHeight) {
            layoutParams5.width = maxWidth
            layoutParams5.height = (maxWidth.toFloat() / ratio).toInt()
        } else {
            layoutParams5.width = (ratio * maxHeight).toInt()
            layoutParams5.height = maxHeight
        }
        findViewById<ImageView>(ViewIds.iv_frame_image).layoutParams = layoutParams5
    }

    private fun hideEditPanelForTab() {
        // Hides the panel for the tab still selected, so it must run before the selection changes.
        // For graffiti it hides only the controls, not the drawing view.
        when (adapter.selectedPosition) {
            0 -> findViewById<ConstraintLayout>(
                ViewIds.cl_filter
            ).visibility = View.GONE
            1 -> findViewById<ConstraintLayout>(
                ViewIds.cl_graffiti
            ).visibility = View.GONE
            2 -> {
                findViewById<ConstraintLayout>(
                    ViewIds.cl_sticker
                ).visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.VISIBLE
            }
            3 -> findViewById<ConstraintLayout>(
                ViewIds.cl_special_effects
            ).visibility = View.GONE
            4 -> {
                findViewById<ConstraintLayout>(
                    ViewIds.cl_adjust
                ).visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.VISIBLE
            }
            5 -> {
                findViewById<ImageView>(ViewIds.iv_image_bg).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.cl_frame).visibility = View.GONE
                findViewById<FrameLayout>(
                    ViewIds.fl_frame_container
                ).visibility = View.GONE
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_contrast).isEnabled =
                    true
            }

            6 -> findViewById<ConstraintLayout>(
                ViewIds.cl_txt
            ).visibility = View.GONE
        }
    }

    /**
     * Both lists are refilled from the same start and end, so stickerBig positions match the new
     * adapter positions.
     */
    private fun switchStickerCategory(category: Int, start: Int, end: Int) {
        if (stickerType != category) {
            stickerType = category
            stickerBig.clear()
            stickerBig.addAll(ThisUtils.getStickerBigList().subList(start, end))
            stickerAdapter.setList(
                ThisUtils.getStickerList().subList(start, end)
            )
            findViewById<RecyclerView>(ViewIds.recycler_sticker).scrollToPosition(0)
        }
    }

    /**
     * With nothing pending, cancel runs and then confirmSave, and no dialog is shown. The dialog
     * cannot be dismissed except through its two actions. Cancel is always followed by
     * confirmSave, and every confirm lambda passed here calls confirmSave itself.
     */
    private fun showConfirmDialog(
        picture: Boolean,
        title: String,
        cancel: () -> Unit,
        confirm: () -> Unit
    ) {
        if (picture) {
            val dialog = QMUIDialog.MessageDialogBuilder(this)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setMessage(title)
            dialog.addAction("取消", object : QMUIDialogAction.ActionListener {
                override fun onClick(
                    dialog: QMUIDialog,
                    index: Int
                ) {
                    dialog.dismiss()
                    cancel()
                    confirmSave()
                }

            })
            dialog.addAction("应用", QMUIDialogAction.ActionListener { qmuiDialog, _ ->
                qmuiDialog.dismiss()
                confirm()
            })
            dialog.show()
        } else {
            cancel()
            confirmSave()
        }
    }

    /**
     * The dialog starts with the current preview text. On confirm the typed text goes into
     * tv_content only; the sticker is added later by the text confirm button.
     */
    private fun showAddTextDialog(str: String) {
        val dialog = QMUIDialog.EditTextDialogBuilder(this).setTitle("添加文字")
            .setPlaceholder("请输入文字")
            .setDefaultText(str)
        dialog.addAction("取消", QMUIDialogAction.ActionListener { qmuiDialog, _ -> qmuiDialog.dismiss() })
        dialog.addAction("确定", object : QMUIDialogAction.ActionListener {
            override fun onClick(
                qmuiDialog: QMUIDialog,
                index: Int
            ) {
                qmuiDialog.dismiss()
                findViewById<TextView>(ViewIds.tv_content).text =
                    dialog.editText.text
            }
        })
        dialog.show()
    }

    override fun getLayoutId(): Int = R.layout.activity_picture_edit

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("图片编辑")
        // The back button goes through onBackPressed, which leads to doOnBackPressed.
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener { onBackPressed() }

        findViewById<QMUITopBarLayout>(ViewIds.topbar).addRightImageButton(R.mipmap.ic_picture_save, R.id.topbar_right_btn)
            .setOnClickListener {
                // The save is triggered by the permission request. It continues in
                // onPermissionGranted, which sets modified and runs switchPanel.
                requestPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
            }

        val path = intent.getStringExtra("PICTURE") ?: ""
        // Without a path there is nothing to edit. The early return also skips the picker launcher
        // and the loading below.
        if (path.isEmpty()) {
            finish()
            return
        }
        picturePath = path
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.let {
            (it.getChildAt(0) as? SwipeBackLayout)?.setEnableSwipeBack(false)
        }
        // One launcher serves both pickers, and the result's requestCode tells them apart: 1 is a
        // frame image and 2 is a sticker image. Only the first picked item is used.
        pickerLauncher = registerForActivityResult(
            MediaPickerContract()
        ) { result ->
            if (result.isPicked) {
                if (result.requestCode == 1) {
                    Glide.with(this).load(result.resultData[0].path)
                        .into(findViewById<ImageView>(ViewIds.iv_frame))
                } else {
                    // The sticker image is loaded as a Drawable so StickerUtils can add it. A
                    // failed load shows a warning and keeps the editor open.
                    showLoading("")
                    Glide.with(this).asDrawable()
                        .load(result.resultData[0].path)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                dismissLoadingDialog()
                                showWarningTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "图片有误")
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                dismissLoadingDialog()
                                com.zero.magicshow.stickers.StickerUtils.addSticker(findViewById<StickerView>(ViewIds.sticker_view), resource)
                            }

                        })
                }
            }

        }

        findViewById<MagicImageView>(ViewIds.magic_image).setZOrderOnTop(false)
        // fitPictureLayout divides by container widths and heights, which are zero before layout.
        // Posting defers the picture load and the tab setup until the view hierarchy has handled
        // the current message.
        findViewById<QMUIWindowInsetLayout2>(ViewIds.window_inset_layout).post(Runnable {
            loadPictureFromPath()
            initTabs()
        })

        showBannerAd(findViewById<FrameLayout>(ViewIds.ad_container))
    }

    override fun doOnBackPressed() {
        // Back first closes an open panel and clears the tab selection. Only with no panel open
        // does it ask before leaving.
        if (adapter.selectedPosition != -1) {
            hideEditPanelForTab()
            adapter.setSelectedPosition(-1)
        } else {
            val dialog = QMUIDialog.MessageDialogBuilder(this)
            dialog.setMessage("确定退出图片编辑？")
            dialog.addAction("取消", QMUIDialogAction.ActionListener { qmuiDialog, _ -> qmuiDialog.dismiss() })
            dialog.addAction("确定", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    // Leaving calls the base back handling without saving.
                    super@PictureEditActivity.doOnBackPressed()
                }
            })
            dialog.show()
        }
    }

    override fun onPermissionGranted() {
        // modified must be set before switchPanel, so the apply step for the current panel ends in
        // a real save. It also stops switchPanel from returning early when currentTab matches the
        // selection.
        modified = true
        switchPanel()
    }
    override fun onAdClosed() {
        super.onAdClosed()
        // Posted so the tab change runs after the ad has closed. Tapping the open tab again closes
        // it. Tapping another tab hides the current panel and opens the new one, and
        // showPanelForTab may ask to apply the old panel's edits first.
        findViewById<QMUITopBarLayout>(ViewIds.topbar).post(Runnable {

            if (pendingType != -1) {
                hideEditPanelForTab()
                if (adapter.selectedPosition != pendingType) {
                    adapter.setSelectedPosition(pendingType)
                    showPanelForTab()
                } else adapter.setSelectedPosition(-1)
            }
        })
    }

    /** 打开图片编辑，type 为直接打开的工具：滤镜 0、涂鸦 1、贴纸 2、文字 6，-1 不打开 */
    class Starter {
        /**
         * Passes the path as PICTURE and the tool as TYPE. A null context starts nothing, and a
         * null path makes initView finish.
         */
        fun start(context: Context?, picture: String?, type: Int) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PictureEditActivity::class.java,
                    arrayOf("PICTURE" to picture, "TYPE" to type))
            }
        }
    }

    companion object {
        /**
         * Exposed as a static field, so Java callers can reach PictureEditActivity.starter
         * directly.
         */
        @JvmField
        val starter = Starter()
    }
}
