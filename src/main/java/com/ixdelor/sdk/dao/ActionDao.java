/*
 * Binds BaseDao to table action and model Action, each field under its own name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.Action;

/** Table action: built-in scene actions. */
public class ActionDao extends BaseDao<Action> {
    public ActionDao(Context context) {
        super(context, "action", Action.class);
    }
}
