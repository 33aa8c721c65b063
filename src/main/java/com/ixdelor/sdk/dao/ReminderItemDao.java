/*
 * Binds BaseDao to table rl_reminder_device and ReminderItem, each field under its own column
 * name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.ReminderItem;

/** Table rl_reminder_device: the devices of reminders. */
public class ReminderItemDao extends BaseDao<ReminderItem> {
    public ReminderItemDao(Context context) {
        super(context, "rl_reminder_device", ReminderItem.class);
    }
}
