/*
 * Colour-light scene popup: the constructor inflates the sliders and wires them and the confirm
 * button to this window, and show places it over the activity. The caller then reads getActionData
 * and getColor for the action. The red, green and blue bars feed both the preview and the command;
 * brightness goes only into the command bytes.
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

import com.ixdelor.ismartandroid2.device.RGBLight;
import com.ixdelor.ismartandroid2.device.RGBYWLightControl;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.evsabex.ismartandroid2.R;

/**
 * Picks a colour and brightness for a colour light's scene action. The action data is the
 * light's colour command bytes ("ff-00-..."): RGBLight's eight for RGB lights, RGBYWLightControl's
 * five for the 2.4G dimmer.
 */
public class RGBLightPopWindow extends PopupWindow implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private final Context mContext;
    private final Device mDevice;
    private final View mPreview;
    private final SeekBar mRed;
    private final SeekBar mGreen;
    private final SeekBar mBlue;
    private final SeekBar mBright;

    public RGBLightPopWindow(Context context, Device device) {
        // Full width, as tall as its content, and focusable so it takes key and touch input while
        // open.
        super(LayoutInflater.from(context).inflate(R.layout.scene_rgb_pop, null),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        mDevice = device;
        View view = getContentView();
        mPreview = view.findViewById(R.id.pop_preview);
        mRed = (SeekBar) view.findViewById(R.id.pop_red);
        mGreen = (SeekBar) view.findViewById(R.id.pop_green);
        mBlue = (SeekBar) view.findViewById(R.id.pop_blue);
        mBright = (SeekBar) view.findViewById(R.id.pop_bright);
        // Defaults of full red at brightness 100; they are set before the listeners are attached,
        // so the preview has to be painted by hand at the end of the constructor.
        mRed.setProgress(255);
        mBright.setProgress(100);
        mRed.setOnSeekBarChangeListener(this);
        mGreen.setOnSeekBarChangeListener(this);
        mBlue.setOnSeekBarChangeListener(this);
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
        // mContext must be an Activity, or this cast fails.
        View parent = ((Activity) mContext).getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM, 0, -pos);
    }

    public String getActionData() {
        byte[] data;
        // Compared with the constant on the left, so a device with no rctype falls to the RGB
        // branch.
        if (DeviceType.LIGHT_CONTROL_2_4g_FIVE.equals(mDevice.getRctype())) {
            data = RGBYWLightControl.calcData(mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress(),
                    mBright.getProgress(), 0, 0);
        } else {
            data = RGBLight.calcData(mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress(),
                    mBright.getProgress());
        }
        return ConvertUtils.boxAddrByteArrayToString(data);
    }

    /** The colour chosen, for the action's tile. */
    public int getColor() {
        // Brightness is left out: red 255, green 0, blue 0 gives opaque pure red whatever the
        // brightness bar says.
        return Color.rgb(mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every bar, brightness too, repaints the preview; a brightness change leaves the colour
        // the same.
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
        // Only the confirm button is wired here; the bars keep their positions after dismissal, so
        // the caller can still read the action data.
        dismiss();
    }
}
