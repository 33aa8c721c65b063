/*
 * Checks that DeviceManager keeps the latest smart lock record per device id and the latest user
 * name per lock address and lock user id, and that SystemUtil.clearLockAllConfig removes both.
 * Writes go through add, update and addOrUpdate with null callbacks. Reads hand their result to a
 * HomeData.Waiter, and await returns it. HomeData.reset() first gives the test an empty store,
 * because DeviceManager is a shared singleton.
 */
package com.evsabex.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.model.UserIdNameModel;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Test
    public void lockCredentialsAndUserNamesAreKeptUntilTheLockIsCleared() throws Exception {
        HomeData.reset();
        DeviceManager manager = DeviceManager.getInstance();
        SmartLockModel lock = new SmartLockModel();
        lock.setDeviceId(9);
        lock.setUserId(1000);
        lock.setPwd("secret");
        manager.addSmartLockInfo(lock, null);
        // The same model object is changed and passed to update, so the read below must give 1001,
        // not the 1000 first added.
        lock.setUserId(1001);
        manager.updateSmartLockInfo(lock, null);
        UserIdNameModel user = new UserIdNameModel();
        user.setDeviceAddr("00:00:00:00:00:09");
        user.setLockUserId("3");
        user.setUserName("Ann");
        manager.addOrUpdateSmartLockUserIdName(user, null);
        // A second addOrUpdate with the same address and lock user id must replace the name, not
        // add a second entry. The lookup expects the later name.
        user.setUserName("Anna");
        manager.addOrUpdateSmartLockUserIdName(user, null);

        HomeData.Waiter<SmartLockModel> got = new HomeData.Waiter<SmartLockModel>();
        manager.getSmartLockInfo(9, got);
        assertEquals(1001, got.await().getUserId());
        HomeData.Waiter<UserIdNameModel> name = new HomeData.Waiter<UserIdNameModel>();
        manager.getSmartLockUserIDByUserId("00:00:00:00:00:09", "3", name);
        assertEquals("Anna", name.await().getUserName());

        // The lock is cleared by device id 9 and its address. Afterwards both the lock record and
        // the user name must read back as null.
        SystemUtil.clearLockAllConfig(iSmartApplication.getApp(), 9, "00:00:00:00:00:09", "AC:CF:00:00:00:01");
        got = new HomeData.Waiter<SmartLockModel>();
        manager.getSmartLockInfo(9, got);
        assertNull(got.await());
        name = new HomeData.Waiter<UserIdNameModel>();
        manager.getSmartLockUserIDByUserId("00:00:00:00:00:09", "3", name);
        assertNull(name.await());
    }
}
