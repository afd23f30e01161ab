// Stand-in for Zomato PhotoFilters' ImageProcessor (com.zomato.photofilters, not served; the real one
// is native code): the pixel operations of the sub-filters, applied to the bitmap in place.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ImageProcessor {
    private interface Op {
        void apply(float[] rgb); // red, green, blue in 0..255, changed in place
    }

    private ImageProcessor() {
    }

    public static Bitmap doBrightness(int value, Bitmap inputImage) {
        return apply(inputImage, rgb -> {
            for (int c = 0; c < 3; c++) rgb[c] += value;
        });
    }

    public static Bitmap doContrast(float value, Bitmap inputImage) {
        return apply(inputImage, rgb -> {
            for (int c = 0; c < 3; c++) rgb[c] = (rgb[c] - 128) * value + 128;
        });
    }

    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap inputImage) {
        return apply(inputImage, rgb -> {
            rgb[0] += depth * red;
            rgb[1] += depth * green;
            rgb[2] += depth * blue;
        });
    }

    public static Bitmap doSaturation(Bitmap inputImage, float level) {
        return apply(inputImage, rgb -> {
            float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
            for (int c = 0; c < 3; c++) rgb[c] = grey + (rgb[c] - grey) * level;
        });
    }

    private static Bitmap apply(Bitmap bitmap, Op op) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[0] = Color.red(p);
            rgb[1] = Color.green(p);
            rgb[2] = Color.blue(p);
            op.apply(rgb);
            pixels[i] = Color.argb(Color.alpha(p), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
