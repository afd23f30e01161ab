// Stand-in for Zomato PhotoFilters' SubFilter (info.androidhive:imagefilters / com.zomato.photofilters,
// not served): one step of a Filter, applied to the bitmap's pixels in place.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
