/*
 * Tests PerformSceneActivity, the page listing one scene's actions, using a TestHome with two RGB
 * lights in the living room and its built-in "ixdelor_home" scene. Helpers add open actions, open
 * the page with the scene and a startNow flag in the extras, read each row's shown state, and list
 * the commands the gateway received from a given frame on. Tests cover running actions in order,
 * an action whose device does not answer, dragging to reorder, and deleting. Others cover how
 * AddActionDialog saves actions for a light, an air switch, a lock and an air conditioner.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestHome;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.ui.activity.smartlock.SmartLockActivity;
import com.evsabex.ismartandroid2.ui.widge.DragSortListView;
import com.evsabex.ismartandroid2.ui.widge.laGridView;
import com.ixdelor.ismartandroid2.device.RGBLight;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.Encoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.Frame;
import standin.gateway.GatewayStandIn;

/** A scene's page: running, adding, reordering and deleting its actions. */
@RunWith(RobolectricTestRunner.class)
public class PerformSceneActivityTest {
    private TestHome home;
    private Scene scene;
    private Device ceiling;
    private Device lamp;

    @Before
    public void setUp() throws Exception {
        home = new TestHome();
        ceiling = home.add(home.living, "Ceiling", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0a-11", true);
        lamp = home.add(home.living, "Lamp", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0a-12", true);
        // The built-in scene, looked up by name. Each test adds the actions it needs.
        scene = SceneManager.getInstance(home.context).getSceneByName("ixdelor_home");
    }

    /**
     * Builds an action with id 1, name "open", cmd 1, empty data and the device's own type and
     * version. await blocks until the action is stored, so the page opened afterwards lists it.
     */
    private void addOn(Device device, int order) throws Exception {
        SceneAction a = new SceneAction();
        a.setSceneId(scene.getId());
        a.setActionId(1);
        a.setActionName("open");
        a.setCmd(1);
        a.setDevId(device.getId());
        a.setDevMac(device.getAddr());
        a.setDevType(device.getDevicetype());
        a.setDevVer(device.getVer());
        a.setData("");
        a.setOrders(order);
        HomeData.Waiter<SceneAction> w = new HomeData.Waiter<SceneAction>();
        scene.addAction(home.context, a, w);
        w.await();
    }

    private PerformSceneActivity open(boolean startNow) {
        Intent intent = new Intent(home.context, PerformSceneActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("scene", scene);
        // With true the page runs the scene as it opens, and the rows move towards done. With
        // false it only lists the actions, and the rows stay idle.
        extras.putBoolean("startNow", startNow);
        intent.putExtras(extras);
        return Robolectric.buildActivity(PerformSceneActivity.class, intent).setup().get();
    }

    private static DragSortListView list(Activity activity) {
        return (DragSortListView) activity.findViewById(R.id.example_lv_list);
    }

    /** What a row shows: its device and state (idle, sent, done, failed). */
    private static String row(Activity activity, int i) {
        ListAdapter adapter = list(activity).getAdapter();
        View row = adapter.getView(i, null, list(activity));
        String name = ((TextView) row.findViewById(R.id.deviceName)).getText().toString();
        View state = row.findViewById(R.id.perform_scene_state);
        if (row.findViewById(R.id.progressBar1).getVisibility() == View.VISIBLE) {
            return name + " sent";
        }
        if (state.getVisibility() == View.VISIBLE) {
            int colour = ((GradientDrawable) state.getBackground()).getColor().getDefaultColor();
            return name + (colour == 0xFF4CAF50 ? " done" : " failed");
        }
        return name + " idle";
    }

    /** The commands the devices received since frame number from, in order, resends counted once. */
    private List<String> commandsTo(int from, Device... devices) {
        List<String> sent = new ArrayList<String>();
        List<Integer> seqs = new ArrayList<Integer>();
        List<Frame> received = home.standIn().getReceived();
        for (Frame f : received.subList(from, received.size())) {
            for (Device d : devices) {
                if (Frame.macString(f.dstMac).equals(d.getAddr()) && !seqs.contains(f.seq)) {
                    seqs.add(f.seq);
                    sent.add(d.getName() + " " + f.func);
                }
            }
        }
        return sent;
    }

    @Test
    public void runsTheActionsInOrderAndEachRowEndsDone() throws Exception {
        addOn(ceiling, 1);
        addOn(lamp, 2);
        // Counts the frames before opening, so frames received earlier are left out of commandsTo.
        int from = home.standIn().getReceived().size();
        final PerformSceneActivity activity = open(true);
        TestHome.waitFor("both rows done", new TestHome.Condition() {
            public boolean holds() {
                return row(activity, 0).equals("Ceiling done") && row(activity, 1).equals("Lamp done");
            }
        });
        // Each light received func 1 once, Ceiling before Lamp, matching the orders 1 and 2.
        assertEquals("[Ceiling 1, Lamp 1]", commandsTo(from, ceiling, lamp).toString());
    }

    /**
     * The first smart lock's page (opened as the home opens it) keeps only the password the lock
     * accepts; a scene then opens the lock with it.
     */
    @Test
    public void aLocksOpenActionUsesThePasswordItsPageKept() throws Exception {
        String mac = "00-00-70-00-00-00-00-02";
        Device lock = home.add(home.living, "Front door", 112, 0, "SMART_LOCK", mac, true);
        final GatewayStandIn.SubDevice standIn = home.standIn().getDevice(mac);
        // A plain Activity stands in as the tile launcher. ActivityManager.gotoActivity starts the
        // lock's page from it, and the next started intent is used to build SmartLockActivity.
        Activity tile = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("deviceinfo", lock);
        intent.putExtra("gateway", TestHome.GW);
        ActivityManager.gotoActivity(tile, "SMART_LOCK", intent);
        SmartLockActivity page = Robolectric.buildActivity(SmartLockActivity.class,
                shadowOf(tile).getNextStartedActivity()).setup().get();
        final String fail = home.context.getString(R.string.open_lock_fail);
        ((EditText) page.findViewById(R.id.dialog_input)).setText("999999");
        page.findViewById(R.id.dialog_sure).performClick();
        TestHome.waitFor("refused", () -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", lockRecord(lock).getPwd());

        ((EditText) page.findViewById(R.id.dialog_input)).setText("123456");
        page.findViewById(R.id.dialog_sure).performClick();
        TestHome.waitFor("kept", () -> !lockRecord(lock).getPwd().equals(""));
        assertEquals(1, standIn.roads);
        assertEquals(Encoder.encryptDES("123456"), lockRecord(lock).getPwd());

        // Sets the lock back to closed and runs a scene with an open action for it. roads
        // returning to 1 shows the scene opened the lock with the kept password.
        standIn.roads = 0;
        addOn(lock, 1);
        open(true);
        TestHome.waitFor("opened by the scene", () -> standIn.roads == 1);
        assertEquals(1, standIn.roads);
    }

    /**
     * Reads the lock's record through DeviceManager and blocks on the Waiter until it arrives.
     */
    private static SmartLockModel lockRecord(Device lock) throws Exception {
        HomeData.Waiter<SmartLockModel> read = new HomeData.Waiter<SmartLockModel>();
        DeviceManager.getInstance().getSmartLockInfo(lock.getId(), read);
        return read.await();
    }

    /** The next action waits for the answer (here: its absence) to the one before. */
    /**
     * The dialog's "on" for an air switch keeps all its breakers as the mask; running it switches them on.
     * Breakers deselected in its switch grid before a tile is tapped are left out of the saved mask.
     */
    @Test
    public void anAirSwitchActionSwitchesItsBreakers() throws Exception {
        // Pressing btn_sure with nothing changed saves the dialog's default "on" action for the
        // air switch. drain waits until the save is done.
        String mac = "00-00-5a-de-71-ce-0a-21";
        Device breakers = home.add(home.living, "Breakers", 21, 0, "SmartAirSwitch", mac, true);
        Intent intent = new Intent(home.context, AddActionDialog.class);
        intent.putExtra("deviceInfo", breakers);
        intent.putExtra("sceneInfo", scene);
        Robolectric.buildActivity(AddActionDialog.class, intent).setup().get().findViewById(R.id.btn_sure)
                .performClick();
        HomeData.drain(home.context);
        final PerformSceneActivity activity = open(true);
        TestHome.waitFor("row done", new TestHome.Condition() {
            public boolean holds() {
                return row(activity, 0).equals("Breakers done");
            }
        });
        // After the run, the switch's roads value is 15.
        assertEquals(15, home.standIn().getDevice(mac).roads);

        AddActionDialog dialog = Robolectric.buildActivity(AddActionDialog.class, intent).setup().get();
        ((GridView) dialog.findViewById(R.id.child_gridview)).performItemClick(null, 1, 1);
        ((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.btn_sure).performClick();
        HomeData.drain(home.context);
        assertEquals(String.valueOf(Integer.MAX_VALUE & ~2), scene.getActions(home.context).get(1).getData());
    }

    @Test
    public void anActionWhoseDeviceDoesNotAnswerIsSentThenFailed() throws Exception {
        // Added with false as its last argument. The test expects this device never to answer.
        Device gone = home.add(home.living, "Gone", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0a-1f", false);
        addOn(gone, 1);
        addOn(ceiling, 2);
        final PerformSceneActivity activity = open(true);
        TestHome.waitFor("row sent", new TestHome.Condition() {
            public boolean holds() {
                return row(activity, 0).equals("Gone sent");
            }
        });
        // While the first action waits for its answer, the second row stays idle.
        assertEquals("Ceiling idle", row(activity, 1));
        // Pauses and resumes the page during the run. scene_btn staying unclickable afterwards
        // shows the run is still in progress.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        assertFalse(activity.findViewById(R.id.scene_btn).isClickable());
        // The unanswered action ends failed, and only then is the next one run and done.
        TestHome.waitFor("row failed, next done", new TestHome.Condition() {
            public boolean holds() {
                return row(activity, 0).equals("Gone failed") && row(activity, 1).equals("Ceiling done");
            }
        });
    }

    @Test
    public void anOnActionAddedForALightIsSavedAndListed() throws Exception {
        PerformSceneActivity activity = open(false);
        // editBtn starts AddActionActivity. Robolectric only records the intent, so the test
        // builds that screen from it by hand.
        activity.findViewById(R.id.editBtn).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        AddActionActivity adding = Robolectric.buildActivity(AddActionActivity.class, add).setup().get();
        laGridView livingGrid = (laGridView) adding.findViewById(200);
        assertEquals("Ceiling", ((TextView) livingGrid.getAdapter().getView(0, null, livingGrid)
                .findViewById(R.id.itemName)).getText().toString());
        // Tapping the first tile, Ceiling, starts AddActionDialog. Its btn_sure then saves the
        // default on action.
        livingGrid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(adding).getNextStartedActivity();
        AddActionDialog dialog = Robolectric.buildActivity(AddActionDialog.class, pick).setup().get();
        dialog.findViewById(R.id.btn_sure).performClick();
        HomeData.drain(home.context);

        List<SceneAction> saved = scene.getActions(home.context);
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getCmd());
        assertEquals(ceiling.getId(), saved.get(0).getDevId());
        // Hands the page a cancelled result for the add screen. The list must still show the saved
        // action, idle and labelled "On".
        shadowOf(activity).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals("Ceiling idle", row(activity, 0));
        View shown = list(activity).getAdapter().getView(0, null, list(activity));
        assertEquals("On", ((TextView) shown.findViewById(R.id.action_state)).getText().toString());
    }

    @Test
    public void aDragReordersTheActionsAndSavesTheOrder() throws Exception {
        addOn(ceiling, 1);
        addOn(lamp, 2);
        PerformSceneActivity activity = open(false);
        DragSortListView list = list(activity);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertNotNull(second);
        // The drag runs at three quarters of the list's width, from the middle of the first row
        // through halfway to the middle of the second. With a width of 400, x is 300.
        int x = list.getWidth() * 3 / 4;
        int y0 = first.getTop() + first.getHeight() / 2;
        int y1 = second.getTop() + second.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
        // After the drop, Lamp is listed first and the stored orders are rewritten to 1 for Lamp
        // and 2 for Ceiling.
        HomeData.drain(home.context);

        assertEquals("Lamp idle", row(activity, 0));
        List<SceneAction> saved = scene.getActions(home.context);
        assertEquals(lamp.getId(), saved.get(0).getDevId());
        assertEquals(1, saved.get(0).getOrders());
        assertEquals(ceiling.getId(), saved.get(1).getDevId());
        assertEquals(2, saved.get(1).getOrders());
    }

    @Test
    public void deletingAnActionRemovesItFromTheDatabase() throws Exception {
        addOn(ceiling, 1);
        addOn(lamp, 2);
        PerformSceneActivity activity = open(false);
        // Deletes the first row, Ceiling, through its del_btn.
        list(activity).getChildAt(0).findViewById(R.id.del_btn).performClick();
        HomeData.drain(home.context);

        List<SceneAction> saved = scene.getActions(home.context);
        assertEquals(1, saved.size());
        assertEquals(lamp.getId(), saved.get(0).getDevId());
        assertEquals("Lamp idle", row(activity, 0));
    }

    @Test
    public void aCustomColourIsSavedAsTheLightsColourCommand() throws Exception {
        Intent intent = new Intent(home.context, AddActionDialog.class);
        intent.putExtra("deviceInfo", ceiling);
        intent.putExtra("sceneInfo", scene);
        AddActionDialog dialog = Robolectric.buildActivity(AddActionDialog.class, intent).setup().get();
        // customButton opens the colour popup. Blue is set to 255 and brightness to 50 before
        // confirming.
        dialog.findViewById(R.id.customButton).performClick();
        PopupWindow picker = shadowOf(dialog.getApplication()).getLatestPopupWindow();
        ((SeekBar) picker.getContentView().findViewById(R.id.pop_blue)).setProgress(255);
        ((SeekBar) picker.getContentView().findViewById(R.id.pop_bright)).setProgress(50);
        picker.getContentView().findViewById(R.id.pop_confirm).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        HomeData.drain(home.context);

        SceneAction saved = scene.getActions(home.context).get(0);
        assertEquals(3, saved.getCmd());
        // The action is saved with cmd 3, and its data is RGBLight.calcData(255, 0, 255, 50)
        // formatted as a string.
        assertEquals(ConvertUtils.boxAddrByteArrayToString(RGBLight.calcData(255, 0, 255, 50)), saved.getData());
    }

    @Test
    public void anAirConditionerSetToHeatingIsSavedAsHeating() throws Exception {
        // 61984 is 0xF220, the same type number VoiceActivityTest gives its air conditioner.
        Device airCon = home.add(home.living, "Air", 61984, 0, "KT", "00-00-5a-de-71-ce-0b-23", false);
        Intent intent = new Intent(home.context, AddActionDialog.class);
        intent.putExtra("deviceInfo", airCon);
        intent.putExtra("sceneInfo", scene);
        AddActionDialog dialog = Robolectric.buildActivity(AddActionDialog.class, intent).setup().get();
        dialog.findViewById(R.id.customButton).performClick();
        PopupWindow popup = shadowOf(dialog.getApplication()).getLatestPopupWindow();
        // Choosing radio_hot and confirming makes the saved action's data "123".
        popup.getContentView().findViewById(R.id.radio_hot).performClick();
        popup.getContentView().findViewById(R.id.confirm).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        HomeData.drain(home.context);

        assertEquals("123", scene.getActions(home.context).get(0).getData());
    }
}
