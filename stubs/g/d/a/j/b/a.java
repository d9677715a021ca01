package g.d.a.j.b;

import g.d.a.k.b.c.b;

/**
 * Stand-in for the image-effects library's filter list (not served by the registry): the filters
 * offered, the first being no filter.
 */
public final class a {
    public static final b[] a = {b.NONE, b.WARM, b.COOL, b.SUNSET, b.ROMANCE, b.SKETCH, b.NOSTALGIA,
            b.CALM, b.LATTE};

    private a() {
    }
}
