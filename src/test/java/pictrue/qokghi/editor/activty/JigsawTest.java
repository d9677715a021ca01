/*
 * Tests the jigsaw flow: JigsawModelActivity lists puzzle layouts, the user picks one, taps 下一步
 * and picks pictures. When the count matches the layout, it starts JigsawActivity with the
 * layout's line type, theme and area count. choose builds a fresh template screen and taps the
 * first layout the predicate accepts. next answers the multi-pick with n solid-colour pictures and
 * returns the started intent or null. The composing test then opens JigsawActivity on that intent,
 * draws it, checks that a 2 x 2 layout shows the four colours in order, saves, and checks the
 * written file the same way.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import pictrue.qokghi.editor.App;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.adapter.JigsawAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawTest {
    /**
     * Opaque red, green, blue and yellow in ARGB; picture i gets COLORS[i % 4], so a fifth picture
     * repeats red.
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};

    /**
     * Replaced by each call to choose, and read by next and the assertions after it.
     */
    private JigsawModelActivity activity;

    /** opens the template screen and taps the first template that fits (none: no tap) */
    private void choose(Predicate<PuzzleLayout> template) {
        activity = Robolectric.buildActivity(JigsawModelActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_jigsaw);
        List<PuzzleLayout> layouts = ((JigsawAdapter) list.getAdapter()).getData();
        // A null predicate skips the loop, which leaves the screen with no template chosen.
        for (int i = 0; template != null && i < layouts.size(); i++) {
            if (template.test(layouts.get(i))) {
                // Scrolling first makes sure a view holder exists for a position lower in the
                // list, since findViewHolderForAdapterPosition returns null for rows that are not
                // laid out.
                list.scrollToPosition(i);
                TestSupport.idle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                TestSupport.idle();
                return;
            }
        }
    }

    /** taps 下一步 and answers the picker with n solid-colour pictures; the jigsaw screen's intent or null */
    private Intent next(int n) throws Exception {
        TestSupport.clickText(activity.getWindow().getDecorView(), "下一步");
        Uri[] picked = new Uri[n];
        for (int i = 0; i < n; i++) {
            picked[i] = TestSupport.contentUri(TestSupport.writePicture("p" + i + ".png", 40, 30, COLORS[i % 4]));
        }
        Intent picker = TestSupport.pickResult(activity, picked);
        // The screen must have asked the picker for multiple selection.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // the picker's own intent, when nothing was started after it
        return started.getComponent() == null ? null : started;
    }

    private static void assertQuarters(Bitmap picture) {
        // Samples the centre of each quarter: for a 400 x 400 picture that is (100,100),
        // (300,100), (100,300) and (300,300), well away from the lines between the cells.
        int w = picture.getWidth(), h = picture.getHeight();
        // Both the shown puzzle and the saved picture must be square.
        assertEquals(w, h);
        assertEquals(COLORS[0], picture.getPixel(w / 4, h / 4));
        assertEquals(COLORS[1], picture.getPixel(w * 3 / 4, h / 4));
        assertEquals(COLORS[2], picture.getPixel(w / 4, h * 3 / 4));
        assertEquals(COLORS[3], picture.getPixel(w * 3 / 4, h * 3 / 4));
    }

    @Test
    public void fourPicturesAreComposedAndSaved() throws Exception {
        // assertQuarters needs the first straight layout with 4 areas to be a 2 x 2 grid filled
        // top-left, top-right, bottom-left, bottom-right.
        choose(l -> l instanceof NumberStraightLayout && l.getAreaCount() == 4);
        Intent jigsaw = next(4);
        assertEquals(JigsawActivity.class.getName(), jigsaw.getComponent().getClassName());
        // The template screen finishes once it has handed over to the jigsaw screen.
        assertTrue(activity.isFinishing());

        JigsawActivity screen = Robolectric.buildActivity(JigsawActivity.class, jigsaw).setup().get();
        View puzzle = screen.findViewById(R.id.puzzle_view);
        Bitmap shown = Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888);
        puzzle.draw(new Canvas(shown));
        assertQuarters(shown);

        TestSupport.clickText(screen.getWindow().getDecorView(), "保存");
        File folder = new File(App.getContext().getSavePath());
        // The save finishes after the click returns, so waitFor polls until the 保存成功 toast shows.
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = folder.listFiles();
        // One file means this save wrote exactly one picture into the save folder.
        assertEquals(1, saved.length);
        assertQuarters(BitmapFactory.decodeFile(saved[0].getPath()));
    }

    @Test
    public void nextWithoutTemplateShowsTip() {
        choose(null);
        TestSupport.clickText(activity.getWindow().getDecorView(), "下一步");
        assertTrue(TestSupport.dialogShows("请先选择模板"));
        // With no template chosen, only the tip shows and no picker is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void templatesGiveLineTypeAndTheme() throws Exception {
        // The first slant layout with theme 2 has 3 areas, which the areaCount check below
        // confirms.
        choose(l -> l instanceof NumberSlantLayout && ((NumberSlantLayout) l).getTheme() == 2);
        Intent slant = next(3);
        // Slant layouts send lineType 0 and straight ones send 1, next to their theme.
        assertEquals(0, slant.getIntExtra("lineType", -1));
        assertEquals(2, slant.getIntExtra("themeId", -1));
        assertEquals(3, slant.getIntExtra("areaCount", -1));

        choose(l -> l instanceof NumberStraightLayout && ((NumberStraightLayout) l).getTheme() == 1);
        Intent straight = next(2);
        assertEquals(1, straight.getIntExtra("lineType", -1));
        assertEquals(1, straight.getIntExtra("themeId", -1));
    }

    @Test
    public void wrongCountDoesNotOpenJigsaw() throws Exception {
        choose(l -> l.getAreaCount() == 4);
        // Both fewer (3) and more (5) pictures than the layout's 4 areas leave nothing started, so
        // next returns null each time.
        assertNull(next(3));
        assertNull(next(5));
        // The template screen stays open after a wrong count, so the user can pick again.
        assertFalse(activity.isFinishing());
    }
}
