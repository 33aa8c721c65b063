package com.evsabex.ismartandroid2.voice;

import static org.junit.Assert.assertEquals;

import com.evsabex.ismartandroid2.TestHome;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.model.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Voice control as the camera screen uses it: VoiceManager over Voice. */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    @Test
    public void withoutRoomsACommandIsNotUnderstood() throws Exception {
        TestHome home = new TestHome();
        for (Room room : RoomManager.getInstance(home.context).getRooms()) {
            HomeData.Waiter<Room> w = new HomeData.Waiter<Room>();
            RoomManagerImp.getInstance(home.context).deleteRoom(room, w);
            w.await();
        }
        final List<String> answers = new ArrayList<String>();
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
            }

            public void showToast(int errorResult) {
            }
        });
        voice.voiceMsg("打开灯");
        TestHome.waitFor("an answer", new TestHome.Condition() {
            public boolean holds() {
                return !answers.isEmpty();
            }
        });
        assertEquals("[not understood]", answers.toString());
    }
}
