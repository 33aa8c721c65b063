package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Stand-in for the app's fork of the pull-to-refresh library's sectioned list
 * (com.handmark.pulltorefresh.library.PinnedHeaderListView). The app uses only its adapter, which
 * lays out section headers and items in one flat list.
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fork member: an adapter whose rows are section headers or items of the section above. */
    public static abstract class SectionedBaseAdapter extends BaseAdapter {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public abstract boolean isSectionHeader(int position);

        public abstract View getSectionHeaderView(int section, int position, View convertView, ViewGroup parent);

        public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

        /** The index of the section the row belongs to: headers at or above it, less one. */
        public int getSectionForPosition(int position) {
            int section = -1;
            for (int i = 0; i <= position; i++) {
                if (isSectionHeader(i)) {
                    section++;
                }
            }
            return Math.max(section, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int section = getSectionForPosition(position);
            if (isSectionHeader(position)) {
                return getSectionHeaderView(section, position, convertView, parent);
            }
            return getItemView(section, position, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
