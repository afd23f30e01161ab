// Stand-in for Zomato PhotoFilters' FilterPack (com.zomato.photofilters, not served): the pack of
// ready-made filters, here built from brightness, contrast, saturation and colour-overlay steps
// (the real pack also uses tone curves).
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

public final class FilterPack {
    private FilterPack() {
    }

    public static List<Filter> getFilterPack(Context context) {
        // The context is ignored here, and each filter is this stub's own mix of steps, so the
        // output differs from the library's filters of the same name.
        List<Filter> filters = new ArrayList<>();

        Filter struck = new Filter("Struck");
        struck.addSubFilter(new ContrastSubFilter(1.3f));
        struck.addSubFilter(new BrightnessSubFilter(-10));
        filters.add(struck);

        Filter clarendon = new Filter("Clarendon");
        clarendon.addSubFilter(new ContrastSubFilter(1.2f));
        clarendon.addSubFilter(new SaturationSubfilter(1.3f));
        filters.add(clarendon);

        Filter oldMan = new Filter("OldMan");
        oldMan.addSubFilter(new SaturationSubfilter(0.2f));
        oldMan.addSubFilter(new ColorOverlaySubFilter(60, 0.4f, 0.2f, -0.2f));
        filters.add(oldMan);

        Filter mars = new Filter("Mars");
        mars.addSubFilter(new ColorOverlaySubFilter(80, 0.5f, 0.1f, -0.3f));
        mars.addSubFilter(new ContrastSubFilter(1.1f));
        filters.add(mars);

        Filter rise = new Filter("Rise");
        rise.addSubFilter(new BrightnessSubFilter(25));
        rise.addSubFilter(new ColorOverlaySubFilter(40, 0.3f, 0.2f, 0f));
        filters.add(rise);

        Filter whisper = new Filter("Whisper");
        whisper.addSubFilter(new SaturationSubfilter(0f));
        whisper.addSubFilter(new ContrastSubFilter(1.2f));
        filters.add(whisper);

        Filter blueMess = new Filter("BlueMess");
        blueMess.addSubFilter(new ColorOverlaySubFilter(70, -0.2f, 0.1f, 0.5f));
        filters.add(blueMess);

        return filters;
    }
}
