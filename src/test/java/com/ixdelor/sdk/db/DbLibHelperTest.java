package com.ixdelor.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.SecurityLinkage;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbLibHelperTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        HomeData.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void freshDatabaseIsSeeded() {
        SQLiteDatabase db = DbLibHelper.getInstance(context).getWritableDatabase();
        assertEquals(22, db.getVersion());
        assertEquals(2, count(db, "SELECT count(*) FROM room"));
        assertEquals(12, count(db, "SELECT count(*) FROM scene"));
        assertEquals("ixdelor_home", SceneManager.getInstance(context).getScenes().get(0).getName());
        assertTrue(count(db, "SELECT count(*) FROM action") > 70);
        assertTrue(SceneManager.getInstance(context).getActionByDeviceType(16).size() > 0);
    }

    /** Builds the file as version 19 or 20 left it, then lets the helper open it. */
    private SQLiteDatabase upgradeFrom(int version) throws Exception {
        SQLiteDatabase old = context.openOrCreateDatabase(DbLibHelper.name, Context.MODE_PRIVATE, null);
        new DbLibHelper(context).onCreate(old);
        old.execSQL("ALTER TABLE device DROP COLUMN devAlias");
        if (version < 20) {
            // version 19 has neither the security linkage table nor the last batch of actions
            old.execSQL("DROP TABLE SecurityLinkage");
            old.execSQL("DELETE FROM action WHERE id IN (93, 94)");
        }
        old.setVersion(version);
        old.close();
        return DbLibHelper.getInstance(context).getWritableDatabase();
    }

    private void assertDaosWork() throws Exception {
        Device d = new Device();
        d.setName("lamp");
        d.setDevicetype(16);
        d.setRctype("LIGHT");
        d.setAddr("AA:BB");
        d.setOrders(1);
        d.setDevAlias("desk lamp");
        DaoInterface<Device> devices = DaoFactory.getDao(DaoFactory.DEVICE, context);
        devices.insertItem(d);
        assertEquals("desk lamp", devices.getItemByFeiled(null, null, null).get(0).getDevAlias());
        DaoInterface<SecurityLinkage> links = DaoFactory.getDao(DaoFactory.SECURITY_LINKAGE, context);
        SecurityLinkage s = new SecurityLinkage();
        s.setSecurityId(d.getId());
        s.setStartTime("00:00");
        s.setEndTime("23:59");
        s.setTimeZone("UTC");
        s.setServer("127.0.0.1");
        links.insertItem(s);
        List<SecurityLinkage> read = links.getItemByFeiled(null, null, null);
        assertEquals(d.getId(), read.get(0).getSecurityId());
    }

    @Test
    public void version19UpgradesTo22() throws Exception {
        SQLiteDatabase db = upgradeFrom(19);
        assertEquals(22, db.getVersion());
        assertDaosWork();
    }

    @Test
    public void version20GetsDeviceAlias() throws Exception {
        upgradeFrom(20);
        assertDaosWork();
    }
}
