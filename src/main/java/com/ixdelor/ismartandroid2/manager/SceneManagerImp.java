/*
 * Keeps the scenes and scene actions in memory, keyed by id, and mirrors each change into the
 * database through two Daos. The first getInstance call builds the one instance and loads both
 * caches, so reads never touch the database again until loadData or deleteAllScene runs. Scene
 * writes and the per-device action delete run on the caller's thread and throw on failure. Adding,
 * updating or deleting a single action is queued on a one-thread pool and reported through done.
 * The list getters copy the map values into a fresh list but hand out the cached objects
 * themselves.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches the scenes and their actions and writes them through the Daos. Action changes run one at
 * a time on a worker thread, which also calls the handlers.
 */
public class SceneManagerImp {
    private static final String TAG = "SceneManagerImp";
    /**
     * Only the context from the first getInstance call is used; later calls get the same instance
     * whatever context they pass.
     */
    private static volatile SceneManagerImp mInstance;

    private final DaoInterface<Scene> sceneDao;
    private final DaoInterface<SceneAction> sceneActionDao;
    private final ConcurrentHashMap<Integer, Scene> mScenes = new ConcurrentHashMap<Integer, Scene>();
    private final ConcurrentHashMap<Integer, SceneAction> mActions = new ConcurrentHashMap<Integer, SceneAction>();
    /**
     * A single worker thread, so queued action changes never overlap and take effect in the order
     * they were submitted.
     */
    private final ExecutorService mPool = Executors.newSingleThreadExecutor();

    private SceneManagerImp(Context context) {
        sceneDao = DaoFactory.getDao(DaoFactory.SCENE, context);
        sceneActionDao = DaoFactory.getDao(DaoFactory.SCENE_ACTION, context);
        loadData();
    }

    public static SceneManagerImp getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SceneManagerImp.class) {
                if (mInstance == null) {
                    mInstance = new SceneManagerImp(context);
                }
            }
        }
        return mInstance;
    }

    /** Reloads both caches from the database. */
    public synchronized void loadData() {
        try {
            // Clearing first drops rows deleted since the last load. If a read fails part way, the
            // maps keep only what was read before it, and the cause is rethrown wrapped in a
            // RuntimeException.
            mScenes.clear();
            for (Scene s : sceneDao.getItemByFeiled(null, null, "orders")) {
                mScenes.put(s.getId(), s);
            }
            mActions.clear();
            for (SceneAction a : sceneActionDao.getItemByFeiled(null, null, "orders")) {
                mActions.put(a.getId(), a);
            }
            GLog.v(TAG, "scenes:" + mScenes.size() + " actions:" + mActions.size());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The cached scenes, sorted by order. */
    List<Scene> getScenes() {
        List<Scene> list = new ArrayList<Scene>(mScenes.values());
        Collections.sort(list, new Comparator<Scene>() {
            @Override
            public int compare(Scene a, Scene b) {
                // Ascending by orders: scenes with orders 3, 1, 2 come back as 1, 2, 3.
                return a.getOrders() - b.getOrders();
            }
        });
        return list;
    }

    /** Inserts the scenes, keeping their ids when set. */
    public void addScene(List<Scene> scenes) throws Exception {
        for (Scene s : scenes) {
            // The id the Dao returns is written into the caller's object, which then becomes the
            // cached one. If an insert throws, the scenes before it stay stored and cached.
            s.setId(sceneDao.insertItem(s));
            mScenes.put(s.getId(), s);
        }
    }

    /** Deletes every scene; their actions go with them (foreign key). */
    public void deleteAllScene() throws Exception {
        sceneDao.deleteItemByFeiled(null, null);
        mScenes.clear();
        // Both maps are emptied without a reload; SceneManager.reInitData calls loadData after
        // seeding so the seeded rows are cached.
        mActions.clear();
    }

    public List<SceneAction> getAllSceneAction() {
        return sortActions(new ArrayList<SceneAction>(mActions.values()));
    }

    public List<SceneAction> getSceneActions(int sceneId) {
        List<SceneAction> list = new ArrayList<SceneAction>();
        for (SceneAction a : mActions.values()) {
            if (a.getSceneId() == sceneId) {
                list.add(a);
            }
        }
        return sortActions(list);
    }

    private static List<SceneAction> sortActions(List<SceneAction> list) {
        Collections.sort(list, new Comparator<SceneAction>() {
            @Override
            public int compare(SceneAction a, SceneAction b) {
                return a.getOrders() - b.getOrders();
            }
        });
        return list;
    }

    public void addSceneAction(final SceneAction action, final DataModifyHandler<SceneAction> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id is set on the caller's object before it is cached under that id, so
                    // the handler sees the stored id.
                    action.setId(sceneActionDao.insertItem(action));
                    mActions.put(action.getId(), action);
                    done(handler, action, null);
                } catch (Exception e) {
                    done(handler, action, e);
                }
            }
        });
    }

    public void updateSceneAction(final SceneAction action, final DataModifyHandler<SceneAction> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the Dao reports no row updated, the cache is left as it was and the
                    // handler gets an error instead.
                    if (sceneActionDao.updateItem(action)) {
                        mActions.put(action.getId(), action);
                        done(handler, action, null);
                    } else {
                        done(handler, action, new Exception("action not found."));
                    }
                } catch (Exception e) {
                    done(handler, action, e);
                }
            }
        });
    }

    public void deleteSceneAction(final SceneAction action, final DataModifyHandler<SceneAction> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> wheres = new ArrayList<String>();
                    wheres.add("id=?");
                    sceneActionDao.deleteItemByFeiled(wheres, new String[]{String.valueOf(action.getId())});
                    // No result of the delete is checked, so the cache entry goes once the call
                    // returns without throwing.
                    mActions.remove(action.getId());
                    done(handler, action, null);
                } catch (Exception e) {
                    done(handler, action, e);
                }
            }
        });
    }

    private static void done(DataModifyHandler<SceneAction> handler, SceneAction action, Exception e) {
        if (e != null) {
            GLog.e(TAG, "scene action change failed: " + e);
        }
        // A null handler is allowed; a failure is logged before the handler runs.
        if (handler != null) {
            handler.onResult(action, e);
        }
    }

    /** Forgets a deleted device's actions; the database dropped them with the device. */
    public void deleteSceneActionByDeviceId(int deviceId) throws Exception {
        List<String> wheres = new ArrayList<String>();
        wheres.add("devId=?");
        sceneActionDao.deleteItemByFeiled(wheres, new String[]{String.valueOf(deviceId)});
        // Removing from a ConcurrentHashMap while iterating its values throws no
        // ConcurrentModificationException. This runs on the caller's thread, not the pool, so it
        // can interleave with queued action changes.
        for (SceneAction a : mActions.values()) {
            if (a.getDevId() == deviceId) {
                mActions.remove(a.getId());
            }
        }
    }
}
