// Stand-in for Zomato PhotoFilters' Filter (com.zomato.photofilters, not served): a named list of
// sub-filters; processFilter changes the (mutable) bitmap's pixels in place and returns it.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();
    private String name;

    public Filter() {
    }

    public Filter(String name) {
        this.name = name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public String getName() {
        return name;
    }

    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage;
        if (outputImage != null) {
            for (SubFilter subFilter : subFilters) outputImage = subFilter.process(outputImage);
        }
        return outputImage;
    }
}
