// Stand-in for baoyz's PullRefreshLayout (com.baoyz.pullrefreshlayout, not served): pulling the
// child down from its top past a threshold starts a refresh and calls the OnRefreshListener; the
// child stays pulled down while refreshing, until setRefreshing(false).
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float refreshDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only the child's offset shows the refresh here; baoyz's layout also draws an animated
     * refresh indicator above it.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        View target = getChildAt(0);
        if (target != null) target.setTranslationY(refreshing ? refreshDistance : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getChildAt(0);
        if (!isEnabled() || refreshing || target == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && !target.canScrollVertically(-1)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getChildAt(0);
        if (!dragging || target == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean pulledFarEnough = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && target.getTranslationY() >= refreshDistance;
                setRefreshing(pulledFarEnough);
                if (pulledFarEnough && listener != null) listener.onRefresh();
                break;
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
