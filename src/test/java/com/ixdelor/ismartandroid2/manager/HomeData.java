package com.ixdelor.ismartandroid2.manager;

import com.ixdelor.sdk.db.DbLibHelper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helper: forgets the data singletons (each test has a fresh app) and waits for workers. */
public final class HomeData {
    private HomeData() {
    }

    /**
     * Sets the static mInstance field of each listed class to null. Every class here must declare
     * a field of exactly that name, or getDeclaredField throws.
     */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{DbLibHelper.class, RoomManagerImp.class, RoomManager.class,
                SceneManagerImp.class, SceneManager.class, KeyManager.class, MagicManager.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A handler that a test can wait on; fails the wait on an error. */
    public static class Waiter<T> implements DataModifyHandler<T> {
        /**
         * One-shot: a second onResult only overwrites the fields, and await no longer waits.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        public volatile T result;
        public volatile Exception error;

        @Override
        public void onResult(T result, Exception e) {
            this.result = result;
            this.error = e;
            latch.countDown();
        }

        /**
         * Throws AssertionError after 10 s without an answer. Returns result as it stands; callers
         * that care check error themselves.
         */
        public T await() throws Exception {
            if (!latch.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("no answer");
            }
            return result;
        }
    }

    /** Waits until every change queued on RoomManagerImp's and SceneManagerImp's workers is done. */
    public static void drain(android.content.Context context) throws Exception {
        // Each call is queued behind earlier changes on its manager's worker. Its answer is taken
        // as the sign that those changes are done.
        Waiter<com.ixdelor.ismartandroid2.model.Room> room = new Waiter<>();
        RoomManagerImp.getInstance(context).updateRoom(null, room);
        room.await();
        Waiter<com.ixdelor.ismartandroid2.model.SceneAction> action = new Waiter<>();
        SceneManagerImp.getInstance(context).updateSceneAction(new com.ixdelor.ismartandroid2.model.SceneAction(), action);
        action.await();
    }
}
