/*
 * Lays out a chat list of VoiceItemAdapter messages, inflating the left layout for the app's
 * messages and the right layout for the user's. Both layouts must contain a voice_text view, which
 * receives the message text.
 */
package com.evsabex.ismartandroid2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

import java.util.List;

/**
 * The voice chat list: the app's messages in the left layout, the user's in the right one.
 */
public class VoiceArrayAdapter extends ArrayAdapter<VoiceItemAdapter> {
    private final LayoutInflater mInflater;
    private final int mLeftLayout;
    private final int mRightLayout;

    public VoiceArrayAdapter(Context context, int leftLayout, int rightLayout, List<VoiceItemAdapter> items) {
        super(context, leftLayout, items);
        mInflater = LayoutInflater.from(context);
        mLeftLayout = leftLayout;
        mRightLayout = rightLayout;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // There are two view types because getView picks the layout only when it inflates. A
        // recycled view of the wrong side would otherwise keep the wrong layout.
        return getItem(position).isLeft() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoiceItemAdapter item = getItem(position);
        View view = convertView;
        if (view == null) {
            // A recycled view is reused as it is. The view type guarantees that it was built for
            // the same side.
            view = mInflater.inflate(item.isLeft() ? mLeftLayout : mRightLayout, parent, false);
        }
        TextView text = (TextView) view.findViewById(R.id.voice_text);
        text.setText(item.getText());
        return view;
    }
}
