/*
 * A custom view that keeps one checked flag and draws it as a pill track with a round knob; a
 * click flips the flag through setChecked, which redraws the view and tells the listener.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle drawn as a track with a knob. A tap flips it; a change is reported to the
 * listener.
 */
public class Switch extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(Switch swi, boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public Switch(Context context) {
		this(context, null);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Returning early on an unchanged state means the listener hears only real changes,
		// whether they come from a tap or from code.
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The flag flips first, so the change listener runs before any OnClickListener that super
		// calls.
		setChecked(!checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 52 by 30 dp, but resolveSize lets an exact or smaller parent limit win; at
		// density 2 that is 104 by 60 px.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(checked ? 0xFF4CAF50 : 0xFFBDBDBD);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// A corner radius of h/2 rounds the track ends fully; the knob, two pixels smaller in
		// radius, sits at the left end when off and at the right end when on.
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}
