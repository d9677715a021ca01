package pictrue.qokghi.editor.util;

/**
 * The editing screens' shared pictures under the name some callers use; ThisUtils.pictureBitmap
 * is PictureHolder.pictureBitmap.
 */
public class ThisUtils extends PictureHolder {
}
