package com.meldetec.hpsoe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports scrolls the user makes: TOUCH_SCROLL while a finger moves it,
 * FLING while it coasts afterwards, and IDLE once it has not moved for 50 ms. Scrolls made by code
 * (smoothScrollTo while the user is not touching) are not reported.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType type, int scrollX);
    }

    private static final long IDLE_DELAY = 50;

    private ScrollViewListener scrollViewListener;
    private boolean touching = false;
    // Set by a touch and cleared when the IDLE that ends it has been reported.
    private boolean userScroll = false;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (touching || !userScroll) {
                return;
            }
            userScroll = false;
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(ScrollType.IDLE, getScrollX());
            }
        }
    };

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                userScroll = true;
                removeCallbacks(idleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // IDLE follows even when the finger lifts without a fling.
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_DELAY);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!userScroll) {
            return;
        }
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(touching ? ScrollType.TOUCH_SCROLL : ScrollType.FLING, l);
        }
        if (!touching) {
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, IDLE_DELAY);
        }
    }
}
