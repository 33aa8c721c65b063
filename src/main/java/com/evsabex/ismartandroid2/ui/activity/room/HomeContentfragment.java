package com.evsabex.ismartandroid2.ui.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: one LivingRoomFragment per room, paged sideways, under a title with the room's
 * name. The page shown is the application's current room.
 */
public class HomeContentfragment extends Fragment implements ViewPager.OnPageChangeListener {
	private static final String TAG = "HomeContentfragment";

	private iSmartApplication isapp;
	private List<Room> rooms = new ArrayList<Room>();
	private List<LivingRoomFragment> roomFragments = new ArrayList<LivingRoomFragment>();
	private ViewPager pager;
	private TextView title;
	private int currentPage;

	public static Fragment instantiation(int position) {
		HomeContentfragment fragment = new HomeContentfragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isapp = iSmartApplication.getApp();
		View root = inflater.inflate(R.layout.home_content_fragment, container, false);
		pager = (ViewPager) root.findViewById(R.id.room_pager);
		title = (TextView) root.findViewById(R.id.room_title);
		pager.addOnPageChangeListener(this);
		loadRooms();
		return root;
	}

	/** MainActivity's tabs share one container: the page not shown hides its view. */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// the rooms were replaced (a login downloaded another home): build the pages again
		if (isapp.isRoomFragmentsModify()) {
			isapp.setRoomFragmentsModify(false);
			loadRooms();
		}
	}

	private void loadRooms() {
		// The pages are always rebuilt from the rooms RoomManager holds now.
		rooms = RoomManager.getInstance(isapp).getRooms();
		roomFragments.clear();
		for (Room room : rooms) {
			LivingRoomFragment fragment = LivingRoomFragment.getInstance(this);
			fragment.setCurrentRoomMap(room);
			roomFragments.add(fragment);
		}
		// If no current room is set, or it is not among the rooms, the first page is shown.
		currentPage = 0;
		Room current = isapp.getCurrentRoom();
		for (int i = 0; current != null && i < rooms.size(); i++) {
			if (rooms.get(i).getId() == current.getId()) {
				currentPage = i;
			}
		}
		// With no rooms, the current room is left unchanged and the title shows the no-room text.
		if (rooms.size() > 0) {
			isapp.setCurrentRoom(rooms.get(currentPage));
		}
		GLog.i(TAG, "rooms:" + rooms.size() + " current page:" + currentPage);
		// pages keep their fragment (and its view) while the home tab lives
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The adapter hands out the prebuilt fragments, so roomFragments and rooms must
				// stay index-aligned.
				return roomFragments.get(position);
			}

			@Override
			public int getCount() {
				return roomFragments.size();
			}

			@Override
			public long getItemId(int position) {
				// one id per fragment, so pages built again are not taken for the old ones
				return roomFragments.get(position).hashCode();
			}
		});
		pager.setCurrentItem(currentPage);
		showTitle();
	}

	private void showTitle() {
		if (rooms.size() == 0) {
			title.setText(R.string.uic_no_room);
			return;
		}
		String name = rooms.get(currentPage).getName();
		// Room names starting "ixdelor_" are string resource names and are shown as that
		// resource's text.
		title.setText(name.startsWith("ixdelor_") ? SystemUtil.getStringByName(isapp, name) : name);
	}

	@Override
	public void onPageSelected(int position) {
		// Re-selecting the shown page must not deselect and reselect its room.
		if (position == currentPage) {
			return;
		}
		// the old room stops its polling and camera while it is still the current one
		if (roomFragments.get(currentPage).isResumed()) {
			roomFragments.get(currentPage).onFragmentDeSelected();
		}
		currentPage = position;
		// The current room is updated before the new page's onFragmentSelected runs.
		isapp.setCurrentRoom(rooms.get(position));
		showTitle();
		// a page not resumed yet selects itself in onResume
		if (roomFragments.get(position).isResumed()) {
			roomFragments.get(position).onFragmentSelected();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setTitleVisiable(boolean visible) {
		// Showing or hiding the title also undoes any fade left by setTitleAlph.
		title.setVisibility(visible ? View.VISIBLE : View.GONE);
		title.setAlpha(1f);
	}

	/** Fades the title in as the camera preview scrolls out (0 hidden, 1 shown). */
	public void setTitleAlph(float alpha) {
		title.setVisibility(View.VISIBLE);
		title.setAlpha(alpha);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the room pages start their screens through this fragment; the shown room gets the result
		if (currentPage < roomFragments.size()) {
			roomFragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
		}
	}
}
