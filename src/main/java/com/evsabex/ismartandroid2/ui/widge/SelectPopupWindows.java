/*
 * A full-width popup sized to its content, whose only view is a white ListView; setData fills it
 * with strings, and item taps go to the listener given to setOnItemClickListener.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup list of choices; the caller hears which one is tapped.
 */
public class SelectPopupWindows extends PopupWindow {

	private Context context;
	private ListView listView;

	public SelectPopupWindows(Context context) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(0xFFFFFFFF);
		setContentView(listView);
		setFocusable(true);
		setOutsideTouchable(true);
		// Focusable and outside-touchable with a transparent background drawable, so a tap outside
		// the popup closes it.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setData(List<String> data) {
		// Each call replaces the adapter; the position passed to the click listener is the index
		// into data.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
