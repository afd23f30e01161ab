// Stand-in for Zomato PhotoFilters' ThumbnailItem (com.zomato.photofilters, not served): a thumbnail
// image with the filter it previews (an empty filter leaves the image as it is).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;

    public ThumbnailItem() {
        image = null;
        filter = new Filter();
    }
}
