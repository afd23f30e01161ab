// Stand-in for naver's ImageCropView (com.naver.android.helloyako:imagecropview, not served): shows
// an image and crops the largest centred area of the set aspect ratio out of it.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    private int aspectRatioWidth = 1, aspectRatioHeight = 1;

    public ImageCropView(Context context) {
        super(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFilePath(String imageFilePath) {
        setImageBitmap(imageFilePath == null ? null : BitmapFactory.decodeFile(imageFilePath));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        if (aspectRatioWidth <= 0 || aspectRatioHeight <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        this.aspectRatioWidth = aspectRatioWidth;
        this.aspectRatioHeight = aspectRatioHeight;
    }

    /** The stand-in does not animate zooming, so a crop can always be taken. */
    public boolean isChangingScale() {
        return false;
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    public Bitmap getCroppedImage() {
        // The stub always crops the centred largest area of the ratio, e.g. 400x300 at 1:1 gives
        // 300x300 from x 50, y 0; the library crops the area the user has panned and zoomed to.
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cropW = w, cropH = (int) ((long) w * aspectRatioHeight / aspectRatioWidth);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectRatioWidth / aspectRatioHeight);
        }
        if (cropW <= 0 || cropH <= 0) return null;
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }
}
