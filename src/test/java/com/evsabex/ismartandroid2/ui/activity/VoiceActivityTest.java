/*
 * Drives VoiceActivity end to end. SpeechRecognizer.hear supplies the sentence before the screen
 * is built, and building the screen makes it listen. The test then reads the chat list and the
 * device states kept by home.standIn(). setUp builds a TestHome with two rooms renamed in Chinese
 * and four devices, and stores a login in CONFIG. A device counts as on when its roads value is
 * nonzero. Each test that opens the screen leaves its controller in a field, so tearDown can
 * pause, stop and destroy that screen.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListAdapter;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestHome;
import com.evsabex.ismartandroid2.adapter.VoiceItemAdapter;
import com.iflytek.cloud.SpeechRecognizer;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.KeyManager;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.Frame;

/**
 * Spoken commands: the text goes through the speech stand-in to VoiceActivity, which hands it to
 * voice control; devices answer from the gateway stand-in and the answers are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {
    private TestHome home;
    private Device pendant;
    private Device desk;
    private Device airCon;
    private Device irBox;
    /**
     * Set by say for the last screen opened and null when a test opens none. tearDown checks it
     * for null before closing the screen.
     */
    private ActivityController<VoiceActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Chinese locale qualifiers are set before the home is built. turnOffTheLightInEnglish
        // switches to en-rUS afterwards.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        home = new TestHome();
        // The rooms take the names the spoken sentences use, such as 客厅 inside "打开客厅的灯".
        rename(home.living, "客厅");
        rename(home.bedroom, "卧室");
        pendant = home.add(home.living, "吊灯", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0b-21", true);
        desk = home.add(home.bedroom, "台灯", 16, 0, "YWLIGHT", "00-00-5a-de-71-ce-0b-22", true);
        airCon = home.add(home.living, "空调", 0xF220, 0, "KT", "00-00-5a-de-71-ce-0b-23", false);
        irBox = home.add(home.living, "红外宝盒", 0x20, 0, "IR_BOX", "00-00-5a-de-71-ce-0b-24", true);
        home.context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
                .putString("login_name", "user@example.com").putString("login_password", "secret").commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * updateRoom stores the renamed room, and await blocks until it calls back through the Waiter.
     * Lookups made after this therefore see the new name.
     */
    private void rename(Room room, String name) throws Exception {
        room.setName(name);
        HomeData.Waiter<Room> w = new HomeData.Waiter<Room>();
        RoomManagerImp.getInstance(home.context).updateRoom(room, w);
        w.await();
    }

    /** Opens the voice screen (it starts listening by itself) and says the text. */
    private VoiceActivity say(String text) {
        // The text has to be set before the activity is built, because setup starts listening at
        // once.
        SpeechRecognizer.hear(text);
        controller = Robolectric.buildActivity(VoiceActivity.class).setup();
        return controller.get();
    }

    /**
     * Collects each adapter item's text in list order. As the tests use it, index 0 is the spoken
     * sentence and the later entries are the replies.
     */
    private static List<String> chat(VoiceActivity activity) {
        ListAdapter adapter = ((android.widget.ListView) activity.findViewById(R.id.listview)).getAdapter();
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add(((VoiceItemAdapter) adapter.getItem(i)).getText());
        }
        return lines;
    }

    private static void waitForLines(final VoiceActivity activity, final int count) throws Exception {
        // Polls until at least count lines exist. Using >= means extra replies do not stall the
        // wait.
        TestHome.waitFor(count + " chat lines", new TestHome.Condition() {
            public boolean holds() {
                return chat(activity).size() >= count;
            }
        });
    }

    private boolean isOn(Device device) {
        // A roads value of 0 means off and any other value means on. For a device with several
        // roads, a single road set is enough to count as on.
        return home.standIn().getDevice(device.getAddr()).roads != 0;
    }

    @Test
    public void turnOnTheLivingRoomLight() throws Exception {
        VoiceActivity activity = say("打开客厅的灯");
        // Two lines are awaited: the sentence itself and one reply.
        waitForLines(activity, 2);
        assertTrue(chat(activity).toString(), isOn(pendant));
        assertEquals("打开客厅的灯", chat(activity).get(0));
        // The reply starts with the living-room pendant's name 吊灯 and ends with "succeeded".
        assertTrue(chat(activity).get(1), chat(activity).get(1).startsWith("吊灯"));
        assertTrue(chat(activity).get(1), chat(activity).get(1).endsWith("succeeded"));
    }

    @Test
    public void turnOffTheBedroomDeskLamp() throws Exception {
        // Sets the desk lamp to on before speaking, so the off command has a state to change.
        home.standIn().getDevice(desk.getAddr()).roads = 1;
        VoiceActivity activity = say("关闭卧室的台灯");
        waitForLines(activity, 2);
        assertTrue(!isOn(desk));
        assertTrue(chat(activity).get(1), chat(activity).get(1).startsWith("台灯"));
    }

    @Test
    public void turnOffTheLightInEnglish() throws Exception {
        // The switch to en-rUS comes after setUp, so the rooms keep their Chinese names. The
        // sentence names no room, yet the reply still has to start with the pendant's name 吊灯.
        RuntimeEnvironment.setQualifiers("en-rUS");
        home.standIn().getDevice(pendant.getAddr()).roads = 1;
        VoiceActivity activity = say("Turn off the light");
        waitForLines(activity, 2);
        assertTrue(!isOn(pendant));
        assertTrue(chat(activity).get(1), chat(activity).get(1).startsWith("吊灯"));
    }

    @Test
    public void airConditionerTo26DegreesGoesThroughTheIrBox() throws Exception {
        // Stores an IR key for the air conditioner, named 226, with a six-byte code, before the
        // temperature sentence is spoken.
        IRKey key = new IRKey();
        key.setDeviceId(airCon.getId());
        key.setName(226);
        key.setCode("05-01-02-03-04-05");
        KeyManager.getInstance(home.context).addIRKey(key);
        VoiceActivity activity = say("空调调到二十六度");
        waitForLines(activity, 2);
        Frame sent = null;
        // Goes through every frame the gateway received and keeps the last one whose destination
        // MAC, as a string, equals the IR box's address.
        for (Frame f : home.standIn().getReceived()) {
            if (Frame.macString(f.dstMac).equals(irBox.getAddr())) {
                sent = f;
            }
        }
        assertTrue("nothing sent to the IR box", sent != null);
        // Byte 4 of the frame payload must be 26, the temperature in the sentence.
        assertEquals(26, sent.data[4]);
        assertTrue(chat(activity).get(1), chat(activity).get(1).startsWith("空调"));
        assertTrue(chat(activity).get(1), chat(activity).get(1).endsWith("succeeded"));
    }

    @Test
    public void iAmHomeRunsTheHomeScene() throws Exception {
        // The built-in "ixdelor_home" scene gets two open actions, for the pendant and the desk
        // lamp. The phrase 我回来了 must then run it.
        Scene scene = SceneManager.getInstance(home.context).getSceneByName("ixdelor_home");
        int order = 0;
        for (Device d : new Device[]{pendant, desk}) {
            SceneAction a = new SceneAction();
            a.setSceneId(scene.getId());
            a.setActionId(1);
            a.setActionName("open");
            a.setCmd(1);
            a.setDevId(d.getId());
            a.setDevMac(d.getAddr());
            a.setDevType(16);
            a.setData("");
            // The pre-increment gives the two actions orders 1 and 2.
            a.setOrders(++order);
            HomeData.Waiter<SceneAction> w = new HomeData.Waiter<SceneAction>();
            scene.addAction(home.context, a, w);
            w.await();
        }
        VoiceActivity activity = say("我回来了");
        // Waits for three chat lines before checking that both lights are on.
        waitForLines(activity, 3);
        assertTrue(isOn(pendant));
        assertTrue(isOn(desk));
    }

    @Test
    public void aSentenceThatMatchesNothingIsNotUnderstood() throws Exception {
        VoiceActivity activity = say("今天天气怎么样");
        waitForLines(activity, 2);
        // The expected text comes from the activity's own resources, so it follows the current
        // locale.
        assertEquals(activity.getString(R.string.dont_understand), chat(activity).get(1));
    }

    /** A scene saved by voice runs by voice at once, without reopening the screen. */
    @Test
    public void theLivingRoomStateIsSavedAsANewSceneAndRunsByVoice() throws Exception {
        // The pendant is on when the save is spoken, so the saved state records it as on.
        home.standIn().getDevice(pendant.getAddr()).roads = 1;
        VoiceActivity activity = say("把客厅状态保存为夜读场景");
        // Saving opens a dialog. The test waits until ShadowDialog reports one, then confirms it
        // with btn_sure.
        TestHome.waitFor("the save dialog", new TestHome.Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        // Saving finishes asynchronously, so the test polls until the scene 夜读 exists with exactly
        // one action.
        TestHome.waitFor("the scene", new TestHome.Condition() {
            public boolean holds() throws Exception {
                Scene saved = SceneManager.getInstance(home.context).getSceneByName("夜读");
                return saved != null && saved.getActions(home.context).size() == 1;
            }
        });
        SceneAction action = SceneManager.getInstance(home.context).getSceneByName("夜读")
                .getActions(home.context).get(0);
        // Of the living room's three devices, only the pendant's action is saved, with cmd 1.
        assertEquals(pendant.getId(), action.getDevId());
        assertEquals(1, action.getCmd());

        // Turns the pendant off, so its later on state can only come from running the new scene.
        home.standIn().getDevice(pendant.getAddr()).roads = 0;
        SpeechRecognizer.hear("执行夜读场景");
        // Reuses the same activity: a new sentence is supplied and the voice button pressed. This
        // shows the new scene is found without reopening the screen.
        activity.findViewById(R.id.btn_voice).performClick();
        TestHome.waitFor("the pendant on", new TestHome.Condition() {
            public boolean holds() {
                return isOn(pendant);
            }
        });
        assertTrue(chat(activity).toString(), isOn(pendant));
    }

    /** Saving the state of a room the home lacks says so, and the task ends (the mic is back). */
    @Test
    public void savingARoomTheHomeLacksShowsNoRoom() throws Exception {
        // 车库 names no room in this home.
        VoiceActivity activity = say("把车库状态保存为午后场景");
        waitForLines(activity, 2);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_room_message)));
        // btn_voice is clickable again only if the voice task has ended.
        assertTrue(activity.findViewById(R.id.btn_voice).isClickable());
    }

    /** "Save and go on" adds the room's state to an existing scene, keeping its actions. */
    @Test
    public void savingIntoAnExistingSceneCanKeepItsActions() throws Exception {
        // Declared final so the anonymous Condition below can read it.
        final Scene home1 = SceneManager.getInstance(home.context).getSceneByName("ixdelor_home");
        SceneAction a = new SceneAction();
        a.setSceneId(home1.getId());
        a.setActionId(1);
        a.setActionName("open");
        a.setCmd(1);
        a.setDevId(desk.getId());
        a.setDevMac(desk.getAddr());
        a.setDevType(16);
        a.setOrders(1);
        HomeData.Waiter<SceneAction> w = new HomeData.Waiter<SceneAction>();
        home1.addAction(home.context, a, w);
        w.await();
        // The returned activity is not kept, but say still sets controller, so tearDown closes the
        // screen.
        say("把客厅状态保存为Home场景");
        TestHome.waitFor("the save dialog", new TestHome.Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // btn_next is clicked instead of btn_sure. That is the "save and go on" choice, which
        // keeps the scene's existing action.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        TestHome.waitFor("the scene", new TestHome.Condition() {
            public boolean holds() throws Exception {
                return home1.getActions(home.context).size() == 2;
            }
        });
        // The desk's earlier action stays first and the pendant is appended second. Its cmd here
        // is 2, where the test that set roads to 1 before saving got cmd 1.
        assertEquals(desk.getId(), home1.getActions(home.context).get(0).getDevId());
        assertEquals(pendant.getId(), home1.getActions(home.context).get(1).getDevId());
        assertEquals(2, home1.getActions(home.context).get(1).getCmd());
    }
}
