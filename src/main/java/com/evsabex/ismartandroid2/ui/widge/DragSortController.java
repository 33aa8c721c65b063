package com.evsabex.ismartandroid2.ui.widge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Starts, moves and ends the drags of a DragSortListView from its touches, and makes the
 * floating row. Subclasses narrow where a drag may start (startDragPosition) and how the row
 * floats.
 */
public class DragSortController implements View.OnTouchListener {

    /** A drag starts with the first move after the press. */
    public static final int ON_DOWN = 0;
    /** A drag starts once the finger has moved up or down further than the touch slop. */
    public static final int ON_DRAG = 1;

    private final DragSortListView mDslv;
    private final int mDragHandleId;
    private final int mDragInitMode;
    private final int mTouchSlop;

    /**
     * Holds the position found at the press until a drag starts or the press is given up. -1 means
     * no drag can start.
     */
    private int mHitPos = -1;
    private int mDownX;
    private int mDownY;

    /**
     * The whole row is the handle; a drag starts on a mostly vertical move, so sideways swipes
     * still reach the row.
     */
    public DragSortController(DragSortListView dslv) {
        this(dslv, 0, ON_DRAG, 0);
    }

    /**
     * removeMode is taken for the callers' sake: rows are removed through their own menus.
     */
    public DragSortController(DragSortListView dslv, int dragHandleId, int dragInitMode, int removeMode) {
        mDslv = dslv;
        mDragHandleId = dragHandleId;
        mDragInitMode = dragInitMode;
        // The platform touch slop, in pixels for this screen. ON_DRAG waits for a vertical move
        // past it.
        mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With drag off, touches pass on to the row and no press is recorded.
        if (!mDslv.isDragEnabled()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit is judged where the finger went down, not where the drag begins.
                mHitPos = startDragPosition(ev);
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDslv.isDragging()) {
                    mDslv.moveDrag(x, y);
                    return true;
                }
                if (mHitPos != -1) {
                    int dx = Math.abs(x - mDownX);
                    int dy = Math.abs(y - mDownY);
                    // ON_DRAG example with a slop of 8 px: a move of dx 3, dy 9 starts a drag. A
                    // move of dx 12, dy 9 does not, and it gives the press up.
                    boolean start = mDragInitMode == ON_DOWN ? (dx > 0 || dy > 0)
                            : (dy > mTouchSlop && dy > dx);
                    if (start) {
                        int pos = mHitPos;
                        // Cleared before startDrag, so a refused drag is not tried again on each
                        // later move.
                        mHitPos = -1;
                        // The drag starts from the press point, so the floating row keeps the
                        // finger's offset inside the row.
                        if (mDslv.startDrag(pos, mDownX, mDownY)) {
                            mDslv.moveDrag(x, y);
                            return true;
                        }
                    } else if (dx > mTouchSlop) {
                        mHitPos = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mHitPos = -1;
                if (mDslv.isDragging()) {
                    // The last move is applied first, so the drop is judged at the release point.
                    mDslv.moveDrag(x, y);
                    mDslv.stopDrag();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHitPos = -1;
                // A cancelled gesture drops nothing, and the row stays where it was.
                mDslv.cancelDrag();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The list position where a drag may start for this press, or -1.
     */
    public int startDragPosition(MotionEvent ev) {
        return dragHandleHitPosition(ev);
    }

    /**
     * The list position whose drag handle (the view with the handle id, or the whole row) is
     * under the press, or -1.
     */
    public int dragHandleHitPosition(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int touchPos = mDslv.pointToPosition(x, y);
        // A touch between rows or below the last row hits nothing.
        if (touchPos == DragSortListView.INVALID_POSITION) {
            return -1;
        }
        // getChildAt counts visible rows only. Example: position 12 with 10 first visible is child
        // 2.
        View item = mDslv.getChildAt(touchPos - mDslv.getFirstVisiblePosition());
        if (item == null) {
            return -1;
        }
        // A handle id of 0 makes the whole row the handle.
        View handle = mDragHandleId == 0 ? item : item.findViewById(mDragHandleId);
        if (handle == null) {
            return -1;
        }
        int[] listXY = new int[2];
        int[] handleXY = new int[2];
        // Both boxes are taken on screen and subtracted, which gives the handle's box in list
        // coordinates, the frame the touch uses. Example: list at 100 and handle at 160 gives top
        // 60.
        mDslv.getLocationOnScreen(listXY);
        handle.getLocationOnScreen(handleXY);
        int left = handleXY[0] - listXY[0];
        int top = handleXY[1] - listXY[1];
        if (x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight()) {
            return touchPos;
        }
        return -1;
    }

    /**
     * The floating row: a picture of the row being dragged.
     */
    public View onCreateFloatView(int position) {
        View item = mDslv.getChildAt(position - mDslv.getFirstVisiblePosition());
        // A row with no size yet cannot be drawn, and a zero-size bitmap cannot be made.
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return null;
        }
        // One ARGB_8888 copy of the row, at four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        ImageView floatView = new ImageView(mDslv.getContext());
        floatView.setImageBitmap(bitmap);
        return floatView;
    }

    /**
     * Called as the row floats; floatPoint (its top left) may be changed to hold it back.
     */
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
    }

    public void onDestroyFloatView(View floatView) {
        if (floatView instanceof ImageView) {
            ((ImageView) floatView).setImageDrawable(null);
        }
    }
}
