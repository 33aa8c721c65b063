/*
 * A horizontal scroller whose content is a row plus a menu on its right. The parent class moves
 * the content as the finger drags. When the touch ends, the scroll offset is compared with the
 * menu's width to snap the row either fully open or shut. The menu is looked up by id on every
 * release, so setMenuId must be called before swipes can open it.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show a menu (the view named by setMenuId) on its right. When a
 * swipe ends the row snaps open if more than half of the menu shows, else it snaps shut.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

    private int mMenuId;
    private MenuHorizontalScrollViewListener mListener;

    public interface MenuHorizontalScrollViewListener {
        void onShowMenu(MenuHorizontalScrollView scrollView);
    }

    public MenuHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With the bar hidden, a partly open row shows no scroll indicator.
        setHorizontalScrollBarEnabled(false);
    }

    public void setMenuId(int menuId) {
        mMenuId = menuId;
    }

    public void setListener(MenuHorizontalScrollViewListener listener) {
        mListener = listener;
    }

    /**
     * Animates back to offset 0, the shut position; the listener is not told.
     */
    public void hideMenu() {
        smoothScrollTo(0, 0);
    }

    /**
     * Returns 0 when no descendant has the id or it has not been laid out yet; the row then always
     * snaps shut.
     */
    private int getMenuWidth() {
        View menu = findViewById(mMenuId);
        return menu == null ? 0 : menu.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The parent handles the event first, so getScrollX already holds the swipe's final offset
        // when the snap is chosen.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menuWidth = getMenuWidth();
            // With a 200 px menu, offset 100 meets 200 / 2 and opens the row; offset 99 shuts it.
            if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
                smoothScrollTo(menuWidth, 0);
                if (mListener != null) {
                    // This fires on every release that snaps open, including when the row was
                    // already open.
                    mListener.onShowMenu(this);
                }
            } else {
                smoothScrollTo(0, 0);
            }
        }
        return handled;
    }
}
