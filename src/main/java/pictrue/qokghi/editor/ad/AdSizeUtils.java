/*
 * Turns display metrics into ad sizes: the image getters return raw screen pixels, and the express
 * getters divide pixels by density to give dp.
 */
package pictrue.qokghi.editor.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Ad sizes from the display: image sizes in pixels, express (template) sizes in dp.
 */
public final class AdSizeUtils {
    private AdSizeUtils() {
    }

    public static int getImageWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getImageHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getExpressWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example 1080 px at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static float getExpressHeight(Context context, int imageHeight) {
        // Takes a height in pixels and returns it in dp the same way.
        return imageHeight / context.getResources().getDisplayMetrics().density;
    }
}
