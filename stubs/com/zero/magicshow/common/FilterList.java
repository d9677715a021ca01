package com.zero.magicshow.common;

import com.zero.magicshow.core.filter.MagicFilterType;

/**
 * Stand-in for the image-effects library's filter list (not served by the registry): the filters
 * offered, the first being no filter.
 */
public final class FilterList {
    public static final MagicFilterType[] TYPES = {MagicFilterType.NONE, MagicFilterType.WARM,
            MagicFilterType.COOL, MagicFilterType.SUNSET, MagicFilterType.ROMANCE, MagicFilterType.SKETCH,
            MagicFilterType.NOSTALGIA, MagicFilterType.CALM, MagicFilterType.LATTE};

    private FilterList() {
    }
}
