package com.evsabex.ismartandroid2.ui.activity.smartlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestHome;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.ui.activity.scene.PerformSceneActivity;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.utils.Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.gateway.GatewayStandIn;

/** The first smart lock's page keeps the password the lock accepts; a scene then opens the lock with it. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockActivityTest {
    private static final String LOCK_MAC = "00-00-70-00-00-00-00-02";

    @Test
    public void keepsTheAcceptedPasswordForScenes() throws Exception {
        TestHome home = new TestHome();
        Device lock = home.add(home.living, "Front door", 112, 0, "SMART_LOCK", LOCK_MAC, true);
        final GatewayStandIn.SubDevice standIn = home.standIn().getDevice(LOCK_MAC);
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
        assertEquals("", record(lock).getPwd());

        ((EditText) page.findViewById(R.id.dialog_input)).setText("123456");
        page.findViewById(R.id.dialog_sure).performClick();
        TestHome.waitFor("kept", () -> !record(lock).getPwd().equals(""));
        assertEquals(1, standIn.roads);
        assertEquals(Encoder.encryptDES("123456"), record(lock).getPwd());

        standIn.roads = 0;
        Scene scene = SceneManager.getInstance(home.context).getSceneByName("ixdelor_home");
        SceneAction open = new SceneAction();
        open.setSceneId(scene.getId());
        open.setActionId(1);
        open.setActionName("open");
        open.setCmd(1);
        open.setDevId(lock.getId());
        open.setDevMac(LOCK_MAC);
        open.setDevType(112);
        open.setDevVer(0);
        open.setData("");
        HomeData.Waiter<SceneAction> added = new HomeData.Waiter<SceneAction>();
        scene.addAction(home.context, open, added);
        added.await();
        Intent run = new Intent(home.context, PerformSceneActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("scene", scene);
        extras.putBoolean("startNow", true);
        run.putExtras(extras);
        Robolectric.buildActivity(PerformSceneActivity.class, run).setup();
        TestHome.waitFor("opened by the scene", () -> standIn.roads == 1);
        assertEquals(1, standIn.roads);
    }

    private static SmartLockModel record(Device lock) throws Exception {
        HomeData.Waiter<SmartLockModel> read = new HomeData.Waiter<SmartLockModel>();
        DeviceManager.getInstance().getSmartLockInfo(lock.getId(), read);
        return read.await();
    }
}
