package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's fork of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library.PullToRefreshBase): a layout around one refreshable view.
 * Dragging down while the view shows its top, further than the header height, starts a refresh
 * and tells the OnRefreshListener; onRefreshComplete() ends it. No header animation is drawn.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private State state = State.RESET;
    private boolean overScrollEnabled = true;
    private int headerExtraHeight;
    private float downY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final State getState() {
        return state;
    }

    public final void onRefreshComplete() {
        state = State.RESET;
    }

    /** Fork member: whether an over-scroll at the top may start a pull. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    /** Fork member: extra height of the header above the list, added to the pull distance. */
    public void setHeaderExtralHight(int height) {
        headerExtraHeight = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = overScrollEnabled && state != State.REFRESHING && isReadyForPull() ? event.getY() : -1;
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && event.getY() > downY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (downY < 0) {
            return false;
        }
        float pulled = event.getY() - downY;
        int needed = headerExtraHeight + getHeight() / 6;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                state = pulled > needed ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                return true;
            case MotionEvent.ACTION_UP:
                downY = -1;
                if (state == State.RELEASE_TO_REFRESH) {
                    state = State.REFRESHING;
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    state = State.RESET;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                state = State.RESET;
                return true;
            default:
                return true;
        }
    }
}
