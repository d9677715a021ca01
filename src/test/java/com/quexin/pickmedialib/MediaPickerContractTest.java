/*
 * Checks MediaPickerContract end to end under Robolectric. A fresh activity registers the contract
 * and launches it, then TestSupport answers the started picker with content URIs. The tests cover
 * merging picks with a preselected list, copying content items into the cache, and the results
 * that count as no pick: a cancel, fewer items than min and more items than max.
 */
package com.quexin.pickmedialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import pictrue.qokghi.editor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerContractTest {
    private ComponentActivity host;
    private MediaPickerResult result;

    /**
     * Each call builds a new host and overwrites result, so every pick is checked on its own.
     */
    private MediaPickerResult pick(MediaPickerParameter parameter, Uri... items) {
        host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        host.getActivityResultRegistry().register("pick", new MediaPickerContract(), r -> result = r)
                .launch(parameter);
        TestSupport.pickResult(host, items);
        return result;
    }

    private static Uri picture(String name) throws IOException {
        return TestSupport.contentUri(TestSupport.writePicture(name, 30, 20));
    }

    @Test
    public void contentItemsAreCopiedAfterTheGivenOnes() throws Exception {
        MediaModel given = new MediaModel("/g.jpg", "g.jpg", 1, 1, 1);
        // max(3) counts the given item too: 1 given plus 2 picked makes 3, which is within the
        // limit.
        MediaPickerResult r = pick(new MediaPickerParameter().max(3).requestCode(7)
                .selectedList(Collections.singletonList(given)), picture("a.png"), picture("b.png"));
        assertTrue(r.isPicked());
        assertEquals(7, r.getRequestCode());
        assertEquals(given, r.getResultData().get(0));
        MediaModel b = r.getResultData().get(2);
        // Picked content items are copied under the cache's picker folder and keep their display
        // name and their byte length.
        assertTrue(b.getPath().startsWith(host.getCacheDir() + "/picker/"));
        assertEquals("b.png", b.getName());
        assertEquals(new File(host.getCacheDir(), "b.png").length(), new File(b.getPath()).length());
        // Only the area, 600, is compared, so a result with width and height swapped would also
        // pass.
        assertEquals(30 * 20, b.getWidth() * b.getHeight());
    }

    @Test
    public void cancelTooFewOrTooManyIsNotPicked() throws Exception {
        MediaPickerResult cancelled = pick(new MediaPickerParameter().requestCode(3));
        assertFalse(cancelled.isPicked());
        assertEquals(3, cancelled.getRequestCode());
        Uri a = picture("a.png");
        Uri b = picture("b.png");
        // Two items with min 3 are too few; two items with max 1 are too many. Neither counts as
        // picked.
        assertFalse(pick(new MediaPickerParameter().min(3).max(3), a, b).isPicked());
        assertFalse(pick(new MediaPickerParameter().max(1), a, b).isPicked());
    }
}
