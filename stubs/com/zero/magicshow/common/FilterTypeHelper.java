package com.zero.magicshow.common;

import com.zero.magicshow.core.filter.MagicFilterType;

/**
 * Stand-in for the image-effects library's filter names and thumbnails (not served by the
 * registry): name() the name shown, thumbnail() the thumbnail, mipmap ic_filter_ and the type in
 * lower case.
 */
public final class FilterTypeHelper {
    private FilterTypeHelper() {
    }

    public static String name(MagicFilterType type) {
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

    public static int thumbnail(MagicFilterType type) {
        return MagicParams.context.getResources().getIdentifier("ic_filter_" + type.name().toLowerCase(java.util.Locale.ROOT),
                "mipmap", MagicParams.context.getPackageName());
    }
}
