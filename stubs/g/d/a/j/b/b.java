package g.d.a.j.b;

/**
 * Stand-in for the image-effects library's filter names and thumbnails (not served by the
 * registry): a() the name shown, b() the thumbnail, mipmap ic_filter_ and the type in lower case.
 */
public final class b {
    private b() {
    }

    public static String a(g.d.a.k.b.c.b type) {
        switch (type) {
            case WARM: return "暖色";
            case COOL: return "冷色";
            case SUNSET: return "日落";
            case ROMANCE: return "浪漫";
            case SKETCH: return "素描";
            case NOSTALGIA: return "怀旧";
            case CALM: return "宁静";
            case LATTE: return "拿铁";
            default: return "原图";
        }
    }

    public static int b(g.d.a.k.b.c.b type) {
        return c.a.getResources().getIdentifier("ic_filter_" + type.name().toLowerCase(java.util.Locale.ROOT),
                "mipmap", c.a.getPackageName());
    }
}
