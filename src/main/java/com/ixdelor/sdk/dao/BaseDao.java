package com.ixdelor.sdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.sdk.db.DbLibHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps a model class to its table: each private or protected field (the model's and its
 * superclasses') whose name is a column of the table, ignoring case, is that column. Fields whose
 * name differs from the column are given as (field, column) pairs.
 */
public class BaseDao<T extends BaseModel> implements DaoInterface<T> {
    protected final Context mContext;
    private final String mTable;
    private final Class<T> mClass;
    private final Map<String, String> mRenames = new HashMap<String, String>();
    private Map<String, Field> mColumns;

    protected BaseDao(Context context, String table, Class<T> cls, String... renames) {
        mContext = context;
        mTable = table;
        mClass = cls;
        // Names are read two at a time, so a trailing odd name is dropped; ("order", "orders")
        // maps field order to column orders.
        for (int i = 0; i + 1 < renames.length; i += 2) {
            mRenames.put(renames[i], renames[i + 1]);
        }
    }

    protected SQLiteDatabase getDb() {
        return DbLibHelper.getInstance(mContext).getWritableDatabase();
    }

    /** Column name (lower case) to field, read from the table as it stands. */
    private synchronized Map<String, Field> columns() {
        // Built once and cached, under the lock, so concurrent first calls build it once; columns
        // added to the table later are not seen by this instance.
        if (mColumns != null) {
            return mColumns;
        }
        Set<String> names = new HashSet<String>();
        Cursor c = getDb().rawQuery("PRAGMA table_info(" + mTable + ")", null);
        try {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        Map<String, Field> map = new HashMap<String, Field>();
        // Walks from the model up through its superclasses; with the containsKey check below, a
        // subclass field wins over a same-named superclass field.
        for (Class<?> k = mClass; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Only static and public fields are skipped, so package-private fields map as
                // well.
                if (Modifier.isStatic(mod) || Modifier.isPublic(mod)) {
                    continue;
                }
                String col = mRenames.containsKey(f.getName()) ? mRenames.get(f.getName()) : f.getName();
                col = col.toLowerCase(Locale.US);
                if (names.contains(col) && !map.containsKey(col)) {
                    // Needed to read and write private and protected fields by reflection.
                    f.setAccessible(true);
                    map.put(col, f);
                }
            }
        }
        mColumns = map;
        return map;
    }

    /** A new model for the row under the cursor; subclasses may pick a subclass by the row. */
    protected T newItem(Cursor c) throws Exception {
        // Needs a no-argument constructor the DAO can call.
        return mClass.newInstance();
    }

    /**
     * Null for no items, which makes query and delete cover every row; ["a=?", "b=5"] becomes
     * "(a=?)", the AND constant, "(b=5)", and the parentheses keep an OR inside one item within
     * it.
     */
    private static String where(List<String> wheres) {
        if (wheres == null || wheres.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String w : wheres) {
            if (sb.length() > 0) {
                sb.append(' ').append(DbLibHelper.SqlCondition.AND).append(' ');
            }
            sb.append('(').append(w).append(')');
        }
        return sb.toString();
    }

    @Override
    public List<T> getItemByFeiled(List<String> wheres, String[] whereArgs, String orderBy) throws Exception {
        Map<String, Field> cols = columns();
        List<T> list = new ArrayList<T>();
        // Null columns selects all; columns with no mapped field are skipped below.
        Cursor c = getDb().query(mTable, null, where(wheres), whereArgs, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                T item = newItem(c);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = cols.get(c.getColumnName(i).toLowerCase(Locale.US));
                    if (f == null) {
                        continue;
                    }
                    // int and long fields get numbers; any other mapped field is set from
                    // getString, so it must accept a String.
                    if (f.getType() == int.class) {
                        f.setInt(item, c.getInt(i));
                    } else if (f.getType() == long.class) {
                        f.setLong(item, c.getLong(i));
                    } else {
                        f.set(item, c.getString(i));
                    }
                }
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The model's columns; subclasses may adjust values (such as NULL for an unset key). */
    protected ContentValues values(T item) throws Exception {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Field> e : columns().entrySet()) {
            Object v = e.getValue().get(item);
            // A null field is written as SQL NULL; Integer and Long stay numeric, anything else is
            // stored as its toString.
            if (v == null) {
                cv.putNull(e.getKey());
            } else if (v instanceof Integer) {
                cv.put(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                cv.put(e.getKey(), (Long) v);
            } else {
                cv.put(e.getKey(), v.toString());
            }
        }
        return cv;
    }

    @Override
    public int insertItem(T item) throws Exception {
        ContentValues cv = values(item);
        Integer id = cv.getAsInteger("id");
        // An id of 0 or less is removed so SQLite assigns the rowid; a model with id 0 might get
        // row 7, which is then written back to it.
        if (id != null && id <= 0) {
            cv.remove("id");
        }
        // insertOrThrow throws on a constraint failure instead of returning -1; the rowid is
        // narrowed to int.
        int row = (int) getDb().insertOrThrow(mTable, null, cv);
        Field idField = columns().get("id");
        // The new id is written back only when the model's id field is an int.
        if (idField != null && idField.getType() == int.class) {
            idField.setInt(item, row);
        }
        return row;
    }

    @Override
    public boolean updateItem(T item) throws Exception {
        ContentValues cv = values(item);
        String id = cv.getAsString("id");
        // The id only selects the row; every other mapped column is overwritten, nulls included.
        cv.remove("id");
        return getDb().update(mTable, cv, "id=?", new String[]{id}) > 0;
    }

    @Override
    public boolean deleteItemByFeiled(List<String> wheres, String[] whereArgs) throws Exception {
        return getDb().delete(mTable, where(wheres), whereArgs) > 0;
    }

    /**
     * Default seeds nothing; a DAO with default rows overrides it.
     */
    @Override
    public void initData() throws Exception {
    }
}
