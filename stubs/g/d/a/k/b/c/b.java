package g.d.a.k.b.c;

/**
 * Stand-in for the image-effects library's filter types (not served by the registry): the
 * constants the app names, and the filters of the filter list (g.d.a.j.b.a).
 */
public enum b {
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
