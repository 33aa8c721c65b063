package com.evsabex.ismartandroid2.ui.widge;

/**
 * Callbacks of a swipe list: rows dismissed, and a row's menu opened or closed. Subclasses
 * override the ones they need; the base does nothing.
 */
public class BaseSwipeListViewListener {

    public void onDismiss(int[] reverseSortedPositions) {
    }

    /**
     * Each callback is empty here, so a subclass can override just one and need not call super.
     */
    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }
}
