package com.quexin.pickmedialib;

import java.util.ArrayList;
import java.util.List;

/**
 * What to pick: the media type (pictures unless told), how many (1 unless told), the request
 * code handed back in the result, and items already chosen that the result keeps.
 */
public class MediaPickerParameter {
    String type = "image/*";
    int max = 1;
    int min = 1;
    int requestCode;
    final List<MediaModel> selectedList = new ArrayList<>();

    public MediaPickerParameter picture() {
        type = "image/*";
        return this;
    }

    public MediaPickerParameter video() {
        type = "video/*";
        return this;
    }

    public MediaPickerParameter audio() {
        type = "audio/*";
        return this;
    }

    /**
     * No checks are made here. Above 1 the picker allows several items, and the result is picked
     * only when its count lies within min..max.
     */
    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Copies the given items into this parameter's own list, so later changes to the caller's list
     * do not reach it.
     */
    public MediaPickerParameter selectedList(List<? extends MediaModel> list) {
        selectedList.clear();
        selectedList.addAll(list);
        return this;
    }
}
