/*
 * A vertical LinearLayout that stacks a TextView over a ListView, which starts hidden. Tapping the
 * text shows or hides the list. Picking a row copies that row's map value under "name" into the
 * text, hides the list again and then passes the click on. setContents must run before any pick,
 * because the row handler reads the contents field that it sets.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Drop-down of named entries: the chosen entry's "name" is shown; a tap opens the list below it,
 * and picking an entry shows it, closes the list and tells the listener.
 */
public class ComboBox extends LinearLayout {

	public interface listItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private TextView text;
	private ListView list;
	private List<Map<String, String>> contents;
	/**
	 * May stay null; a pick still updates the text and closes the list.
	 */
	private listItemClickListener itemClickListener;

	public ComboBox(Context context) {
		this(context, null);
	}

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		text = new TextView(context);
		addView(text);
		list = new ListView(context);
		list.setVisibility(GONE);
		addView(list);
		text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same tap both opens and closes the list, so the list's visibility is the
				// only open state.
				list.setVisibility(list.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes contents directly, because the adapter in setContents is
				// built on this same list.
				text.setText(contents.get(position).get("name"));
				list.setVisibility(GONE);
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
	}

	/**
	 * contents must not be null, since its size is read below.
	 */
	public void setContents(List<Map<String, String>> contents, int index) {
		this.contents = contents;
		list.setAdapter(new SimpleAdapter(getContext(), contents, android.R.layout.simple_list_item_1,
				new String[]{"name"}, new int[]{android.R.id.text1}));
		// An index outside the list, such as -1, leaves the text as it was, so no entry shows as
		// chosen.
		if (index >= 0 && index < contents.size()) {
			text.setText(contents.get(index).get("name"));
		}
	}

	public void setItemClickListener(listItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
