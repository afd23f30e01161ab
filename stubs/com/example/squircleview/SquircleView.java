// Stand-in for SquircleView (com.example.squircleview, a view module not on any registry): an
// ImageView whose image is clipped to a squircle (the superellipse |x|^4 + |y|^4 = 1).
package com.example.squircleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquircleView extends ImageView {
    private final Path clip = new Path();

    public SquircleView(Context context) {
        super(context);
    }

    public SquircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        float rx = w / 2f, ry = h / 2f;
        for (int i = 0; i < 72; i++) {
            double t = 2 * Math.PI * i / 72;
            double c = Math.cos(t), s = Math.sin(t);
            float x = (float) (rx + rx * Math.signum(c) * Math.sqrt(Math.abs(c)));
            float y = (float) (ry + ry * Math.signum(s) * Math.sqrt(Math.abs(s)));
            if (i == 0) clip.moveTo(x, y); else clip.lineTo(x, y);
        }
        clip.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
