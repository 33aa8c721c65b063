package com.ixdelor.sdk.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.sdk.db.RoomDataHelper;

/** Table room: rooms (boxId is column devId). */
public class RoomDao extends BaseDao<Room> {
    public RoomDao(Context context) {
        super(context, "room", Room.class, "boxId", "devId");
    }

    /** Seeds the default rooms again. */
    @Override
    public void initData() throws Exception {
        SQLiteDatabase db = getDb();
        RoomDataHelper.insertRoom(mContext, db, db.getVersion());
    }
}
