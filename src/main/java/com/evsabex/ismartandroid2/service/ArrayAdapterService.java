package com.evsabex.ismartandroid2.service;

import android.view.View;
import android.view.ViewGroup;

import com.evsabex.ismartandroid2.adapter.ItemAdapter;

import java.util.List;

/**
 * Fills one cell of a MyArrayAdapter; convertView is already inflated from the adapter's layout.
 */
public interface ArrayAdapterService {
	/**
	 * Called per cell; position indexes list, and convertView is the cell to fill.
	 */
	void getView(List<ItemAdapter> list, int position, View convertView, ViewGroup parent);
}
