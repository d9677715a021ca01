/*
 * Drives the picture editor on a 400 x 300 picture through its tool tabs, the apply questions it
 * asks before switching tools, undo and redo, and saving. open starts the editor through its
 * starter and waits until MagicImageView holds a bitmap. tool taps a tab in recycler_picture_edit,
 * item taps a row in a tool's list, and answer replies to the question shown, then runs the
 * delayed steps. drag and has take their points as fractions of a view's or bitmap's size, so the
 * checks hold even though the saved output is larger than the source. As the tests use them, tabs
 * 0 to 6 lead to the picture filter, graffiti, sticker, special effects, two-line seek bar, frame
 * and text panels.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.Sticker;
import com.zero.magicshow.widget.GraffitiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import pictrue.qokghi.editor.App;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.util.ThisUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureEditActivityTest {
    /**
     * Replaced by each open; v, click, tool and the other helpers all read it.
     */
    private PictureEditActivity activity;

    /** the editor as its starter opens it on a 400 x 300 picture, with the tool type */
    private void open(int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The starter's intent is taken from the application's shadow and used to build the real
        // activity, so the extras are the ones the starter puts in.
        PictureEditActivity.starter.start(app, TestSupport.writePicture("p.png", 400, 300).getPath(), type);
        activity = Robolectric.buildActivity(PictureEditActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // The picture is not there yet when setup returns, so waitFor polls until the image view
        // holds a bitmap.
        TestSupport.waitFor(() -> picture() != null);
    }

    private <T extends View> T v(int id) {
        return activity.findViewById(id);
    }

    private Bitmap picture() {
        return ((MagicImageView) v(R.id.magic_image)).getBitmap();
    }

    /** clicks the row of the list */
    private void item(int list, int position) {
        ((RecyclerView) v(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    /** opens (or closes) the tool with its tab, which goes through the ad step */
    private void tool(int position) {
        ((RecyclerView) v(R.id.recycler_picture_edit)).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.qib_item).performClick();
        // Drained twice so that work queued while the first drain runs also completes before the
        // panel is checked.
        TestSupport.idle();
        TestSupport.idle();
    }

    private void click(int id) {
        v(id).performClick();
        TestSupport.idle();
    }

    /** answers the question shown, then lets the delayed steps (1 s) run */
    private void answer(String question, String action) {
        assertTrue(TestSupport.dialogShows(question));
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
        // Moves the main looper one second ahead, so steps the screen delays after the answer have
        // run before the next action.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** drags over the view between points given as parts of its width and height */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Fractions may fall outside 0 to 1, as the effects drag to y -0.08 does, so a drag can
        // end past the view's edge.
        TestSupport.drag(view, x0 * w, y0 * h, x1 * w, y1 * h);
    }

    /** whether the picture has the colour in the box given as parts of its width and height */
    private static boolean has(Bitmap bitmap, int colour, float x0, float y0, float x1, float y1) {
        // The start is truncated and the end is exclusive: with a width of 400, fractions 0.03 to
        // 0.09 scan x from 12 through 35.
        for (int x = (int) (x0 * bitmap.getWidth()); x < x1 * bitmap.getWidth(); x++) {
            for (int y = (int) (y0 * bitmap.getHeight()); y < y1 * bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void everyToolThenSaveWritesEditedPicture() throws Exception {
        // Storage permissions are granted in advance so the save runs without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Type -1 opens no tool, unlike open(1) and open(6) below, which start on the graffiti and
        // text panels.
        open(-1);
        tool(0);
        item(R.id.recycler_picture_filter, 1);
        // Switching tabs while a filter is chosen first asks whether to apply it.
        tool(5);
        answer("是否应用当前滤镜？", "应用");
        item(R.id.recycler_frame, 2);
        click(R.id.qib_frame_confirm);

        tool(1);
        // Colour row 3, drawn as a vertical stroke at 6% of the width, is later found as
        // 0xFF34C759 in the box from 3% to 9% across and 40% to 60% down.
        item(R.id.recycler_graffiti_color, 3);
        drag(v(R.id.graffiti_view), 0.06f, 0.2f, 0.06f, 0.8f);

        tool(2);
        answer("是否应用当前涂鸦？", "应用");
        item(R.id.recycler_sticker, 0);
        StickerView stickers = v(R.id.sticker_view);
        // Remembered so the wait below can tell when the album picture has become the current
        // sticker.
        Sticker builtIn = stickers.getCurrentSticker();
        click(R.id.qib_sticker_album);
        Bitmap album = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        album.eraseColor(0xFF20C040);
        File albumFile = new File(activity.getCacheDir(), "album.png");
        try (OutputStream out = new FileOutputStream(albumFile)) {
            album.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestSupport.pickResult(activity, TestSupport.contentUri(albumFile));
        TestSupport.waitFor(() -> stickers.getCurrentSticker() != builtIn);
        // Back here closes the sticker panel instead of leaving; the last test checks the same for
        // the text panel.
        activity.onBackPressed();
        TestSupport.idle();

        tool(3);
        answer("是否应用当前贴纸？", "应用");
        item(R.id.recycler_special_effects, 0);
        // Drags the effect from the centre to beyond the top-right edge.
        drag(v(R.id.special_effects_view), 0.5f, 0.5f, 0.94f, -0.08f);

        tool(4);
        answer("是否应用当前特效？", "应用");
        // Moves the seek bar from its middle to 80% of its width.
        drag(v(R.id.two_line_seek_bar), 0.5f, 0.5f, 0.8f, 0.5f);
        activity.onBackPressed();
        TestSupport.idle();

        tool(6);
        answer("是否应用当前调整？", "应用");
        // Text colour row 5 is later searched for as 0xFF007AFF, 40% to 60% across and 60% to 85%
        // down.
        item(R.id.recycler_txt_color, 5);
        click(R.id.tv_content);
        Dialog input = ShadowDialog.getLatestDialog();
        TestSupport.find(input.getWindow().getDecorView(), EditText.class).setText("Hi");
        TestSupport.clickText(input.getWindow().getDecorView(), "确定");
        click(R.id.qib_txt_confirm);
        // Pulls the "Hi" text down by 21% of the sticker view's height, into the box searched
        // below.
        drag(stickers, 0.5f, 0.5f, 0.5f, 0.71f);

        // Saving with the text tool open first asks whether to apply the text.
        click(R.id.topbar_right_btn);
        answer("是否应用当前文字？", "应用");
        TestSupport.waitFor(activity::isFinishing);
        File[] saved = new File(App.getContext().getSavePath()).listFiles();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved output is larger than the 400 x 300 source in both directions, which is why
        // the colour boxes below are given as fractions.
        assertTrue(out.getWidth() > 400 && out.getHeight() > 300);
        // The colour at (20,120) of the first big sticker must show up 30% to 40% across and 45%
        // to 55% down.
        Bitmap s1 = BitmapFactory.decodeResource(activity.getResources(), ThisUtils.getStickerBigList().get(0));
        assertTrue(has(out, 0xFF34C759, 0.03f, 0.4f, 0.09f, 0.6f));
        assertTrue(has(out, s1.getPixel(20, 120), 0.3f, 0.45f, 0.4f, 0.55f));
        // The album sticker's 0xFF20C040 must sit at the centre of the output.
        assertTrue(has(out, 0xFF20C040, 0.48f, 0.48f, 0.52f, 0.52f));
        assertTrue(has(out, 0xFF007AFF, 0.4f, 0.6f, 0.6f, 0.85f));
    }

    @Test
    public void saveWithNoToolOpenedWritesPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        open(-1);
        click(R.id.topbar_right_btn);
        TestSupport.waitFor(activity::isFinishing);
        File[] saved = new File(App.getContext().getSavePath()).listFiles();
        // With no tool used, the saved picture keeps the source width of 400.
        assertEquals(400, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void undoRedoFollowRecordsAndNewEditDropsLaterOnes() throws Exception {
        open(-1);
        View back = v(R.id.qib_redo);
        // Named after how each button moves through the records in this test: qib_redo steps to
        // earlier records and qib_undo to later ones.
        View forward = v(R.id.qib_undo);
        Bitmap first = picture();
        // There is only the first record at the start, so both buttons are disabled.
        assertFalse(back.isEnabled() || forward.isEnabled());
        tool(5);
        // Confirming the frame panel without choosing a row still adds a record holding a new
        // bitmap.
        click(R.id.qib_frame_confirm);
        Bitmap second = picture();
        tool(5);
        click(R.id.qib_frame_confirm);
        Bitmap third = picture();
        assertTrue(back.isEnabled() && !forward.isEnabled());

        click(R.id.qib_redo);
        // assertSame shows that stepping back restores the stored bitmap object itself.
        assertSame(second, picture());
        assertTrue(back.isEnabled() && forward.isEnabled());
        click(R.id.qib_redo);
        assertSame(first, picture());
        assertTrue(!back.isEnabled() && forward.isEnabled());
        click(R.id.qib_undo);
        click(R.id.qib_undo);
        assertSame(third, picture());
        assertTrue(back.isEnabled() && !forward.isEnabled());

        // back to the first record, then a new edit: the two later records are gone
        click(R.id.qib_redo);
        click(R.id.qib_redo);
        // Editing from the first record leaves just two records, first and fourth, so forward is
        // disabled and one step back lands on first.
        tool(5);
        click(R.id.qib_frame_confirm);
        Bitmap fourth = picture();
        assertFalse(forward.isEnabled());
        click(R.id.qib_redo);
        assertSame(first, picture());
        click(R.id.qib_undo);
        assertSame(fourth, picture());
        assertFalse(forward.isEnabled());
    }

    @Test
    public void openingAnotherToolAsksToApplyTheOpenOne() throws Exception {
        open(1);
        GraffitiView graffiti = v(R.id.graffiti_view);
        Bitmap first = picture();
        drag(graffiti, 0.2f, 0.5f, 0.8f, 0.5f);
        tool(2);
        answer("是否应用当前涂鸦？", "取消");
        // Cancelling drops the stroke: the graffiti is cleared and hidden, the picture is the same
        // object, and no record is added.
        assertFalse(graffiti.isDrawn());
        assertEquals(View.GONE, graffiti.getVisibility());
        assertSame(first, picture());
        assertFalse(v(R.id.qib_redo).isEnabled());

        // Back is expected to close whatever panel is open rather than leave, so the graffiti tab
        // can be opened again.
        activity.onBackPressed();
        tool(1);
        drag(graffiti, 0.2f, 0.5f, 0.8f, 0.5f);
        tool(2);
        answer("是否应用当前涂鸦？", "应用");
        assertFalse(graffiti.isDrawn());
        // Applying turns the stroke into a new bitmap, enables stepping back, and then opens the
        // sticker panel that was asked for.
        assertNotSame(first, picture());
        assertTrue(v(R.id.qib_redo).isEnabled());
        assertEquals(View.VISIBLE, v(R.id.cl_sticker).getVisibility());
    }

    @Test
    public void emptyTextShowsTipAndBackClosesPanelBeforeLeaving() throws Exception {
        open(6);
        // Confirming with no text entered shows a tip and keeps the text panel open.
        click(R.id.qib_txt_confirm);
        assertTrue(TestSupport.dialogShows("请输入文字"));
        assertEquals(View.VISIBLE, v(R.id.cl_txt).getVisibility());

        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(View.GONE, v(R.id.cl_txt).getVisibility());
        // The first back only closes the panel; the exit question appears only on the second back.
        assertFalse(TestSupport.dialogShows("确定退出图片编辑？"));
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(TestSupport.dialogShows("确定退出图片编辑？"));
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(activity.isFinishing());
    }
}
