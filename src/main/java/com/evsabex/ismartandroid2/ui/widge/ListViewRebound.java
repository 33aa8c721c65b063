package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * The chat list of the voice screen. Its content is moved as a whole (the view's scroll), by
 * snapBy when a message comes and by the finger, never past maxY; let go beyond either end, it
 * springs back.
 */
public class ListViewRebound extends ListView {

    private final Scroller mScroller;
    private int mLastMaxY;
    private int mMaxY;
    private float mLastTouchY;

    public ListViewRebound(Context context) {
        this(context, null);
    }

    public ListViewRebound(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public int getLastMaxY() {
        return mLastMaxY;
    }

    public void setLastMaxY(int lastMaxY) {
        mLastMaxY = lastMaxY;
    }

    public void setMaxY(int maxY) {
        mMaxY = maxY;
    }

    /**
     * Scrolls the content by dy, kept within 0..maxY; a duration of 0 or less moves at once.
     */
    public void snapBy(int dy, int duration) {
        // Clamped to 0..maxY. Example: with maxY 400 and the scroll at 350, snapBy(100, d) stops
        // at 400.
        int target = Math.max(0, Math.min(mMaxY, getScrollY() + dy));
        // Stops an older animation so it does not fight the new target.
        mScroller.forceFinished(true);
        if (duration <= 0) {
            scrollTo(getScrollX(), target);
        } else {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, target - getScrollY(), duration);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves one step and asks for the next, until the Scroller is done.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running spring, so the finger picks up the content where it
                // is.
                mScroller.forceFinished(true);
                mLastTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger moves are not clamped, so the content can be pulled past either end.
                scrollBy(0, (int) (mLastTouchY - ev.getY()));
                mLastTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A zero step clamps the current scroll back into 0..maxY, animated over 300 ms.
                snapBy(0, 300);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
