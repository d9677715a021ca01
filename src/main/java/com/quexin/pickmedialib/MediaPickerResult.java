package com.quexin.pickmedialib;

import java.util.ArrayList;

/**
 * The picker's answer: whether a valid pick came back, the items (the ones given in first), and
 * the request code of the launch.
 */
public class MediaPickerResult {
    private final boolean picked;
    private final ArrayList<MediaModel> resultData;
    private final int requestCode;

    /**
     * resultData is empty when picked is false. The list is held as given, not copied.
     */
    public MediaPickerResult(boolean picked, ArrayList<MediaModel> resultData, int requestCode) {
        this.picked = picked;
        this.resultData = resultData;
        this.requestCode = requestCode;
    }

    public boolean isPicked() {
        return picked;
    }

    /**
     * Returns the held list itself, so changes by the caller show in this result.
     */
    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
