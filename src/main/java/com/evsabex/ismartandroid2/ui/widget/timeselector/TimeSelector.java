package com.evsabex.ismartandroid2.ui.widget.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.widget.timeselector.Utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog of wheels (year, month, day and, in YMDHM mode, hour and minute) that picks a time
 * between a start and an end. The three times are given in the pattern passed in; the picked time
 * goes to the ResultHandler in that pattern, followed by " HH:mm" in YMDHM mode when the pattern
 * has no hours.
 */
public class TimeSelector {

	public enum MODE {
		YMD, YMDHM
	}

	public interface ResultHandler {
		void handle(String time);
	}

	private Context context;
	/**
	 * Each calendar stays at now when its text does not parse, since set leaves it untouched.
	 */
	private Calendar start = Calendar.getInstance();
	private Calendar end = Calendar.getInstance();
	private Calendar current = Calendar.getInstance();
	private String format;
	private ResultHandler handler;
	private boolean loop = true;
	private MODE mode = MODE.YMD;
	private Dialog dialog;
	private NumberPicker year, month, day, hour, minute;

	public TimeSelector(Context context, String startDate, String endDate, String currentDate, String format, ResultHandler handler) {
		this.context = context;
		this.format = format;
		this.handler = handler;
		set(start, startDate);
		set(end, endDate);
		set(current, currentDate);
		// The current time is clamped into start..end, so the wheels open inside the range.
		if (current.before(start)) {
			current.setTime(start.getTime());
		}
		if (current.after(end)) {
			current.setTime(end.getTime());
		}
	}

	private void set(Calendar c, String text) {
		// the pattern may be shorter than the text ("yyyy/MM/dd" for "2017/01/01 00:00"): the
		// leading part is read
		Date d = DateUtil.parse(text, format);
		if (d != null) {
			c.setTime(d);
		}
	}

	public void setIsLoop(boolean loop) {
		this.loop = loop;
	}

	public void setMode(MODE mode) {
		this.mode = mode;
	}

	private String resultPattern() {
		// "yyyy/MM/dd" becomes "yyyy/MM/dd HH:mm"; a pattern that already has HH is used as is.
		return mode == MODE.YMDHM && !format.contains("HH") ? format + " HH:mm" : format;
	}

	private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
		NumberPicker p = new NumberPicker(context);
		p.setMinValue(min);
		p.setMaxValue(max);
		// A value outside min..max is pulled to the nearer end.
		p.setValue(Math.max(min, Math.min(max, value)));
		// With loop on, a wheel wraps from max back to min.
		p.setWrapSelectorWheel(loop);
		parent.addView(p);
		return p;
	}

	public void show() {
		dialog = new Dialog(context, R.style.dialog);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout wheels = new LinearLayout(context);
		root.addView(wheels);
		// Only the year wheel follows start and end; month and day cover their full ranges, so
		// picked() clamps the result.
		year = wheel(wheels, start.get(Calendar.YEAR), end.get(Calendar.YEAR), current.get(Calendar.YEAR));
		month = wheel(wheels, 1, 12, current.get(Calendar.MONTH) + 1);
		// The day wheel always offers 31; picked() caps it to the month.
		day = wheel(wheels, 1, 31, current.get(Calendar.DAY_OF_MONTH));
		if (mode == MODE.YMDHM) {
			hour = wheel(wheels, 0, 23, current.get(Calendar.HOUR_OF_DAY));
			minute = wheel(wheels, 0, 59, current.get(Calendar.MINUTE));
		}
		Button ok = new Button(context);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The result is formatted in the result pattern, which has hours only in YMDHM
				// mode.
				handler.handle(DateUtil.format(picked().getTime(), resultPattern()));
			}
		});
		root.addView(ok);
		dialog.setContentView(root);
		dialog.show();
	}

	/**
	 * The time on the wheels, kept between start and end.
	 */
	private Calendar picked() {
		Calendar c = Calendar.getInstance();
		// clear zeroes every field, so in YMD mode the time is midnight with no seconds and no
		// leftover from now.
		c.clear();
		c.set(Calendar.YEAR, year.getValue());
		c.set(Calendar.MONTH, month.getValue() - 1);
		// This needs YEAR and MONTH already set: day 31 in February 2017 becomes 28.
		c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		if (mode == MODE.YMDHM) {
			c.set(Calendar.HOUR_OF_DAY, hour.getValue());
			c.set(Calendar.MINUTE, minute.getValue());
		}
		if (c.before(start)) {
			// An out-of-range pick snaps to start or end; the field itself is returned, and the
			// caller only formats it.
			return start;
		}
		if (c.after(end)) {
			return end;
		}
		return c;
	}
}
