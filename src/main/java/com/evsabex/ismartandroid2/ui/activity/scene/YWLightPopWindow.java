/*
 * Lets the user set a warm share and a brightness for a white light's scene action, each read as a
 * seek bar's progress. It turns them into two results: getActionData's command string and
 * getColor's preview colour. Both read the seek bars each time they are called, so they follow the
 * current positions even after the window is dismissed. Moving either bar repaints the preview
 * through onProgressChanged.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.ixdelor.ismartandroid2.device.RGBYWLightControl;
import com.ixdelor.ismartandroid2.device.YWLight;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.evsabex.ismartandroid2.R;

/**
 * Picks the warm share and brightness of a white (yellow/white) light's scene action. The action
 * data is the light's colour command bytes: YWLight's eight for YW lights, RGBYWLightControl's
 * five for the 2.4G dimmers.
 */
public class YWLightPopWindow extends PopupWindow implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private final Context mContext;
    private final Device mDevice;
    private final View mPreview;
    private final SeekBar mWarm;
    private final SeekBar mBright;

    public YWLightPopWindow(Context context, Device device) {
        // Passing true makes the window focusable; it spans the screen width and wraps its
        // content's height.
        super(LayoutInflater.from(context).inflate(R.layout.scene_yw_pop, null),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        mDevice = device;
        View view = getContentView();
        mPreview = view.findViewById(R.id.pop_preview);
        mWarm = (SeekBar) view.findViewById(R.id.pop_warm);
        mBright = (SeekBar) view.findViewById(R.id.pop_bright);
        // The defaults are half warm and full brightness. They are set before the listeners are
        // attached, so no callback fires, and the constructor paints the preview itself at its
        // end.
        mWarm.setProgress(50);
        mBright.setProgress(100);
        mWarm.setOnSeekBarChangeListener(this);
        mBright.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.pop_confirm).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.popuStyle);
        mPreview.setBackgroundColor(getColor());
    }

    /**
     * Shows the window at the bottom of the screen, raised by pos pixels.
     */
    public void show(int pos) {
        // The context must be an Activity, because its decor view anchors the window; pos is
        // passed as -pos, the y offset from the bottom edge.
        View parent = ((Activity) mContext).getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM, 0, -pos);
    }

    public String getActionData() {
        int warm = mWarm.getProgress();
        int bright = mBright.getProgress();
        byte[] data;
        String rctype = mDevice.getRctype();
        // The two 2.4G dimmer types take warm and brightness directly, with the four colour
        // channels at 0; every other light gets two levels split from the brightness.
        if (DeviceType.LIGHT_CONTROL_2_4g_FIVE.equals(rctype) || DeviceType.LIGHT_CONTROL_2_4g_TWO.equals(rctype)) {
            data = RGBYWLightControl.calcData(0, 0, 0, 0, warm, bright);
        } else {
            // Warm 30 and brightness 80 give 80*30/100 = 24 and 80*70/100 = 56. Integer division
            // truncates, so warm 33 and brightness 50 give 16 and 33.
            data = YWLight.calcData(bright * warm / 100, bright * (100 - warm) / 100);
        }
        return ConvertUtils.boxAddrByteArrayToString(data);
    }

    /** A warm white as bright as chosen, for the action's tile. */
    public int getColor() {
        int warm = mWarm.getProgress();
        int bright = mBright.getProgress();
        // Alpha follows brightness and blue falls as warm rises, while red and green stay fixed;
        // the defaults give alpha 255 and blue Math.round(127.5) = 128.
        return Color.argb(Math.round(255 * bright / 100f), 0xFF, 0xF1, Math.round(255 * (100 - warm) / 100f));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mPreview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // Dismissing leaves the bars' values in place for getActionData and getColor.
        dismiss();
    }
}
