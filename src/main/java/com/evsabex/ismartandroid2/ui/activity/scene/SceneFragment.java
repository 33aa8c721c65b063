/*
 * Shows the stored scenes in a grid and opens a scene's detail screen when a cell is tapped. The
 * scenes field is the one list that the anonymous adapter's getCount, getItem, getItemId and
 * getView read, and onItemClick indexes it as well. onResume swaps in a fresh list from
 * SceneManager and notifies the adapter, so cells and taps refer to the same list. The fragment
 * lifecycle runs onCreateView, which creates the adapter, before onResume notifies it.
 * setMenuVisibility hides or shows the whole view along with the page's menu.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene tab: the home's scenes as a grid; a tap opens the scene's detail screen, which runs it.
 */
public class SceneFragment extends Fragment implements AdapterView.OnItemClickListener {

	private List<Scene> scenes = new ArrayList<Scene>();
	private BaseAdapter adapter;

	/**
	 * Builds the fragment with the page position stored under "position" in its arguments, which
	 * the system keeps when it recreates the fragment.
	 */
	public static Fragment instantiation(int position) {
		SceneFragment fragment = new SceneFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.scene_fragment, container, false);
		GridView grid = (GridView) root.findViewById(R.id.scene_grid);
		// The adapter reads the scenes field on each call instead of holding its own list, so
		// replacing the field in onResume is enough for it to see new data.
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return scenes.size();
			}

			@Override
			public Object getItem(int position) {
				return scenes.get(position);
			}

			@Override
			public long getItemId(int position) {
				return scenes.get(position).getId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused when the grid offers one and only a missing cell is
				// inflated, so the name and icon below must be set on every call.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_grid_item, parent, false);
				}
				Scene scene = scenes.get(position);
				String name = scene.getName();
				((TextView) convertView.findViewById(R.id.scene_name)).setText(
						name.startsWith("ixdelor_") ? SystemUtil.getStringByName(parent.getContext(), name) : name);
				// A scene with no icon, or whose icon getSmallSceneIcon maps to 0, falls back to
				// zq_cover_small_icon1.
				int icon = scene.getIcon() == null ? 0 : ImageUtil.getSmallSceneIcon(scene.getIcon());
				((ImageView) convertView.findViewById(R.id.scene_icon)).setImageResource(
						icon == 0 ? R.drawable.zq_cover_small_icon1 : icon);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		return root;
	}

	/** MainActivity's tabs share one container: the page not shown hides its view. */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Before onCreateView, or after the view is destroyed, getView() is null and only the
		// visibility change is skipped.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// scenes may have changed in their screens or by a sync
		scenes = SceneManager.getInstance(getActivity()).getScenes();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position indexes the same list the adapter drew from, so the Scene passed as "scene"
		// is the one in the tapped cell.
		intent.putExtra("scene", scenes.get(position));
		ActivityManager.gotoActivity(getActivity(), ActivityManager.ACTIVITY_SCENE_DETAIL, intent);
	}
}
