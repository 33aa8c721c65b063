/*
 * Binds BaseDao to table reminder and Reminder, each field under its own name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.Reminder;

/** Table reminder: reminders. */
public class ReminderDao extends BaseDao<Reminder> {
    public ReminderDao(Context context) {
        super(context, "reminder", Reminder.class);
    }
}
