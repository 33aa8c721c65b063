package com.evsabex.ismartandroid2.voice;

import static org.junit.Assert.assertEquals;

import com.evsabex.ismartandroid2.TestHome;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Voice control as the camera screen uses it: VoiceManager over Voice. */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    private final List<String> answers = new ArrayList<String>();
    private final List<String> tips = new ArrayList<String>();

    private VoiceManager voiceManager(TestHome home) {
        VoiceManager voice = new VoiceManager(home.context);
        voice.setVoiceResultListener(new VoiceResultListener() {
            public void matchResult(String word) {
            }

            public void uploadWord(String word) {
            }

            public void postExcuteResult(String[] params) {
                answers.add(params == null ? "not understood" : params[0]);
            }

            public void excuteDeviceResult(String result) {
                answers.add(result);
            }

            public void showTipDialog(String roomName, String sceneName, List<Room> room, boolean isExist) {
                tips.add(sceneName + " " + isExist);
            }

            public void showToast(int errorResult) {
            }
        });
        return voice;
    }

    private void waitForAnswers(final int count) throws Exception {
        TestHome.waitFor(count + " answers", new TestHome.Condition() {
            public boolean holds() {
                return answers.size() >= count;
            }
        });
    }

    @Test
    public void withoutRoomsACommandIsNotUnderstood() throws Exception {
        TestHome home = new TestHome();
        for (Room room : RoomManager.getInstance(home.context).getRooms()) {
            HomeData.Waiter<Room> w = new HomeData.Waiter<Room>();
            RoomManagerImp.getInstance(home.context).deleteRoom(room, w);
            w.await();
        }
        voiceManager(home).voiceMsg("打开灯");
        waitForAnswers(1);
        assertEquals("[not understood]", answers.toString());
    }

    /** English text is lower-cased, so the room "Bedroom" is found as "bedroom". */
    @Test
    public void anEnglishCommandNamesTheRoom() throws Exception {
        TestHome home = new TestHome();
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
        voiceManager(home).voiceMsg("save the current status of Bedroom to Home scene");
        waitForAnswers(1);
        assertEquals("[voiceSceneAction]", answers.toString());
        assertEquals("[Home true]", tips.toString());
    }
}
