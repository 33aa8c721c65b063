/*
 * Each test adds a type-16 lamp with its own MAC through UiHome and opens DeviceManageActivity,
 * whose adapter mixes Room header rows with Device rows; rowOf finds the lamp's row. One test
 * drops that row under the bedroom's header through the adapter's DropListener, one clicks the
 * row's delete button after giving the lamp a scene action, and one renames it through
 * EditDeviceActivity. Database changes finish asynchronously, so results are polled through
 * RoomManager and, for scene actions, checked after HomeData.drain.
 */
package com.evsabex.ismartandroid2.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.evsabex.ismartandroid2.ui.widge.DragSortListView;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.manager.SceneManagerImp;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.SceneAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Device management: rows per room; a device dragged to another room, renamed or deleted there. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {

	/**
	 * Matches by id, not by reference, and skips rows that are not a Device, such as room headers;
	 * no match throws AssertionError naming the device.
	 */
	private static int rowOf(ListAdapter adapter, Device device) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Device && ((Device) adapter.getItem(i)).getId() == device.getId()) {
				return i;
			}
		}
		throw new AssertionError("no row for " + device.getName());
	}

	@Test
	public void deviceDraggedToAnotherRoomMovesInTheDatabase() throws Exception {
		final UiHome home = new UiHome();
		final Device lamp = home.add("Lamp", "LIGHT", 16, 0, "00-00-10-00-00-00-00-07");
		final Room bedroom = RoomManager.getInstance(home.context).getRooms().get(1);
		DeviceManageActivity activity = Robolectric.setupActivity(DeviceManageActivity.class);
		ListAdapter adapter = activity.getListAdapter();
		int from = rowOf(adapter, lamp);
		// dropped on the bedroom's "no device" row, just under its header
		int to = -1;
		// The loop keeps the last header whose id matches and targets the row after it: with the
		// bedroom header at position 4, the drop goes to 5. If none matches, to stays -1.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Room && ((Room) adapter.getItem(i)).getId() == bedroom.getId()) {
				to = i + 1;
			}
		}
		((DragSortListView.DropListener) adapter).drop(from, to);
		// The adapter itself implements DropListener, so drop(from, to) moves the row as a drag
		// would; the move reaches the database later, hence the poll.
		UiHome.waitFor(() -> RoomManager.getInstance(home.context).searchDevice(lamp.getId()).getRoomId() == bedroom.getId());
		assertEquals(bedroom.getId(), RoomManager.getInstance(home.context).searchDevice(lamp.getId()).getRoomId());
	}

	@Test
	public void deletedDeviceGoesWithItsSceneActions() throws Exception {
		final UiHome home = new UiHome();
		final Device lamp = home.add("Lamp", "LIGHT", 16, 0, "00-00-10-00-00-00-00-08");
		final int sceneId = SceneManager.getInstance(home.context).getScenes().get(0).getId();
		SceneAction action = new SceneAction();
		action.setSceneId(sceneId);
		action.setDevId(lamp.getId());
		action.setDevMac(lamp.getAddr());
		action.setDevType(16);
		action.setActionName("on");
		action.setCmd(1);
		// The action id is that of the first action SceneManager lists for device type 16.
		action.setActionId(SceneManager.getInstance(home.context).getActionByDeviceType(16).get(0).getId());
		// Waiter receives the asynchronous callback; await blocks until it comes, and a null error
		// means the add succeeded.
		HomeData.Waiter<SceneAction> added = new HomeData.Waiter<SceneAction>();
		SceneManagerImp.getInstance(home.context).addSceneAction(action, added);
		added.await();
		assertNull("" + added.error, added.error);
		// Exactly one action exists before the delete, so the empty list at the end shows the
		// delete took it.
		assertEquals(1, SceneManagerImp.getInstance(home.context).getSceneActions(sceneId).size());

		DeviceManageActivity activity = Robolectric.setupActivity(DeviceManageActivity.class);
		ListView list = activity.getListView();
		ListAdapter adapter = activity.getListAdapter();
		// getView builds the lamp's row only to reach its delete button; the row built here is not
		// added to the list.
		View row = adapter.getView(rowOf(adapter, lamp), null, list);
		row.findViewById(R.id.delete_device).performClick();
		UiHome.waitFor(() -> RoomManager.getInstance(home.context).searchDevice(lamp.getId()) == null);
		assertNull(RoomManager.getInstance(home.context).searchDevice(lamp.getId()));
		// The device poll above says nothing of the lamp's scene actions, so HomeData.drain runs
		// before they are checked.
		HomeData.drain(home.context);
		assertTrue(SceneManagerImp.getInstance(home.context).getSceneActions(sceneId).isEmpty());
	}

	/** "Modify" renames the device; its row shows the new name when the list comes back. */
	@Test
	public void renamedDeviceShowsItsNewName() throws Exception {
		final UiHome home = new UiHome();
		final Device lamp = home.add("Lamp", "LIGHT", 16, 0, "00-00-10-00-00-00-00-09");
		// The controller is kept so the list page can be paused and resumed after the edit.
		ActivityController<DeviceManageActivity> manage = Robolectric.buildActivity(DeviceManageActivity.class).setup();
		ListAdapter adapter = manage.get().getListAdapter();
		adapter.getView(rowOf(adapter, lamp), null, manage.get().getListView()).findViewById(R.id.modify).performClick();
		// The modify click starts EditDeviceActivity; its intent is built into the edit screen
		// below.
		Intent next = shadowOf(manage.get()).getNextStartedActivity();
		EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, next).setup().get();
		((EditText) edit.findViewById(R.id.dialog_input)).setText("Desk lamp");
		edit.findViewById(R.id.dialog_sure).performClick();
		// The save finishes the edit screen asynchronously, so isFinishing is polled.
		UiHome.waitFor(edit::isFinishing);
		assertTrue(edit.isFinishing());
		// The list page is paused and resumed, as when the edit screen closes, and its adapter is
		// read again instead of reusing the earlier reference.
		manage.pause().resume();
		adapter = manage.get().getListAdapter();
		View row = adapter.getView(rowOf(adapter, lamp), null, manage.get().getListView());
		assertEquals("Desk lamp", ((TextView) row.findViewById(R.id.text)).getText().toString());
	}
}
