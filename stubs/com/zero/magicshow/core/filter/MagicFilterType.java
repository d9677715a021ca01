package com.zero.magicshow.core.filter;

/**
 * Stand-in for the image-effects library's filter types (not served by the registry): the
 * constants the app names, and the filters of the filter list (com.zero.magicshow.common.FilterList).
 */
public enum MagicFilterType {
    NONE,
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    HUE,
    SATURATION,
    SHARPEN,
    IMAGE_ADJUST,
    WARM,
    COOL,
    SUNSET,
    ROMANCE,
    SKETCH,
    NOSTALGIA,
    CALM,
    LATTE
}
