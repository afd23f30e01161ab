// Stand-in for Zomato PhotoFilters' ColorOverlaySubFilter (com.zomato.photofilters, not served): adds
// depth times the red, green and blue weights to each channel, tinting the image.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final int colorOverlayDepth;
    private final float red, green, blue;

    public ColorOverlaySubFilter(int colorOverlayDepth, float red, float green, float blue) {
        this.colorOverlayDepth = colorOverlayDepth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return ImageProcessor.doColorOverlay(colorOverlayDepth, red, green, blue, inputImage);
    }
}
