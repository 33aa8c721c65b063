package com.ixdelor.sdk.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

import java.util.List;

/**
 * Rows of one table as models. A where item is a condition such as "id=5"; items are joined with
 * AND, and "?" in them take whereArgs in turn. No wheres means every row.
 */
public interface DaoInterface<T extends BaseModel> {
    List<T> getItemByFeiled(List<String> wheres, String[] whereArgs, String orderBy) throws Exception;

    /** Returns the new row id, also set as the model's id; an id above 0 in the model is kept. */
    int insertItem(T item) throws Exception;

    /** Writes every column of the row with the model's id; false when no row has it. */
    boolean updateItem(T item) throws Exception;

    /** Returns whether any row was deleted. */
    boolean deleteItemByFeiled(List<String> wheres, String[] whereArgs) throws Exception;

    /** Seeds the table's default rows. */
    void initData() throws Exception;
}
