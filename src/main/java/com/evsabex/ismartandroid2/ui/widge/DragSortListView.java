package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place. The float view manager (a DragSortController,
 * also set as the touch listener) decides where a drag may start and draws the floating row; on
 * release the DropListener hears the old and the new position.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private DragSortController mFloatViewManager;
    private OnTouchListener mTouchListener;
    private boolean mDragEnabled = true;
    private boolean mPinHeaders;

    private View mFloatView;
    private int mFromPos = -1;
    private final Point mFloatPoint = new Point();
    private final Point mTouchPoint = new Point();
    private int mOffsetY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setFloatViewManager(DragSortController manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled) {
            cancelDrag();
        }
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /**
     * With pinned headers the list's header views stay in place: no drag starts on them and no
     * row is dropped above them.
     */
    public void setPinHeaders(boolean pinHeaders) {
        mPinHeaders = pinHeaders;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mTouchListener = l;
        super.setOnTouchListener(l);
    }

    public boolean isDragging() {
        // A drag is in progress exactly while a floating row exists.
        return mFloatView != null;
    }

    /**
     * Starts dragging the row at position, the touch being at (x, y) in list coordinates.
     */
    public boolean startDrag(int position, int x, int y) {
        // Only one drag runs at a time, and header rows are refused while pinned.
        if (!mDragEnabled || mFloatView != null || position < 0 || position >= getCount()
                || (mPinHeaders && position < getHeaderViewsCount())) {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        View floatView = mFloatViewManager != null ? mFloatViewManager.onCreateFloatView(position) : null;
        if (item == null || floatView == null) {
            return false;
        }
        // Measured at the list's width and the row's height, and laid out at the origin.
        // dispatchDraw places it by translating the canvas.
        floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(item.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
        mFloatView = floatView;
        mFromPos = position;
        // The finger's offset inside the row. Example: pressed at 320 on a row whose top is 300,
        // the row then floats at y - 20.
        mOffsetY = y - item.getTop();
        // Keeps parent views from taking the gesture in the middle of a drag.
        requestDisallowInterceptTouchEvent(true);
        moveDrag(x, y);
        return true;
    }

    /**
     * Moves the floating row with the touch; the manager may adjust where it floats.
     */
    public void moveDrag(int x, int y) {
        if (mFloatView == null) {
            return;
        }
        mTouchPoint.set(x, y);
        // The row stays flush left, and only its height follows the finger.
        mFloatPoint.set(0, y - mOffsetY);
        if (mFloatViewManager != null) {
            mFloatViewManager.onDragFloatView(mFloatView, mFloatPoint, mTouchPoint);
        }
        invalidate();
    }

    /**
     * Ends the drag: the row goes to the position under the middle of the floating row.
     */
    public void stopDrag() {
        if (mFloatView == null) {
            return;
        }
        // The drop goes to the row under the float's middle. Example: a 60 px row floating at 230
        // is judged at y 260.
        int to = pointToPosition(getWidth() / 2, mFloatPoint.y + mFloatView.getHeight() / 2);
        if (to == INVALID_POSITION) {
            // Above the list top it falls to the first visible row. Anywhere else off-row, it goes
            // to the last position.
            to = mFloatPoint.y < 0 ? getFirstVisiblePosition() : getCount() - 1;
        }
        if (mPinHeaders && to < getHeaderViewsCount()) {
            // With pinned headers, a drop above them lands on the first row after them.
            to = getHeaderViewsCount();
        }
        int from = mFromPos;
        // The drag is cleared before the listener runs, so the listener may change the adapter.
        cancelDrag();
        if (from != to && mDropListener != null) {
            // Header rows are taken off both positions. Example: with one header, list positions 3
            // to 1 arrive as 2 to 0.
            mDropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
        }
    }

    public void cancelDrag() {
        if (mFloatView != null && mFloatViewManager != null) {
            mFloatViewManager.onDestroyFloatView(mFloatView);
        }
        mFloatView = null;
        mFromPos = -1;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows take the touch themselves (their menus slide), so the controller sees it here too
        // and takes it over once a drag starts.
        if (mTouchListener != null) {
            // The controller sees every intercepted event, even ones the rows go on to handle. Its
            // answer is ignored here.
            mTouchListener.onTouch(this, ev);
        }
        if (mFloatView != null) {
            // Once dragging, the list takes all further events from the row.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFloatView != null) {
            // List scrolling and clicks are held off while a row floats.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the floating row stays on top.
        super.dispatchDraw(canvas);
        if (mFloatView != null) {
            canvas.save();
            canvas.translate(mFloatPoint.x, mFloatPoint.y);
            mFloatView.draw(canvas);
            canvas.restore();
        }
    }
}
