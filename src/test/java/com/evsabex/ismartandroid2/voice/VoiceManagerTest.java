/*
 * Each test feeds text to VoiceManager.voiceMsg through a listener that appends answers and tip
 * dialogs to two lists, polls those lists with TestHome.waitFor, and reads each device's roads
 * from home.standIn(), 1 for on and 0 for off. waitUntilDone also waits for isRunning to turn
 * false, so every command sent has had its effect before roads are checked. The cases are a home
 * with no rooms, a room named in English, saving to an existing scene, a scene keyword inside a
 * word, and one name held by two devices.
 */
package com.evsabex.ismartandroid2.voice;

import static org.junit.Assert.assertEquals;

import com.evsabex.ismartandroid2.TestHome;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Voice control as the camera screen uses it: VoiceManager over Voice. */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    /**
     * JUnit makes a new instance for each test, so both lists start empty every time.
     */
    private final List<String> answers = new ArrayList<String>();
    private final List<String> tips = new ArrayList<String>();

    /**
     * Builds a VoiceManager on the home's context with a listener that ignores matches, uploads
     * and toasts.
     */
    private VoiceManager voiceManager(TestHome home) {
        VoiceManager voice = new VoiceManager(home.context);
        voice.setVoiceResultListener(new VoiceResultListener() {
            public void matchResult(String word) {
            }

            public void uploadWord(String word) {
            }

            public void postExcuteResult(String[] params) {
                // A null params array is recorded as "not understood", any other as its first
                // entry.
                answers.add(params == null ? "not understood" : params[0]);
            }

            public void excuteDeviceResult(String result) {
                answers.add(result);
            }

            public void showTipDialog(String roomName, String sceneName, List<Room> room, boolean isExist) {
                // Recorded as the scene name and isExist, for example "Home true".
                tips.add(sceneName + " " + isExist);
            }

            public void showToast(int errorResult) {
            }
        });
        return voice;
    }

    /**
     * Counts are totals over the whole test, as the last test shows by waiting for 2 and then 4.
     */
    private void waitForAnswers(final int count) throws Exception {
        TestHome.waitFor(count + " answers", new TestHome.Condition() {
            public boolean holds() {
                return answers.size() >= count;
            }
        });
    }

    /** Waits for the first answers, then until every command sent is answered. */
    private void waitUntilDone(final VoiceManager voice, int answers) throws Exception {
        waitForAnswers(answers);
        // Answers can arrive before every command is sent; waiting until isRunning is false keeps
        // a late command, such as a scene wrongly run, from landing after the roads are read.
        TestHome.waitFor("the commands answered", new TestHome.Condition() {
            public boolean holds() {
                return !voice.isRunning();
            }
        });
    }

    @Test
    public void withoutRoomsACommandIsNotUnderstood() throws Exception {
        TestHome home = new TestHome();
        // Every room is deleted one at a time, each waiting for its callback, so no room is left
        // to match.
        for (Room room : RoomManager.getInstance(home.context).getRooms()) {
            HomeData.Waiter<Room> w = new HomeData.Waiter<Room>();
            RoomManagerImp.getInstance(home.context).deleteRoom(room, w);
            w.await();
        }
        // With no rooms, this command gets a single answer with null params.
        voiceManager(home).voiceMsg("打开灯");
        waitForAnswers(1);
        assertEquals("[not understood]", answers.toString());
    }

    /** English text is lower-cased, so the room "Bedroom" is found as "bedroom". */
    @Test
    public void anEnglishCommandNamesTheRoom() throws Exception {
        TestHome home = new TestHome();
        // Both lights have the same type, so only the room word in the command tells them apart;
        // the living-room ceiling light must stay at 0.
        Device ceiling = home.add(home.living, "Ceiling", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0c-11", true);
        Device lamp = home.add(home.bedroom, "Lamp", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0c-12", true);
        voiceManager(home).voiceMsg("turn on the bedroom light");
        waitForAnswers(2);
        assertEquals(1, home.standIn().getDevice(lamp.getAddr()).roads);
        assertEquals(0, home.standIn().getDevice(ceiling.getAddr()).roads);
    }

    /** Saving a room's state to a scene that exists names that scene, as stored. */
    @Test
    public void anEnglishSaveToAnExistingSceneFindsTheScene() throws Exception {
        TestHome home = new TestHome();
        // The command capitalises Bedroom and Home; the voiceSceneAction answer and the tip with
        // isExist true show that the existing scene was found under its stored name.
        voiceManager(home).voiceMsg("save the current status of Bedroom to Home scene");
        waitForAnswers(1);
        assertEquals("[voiceSceneAction]", answers.toString());
        assertEquals("[Home true]", tips.toString());
    }

    /** A scene keyword inside a word ("out" in "outlet") does not run that scene too. */
    @Test
    public void anEnglishDeviceCommandRunsNoSceneWhoseKeywordIsInsideAWord() throws Exception {
        TestHome home = new TestHome();
        Device outlet = home.add(home.living, "Outlet", 0x41, 0, "OUTLET", "00-00-5a-de-71-ce-0c-21", true);
        Device ceiling = home.add(home.living, "Ceiling", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0c-22", true);
        // Scene "ixdelor_out" gets an action that would switch on the ceiling light, so a ceiling
        // left at 0 shows that the scene did not run.
        Scene out = SceneManager.getInstance(home.context).getSceneByName("ixdelor_out");
        SceneAction a = new SceneAction();
        a.setSceneId(out.getId());
        a.setActionId(1);
        a.setActionName("open");
        a.setCmd(1);
        a.setDevId(ceiling.getId());
        a.setDevMac(ceiling.getAddr());
        a.setDevType(16);
        a.setData("");
        a.setOrders(1);
        HomeData.Waiter<SceneAction> w = new HomeData.Waiter<SceneAction>();
        out.addAction(home.context, a, w);
        w.await();
        VoiceManager voice = voiceManager(home);
        voice.voiceMsg("turn on the outlet");
        // Waits for two answers and then for no command still running before the roads are read.
        waitUntilDone(voice, 2);
        assertEquals(1, home.standIn().getDevice(outlet.getAddr()).roads);
        assertEquals(0, home.standIn().getDevice(ceiling.getAddr()).roads);
    }

    /**
     * A name switches every device so named, whatever the room (stored names are unique, but
     * "Lamp" and "lamp" are one name in English); an alias that is a type word ("light") does not
     * make a lamp answer to another type's command.
     */
    @Test
    public void anEnglishNameSwitchesEveryDeviceSoNamed() throws Exception {
        TestHome home = new TestHome();
        Device living = home.add(home.living, "Lamp", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0c-31", true);
        Device bedroom = home.add(home.bedroom, "lamp", 16, 0, "RGBLIGHT", "00-00-5a-de-71-ce-0c-32", true);
        Device plug = home.add(home.living, "Plug", 0x41, 0, "OUTLET", "00-00-5a-de-71-ce-0c-33", true);
        // The alias "light" is saved through updateDevice and awaited before any command is given.
        living.setDevAlias("light");
        HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
        RoomManagerImp.getInstance(home.context).updateDevice(living, w);
        w.await();
        // The plug is set on beforehand, so the socket command has a change to show, from 1 to 0.
        home.standIn().getDevice(plug.getAddr()).roads = 1;
        VoiceManager voice = voiceManager(home);
        // "Lamp" reaches both the living-room "Lamp" and the bedroom "lamp", since case is
        // ignored.
        voice.voiceMsg("turn on Lamp");
        waitUntilDone(voice, 2);
        assertEquals(1, home.standIn().getDevice(living.getAddr()).roads);
        assertEquals(1, home.standIn().getDevice(bedroom.getAddr()).roads);

        voice.voiceMsg("close the living room socket");
        // Answers count from the start of the test, so this second command waits for four in
        // total.
        waitUntilDone(voice, 4);
        assertEquals(0, home.standIn().getDevice(plug.getAddr()).roads);
        // The living-room lamp stays on: its alias "light" does not make it take the socket
        // command.
        assertEquals(1, home.standIn().getDevice(living.getAddr()).roads);
    }
}
