/*
 * Supplies the cells of a list or grid of ItemAdapter tiles, reusing a recycled view when one is
 * given and otherwise inflating layoutRes. The service passed in fills each cell from the list and
 * the position.
 */
package com.evsabex.ismartandroid2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evsabex.ismartandroid2.service.ArrayAdapterService;

import java.util.List;

/**
 * Grid/list adapter of ItemAdapter tiles: inflates the given layout once per cell and lets the
 * service fill it.
 */
public class MyArrayAdapter extends ArrayAdapter<ItemAdapter> {

	private int layoutRes;
	private List<ItemAdapter> list;
	private ArrayAdapterService service;
	private LayoutInflater inflater;

	public MyArrayAdapter(Context context, int layoutRes, List<ItemAdapter> list, ArrayAdapterService service) {
		super(context, layoutRes, list);
		this.layoutRes = layoutRes;
		this.list = list;
		this.service = service;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
		}
		// This runs on fresh and recycled cells alike, so the service must set every part of the
		// cell, or a recycled cell keeps the previous tile's content.
		service.getView(list, position, convertView, parent);
		return convertView;
	}
}
