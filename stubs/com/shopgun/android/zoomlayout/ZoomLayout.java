// Stand-in for ShopGun's ZoomLayout (com.shopgun.android:zoomlayout, not served): a pinch scales
// its child between 1x and 4x.
package com.shopgun.android.zoomlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout {
    private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Here a pinch only scales the child about its own pivot; the library also lets
                // the content be panned.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                View child = getChildAt(0);
                if (child != null) {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return true;
    }
}
