package com.ixdelor.ismartandroid2.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.Action;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;
import com.ixdelor.sdk.db.SceneDataHelper;
import com.ixdelor.sdk.db.DbLibHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' view of scenes and of the actions each device type offers. Every call returns new
 * objects, so callers may change them freely.
 */
public class SceneManager {
    private static volatile SceneManager mInstance;
    private final Context mContext;
    private final SceneManagerImp mImp;
    private final DaoInterface<Action> actionDao;

    /**
     * Getting the Imp here loads the scene and action caches from the database if no Imp exists
     * yet.
     */
    private SceneManager(Context context) {
        mContext = context;
        mImp = SceneManagerImp.getInstance(context);
        actionDao = DaoFactory.getDao(DaoFactory.ACTION, context);
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed later
     * are ignored.
     */
    public static SceneManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SceneManager.class) {
                if (mInstance == null) {
                    mInstance = new SceneManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Copies only id, name, icon and orders, so edits the screens make to the copy never reach the
     * cached Scene.
     */
    private static Scene copy(Scene s) {
        Scene c = new Scene();
        c.setId(s.getId());
        c.setName(s.getName());
        c.setIcon(s.getIcon());
        c.setOrders(s.getOrders());
        return c;
    }

    /** Copies of the scenes, sorted by order. */
    public List<Scene> getScenes() {
        List<Scene> list = new ArrayList<Scene>();
        for (Scene s : mImp.getScenes()) {
            list.add(copy(s));
        }
        return list;
    }

    /**
     * Null when no cached scene has this id.
     */
    public Scene getSceneById(int id) {
        for (Scene s : mImp.getScenes()) {
            if (s.getId() == id) {
                return copy(s);
            }
        }
        return null;
    }

    /**
     * Returns the first match in orders sequence, or null when no scene has this name.
     */
    public Scene getSceneByName(String name) {
        for (Scene s : mImp.getScenes()) {
            if (s.getName().equals(name)) {
                return copy(s);
            }
        }
        return null;
    }

    /** Drops every scene and its actions and seeds the built-in scenes again. */
    public void reInitData() throws Exception {
        // Order matters. This clears both caches with the rows, the seed writes straight to the
        // database, and only the final loadData brings the seeded scenes into the cache.
        mImp.deleteAllScene();
        SQLiteDatabase db = DbLibHelper.getInstance(mContext).getWritableDatabase();
        SceneDataHelper.insertData(db, db.getVersion());
        mImp.loadData();
    }

    /** The actions a device type offers, sorted by order, read afresh. */
    public List<Action> getActionByDeviceType(int deviceType) {
        List<String> wheres = new ArrayList<String>();
        wheres.add("deviceType=?");
        try {
            // Dao errors are rethrown unchecked. Each call runs a fresh query and returns new
            // Action objects.
            return actionDao.getItemByFeiled(wheres, new String[]{String.valueOf(deviceType)}, "orders");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
