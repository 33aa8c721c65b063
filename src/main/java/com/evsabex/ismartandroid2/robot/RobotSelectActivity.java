/*
 * Shows a two-cell grid offering two ways to add a robot: LAN discovery and QR code scanning.
 * onCreate sets the layout, then initViewAndData fills gridList, binds it through MyArrayAdapter
 * with adapterService as the per-cell binder, and registers this activity as the click listener.
 * onItemClick maps the tapped position to the next activity and forwards that item's vendorId as
 * an extra. The back button only finishes the activity.
 */
package com.evsabex.ismartandroid2.robot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.ItemAdapter;
import com.evsabex.ismartandroid2.adapter.MyArrayAdapter;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.service.ArrayAdapterService;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RobotSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = RobotSelectActivity.class.getSimpleName();
	//gridView
	private GridView gridView;
	private Context context;
	/**
	 * Cell order matters: onItemClick picks the target activity by index into this list, so index
	 * 1 must stay the QR code entry.
	 */
	private List<ItemAdapter> gridList = new ArrayList<ItemAdapter>();
	
	 
	private iSmartApplication app;
	//適配器
	private MyArrayAdapter myArrayAdapter;
	/**
	 * MyArrayAdapter calls this for each cell; it fills the type_img and type_text views of the
	 * inflated grid_item_add_device cell from the ItemAdapter at that position.
	 */
	private ArrayAdapterService adapterService = new ArrayAdapterService() {
		
		@Override
		public void getView(List<ItemAdapter> list, int position, View convertView,
				ViewGroup parent) {
			ItemAdapter item = list.get(position);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.type_img);
			TextView titile = (TextView)convertView.findViewById(R.id.type_text);
			imageView.setImageResource(item.getBgId());
			titile.setText(item.getTitle());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		app = (iSmartApplication)getApplication();
		context = this;
		initViewAndData();
	}
	
	private void initViewAndData() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.ROBOT));

		TextView tips = (TextView) findViewById(R.id.tips);
		tips.setText(getString(R.string.select_robot_sync_style));

		// Both entries carry an empty vendorId, which onItemClick forwards unchanged in the
		// bundle.
		ItemAdapter itemAdapterLan = new ItemAdapter(getString(R.string.robot_lan_network),"ROBOT", R.drawable.rebot_add_selector, "");
		ItemAdapter itemAdapterQR = new ItemAdapter(getString(R.string.qrCode),"ROBOT", R.drawable.rebot_add_selector, "");
		gridList.add(itemAdapterLan);
		gridList.add(itemAdapterQR);
		
		myArrayAdapter = new MyArrayAdapter(getApplicationContext(), R.layout.grid_item_add_device, gridList, adapterService);
		gridView = (GridView)findViewById(R.id.gridView);
		// 0x000000 has a zero alpha byte, so the pressed-state selector draws fully transparent.
		gridView.setSelector(new ColorDrawable(0x000000));
		gridView.setAdapter(myArrayAdapter);
		gridView.setOnItemClickListener(this);
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// Position 1 (QR code) opens the scanner screen; position 0, and any other value, falls to
		// the LAN discovery screen.
		switch (position) {
			case 1:
				intent = new Intent(this, RobotZXingActivity.class);
				break;
			default:
				intent = new Intent(this, RobotUDPFindActivity.class);
				break;
		}
		// The index is valid for both cells because gridList holds the two items added once in
		// initViewAndData.
		ItemAdapter item = gridList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("vendorId", item.getVendorId());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
