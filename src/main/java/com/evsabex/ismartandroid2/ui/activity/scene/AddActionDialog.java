/*
 * Lets the user pick one action for a device and add it to a scene, shown as a dialog-style
 * activity. onCreate reads the Device and Scene from the intent extras. initView then sets up the
 * controls for the device's type and rctype, and loadData fills the action list before
 * setActionData(0) preselects the first entry. Grid taps, the RGB/YW colour popups, the
 * temperature ruler, the per-switch bitmask grid and the two seekbars all write the shared
 * actionData field, so whichever ran last decides the value. Pressing btn_sure calls saveAction,
 * which turns the action at selectedAction plus actionData into a SceneAction on the scene.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.device.CellingLampMulti;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.IDevice;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Action;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.InteractionUtils;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick, onTouch and onCheckedChanged each serve several views, and each dispatches on
 * the view id.
 */
public class AddActionDialog extends BaseActivity implements OnClickListener, OnTouchListener, OnCheckedChangeListener {
    private static final String TAG = "AddActionDialog";

    private GridView gridview;

    private GridView airSwitchGridview;

    private Button btnSure;

    private Button btnCancle;

    /**
     * Actions shown in the main grid, filled by loadData. A position in this list is the same
     * number the adapter, selectedAction and setActionData use.
     */
    private List<Action> actionModelList = new ArrayList<Action>();

    /**
     * Comes from the "deviceInfo" extra. Its devicetype and rctype choose the visible controls,
     * which actions load and how actionData is formed.
     */
    private Device deviceInfo;

    private iSmartApplication isapp;

    private ActionAdapter dapter;

    private TextView deviceTitle;

    /**
     * Index into actionModelList that saveAction stores. ywSeekBarListener also checks it so that
     * position 1 keeps an empty data string.
     */
    private int selectedAction;

    /**
     * Data string saved with the scene action. Several listeners overwrite it, so its value is
     * whatever was set last before btn_sure.
     */
    private String actionData;

    private byte seqH;

    /**
     * 下拉
     */
    private Button confirm;
    /**
     * Shown for device types 16 and 61984. What its click opens depends on rctype.
     */
    private Button custom;
    private PopupWindow popupWindow;
    private HorizontalScrollView calibration;
    private View popLayout;
    int screenWidth;

    private RelativeLayout parent;

    //RGB灯颜色
    private int rgbColor = -1;


    //YW灯颜色
    private int ywColor = -1;
   

    /**
     * Set to 1 or 2 by the two 2.4GDimmer5 buttons. getView reads it to paint the third tile with
     * rgbColor or ywColor.
     */
    private int statusPopWondows = 1;

    private ImageView ruler;

    private TextView showtemp;

    // 空调温度：制冷为 200 + 温度，制热为 100 + 温度
    int tempTag = 23;

    /**
     * Mode chosen in the temperature popup. onTouch adds 200 to the temperature when it is true
     * and 100 when it is false.
     */
    boolean isCool = true;

    private RadioButton BtnCool;
    private RadioButton BtnHot;

    private Scene mScene;

    /**
     * True only between the start and stop of a seekbar drag. This keeps the setProgress calls in
     * initView from changing ywRatio or ywBright.
     */
    private boolean isUserTouch = false;

    /**
     * The starting values 0 and 10 match the progress that initView gives the two seekbars.
     */
    private int ywRatio = 0;//暖光占比
    private int ywBright = 10;//亮度
    /**
     * Stays false until a seekbar is dragged. Until then, setActionData for type 61986 yields an
     * empty string rather than a ratio,bright pair.
     */
    private boolean ywSliderMoved;

    private AirSwitchActionAdapter airSwitchActionAdapter;

    /**
     * Used to delay the ruler scroll until the popup has been laid out.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_action_dialog);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            deviceInfo = (Device) bundle.getSerializable("deviceInfo");
            mScene = (Scene) bundle.getSerializable("sceneInfo");
            // A SECURITY device shows an extra text view in the dialog.
            if (deviceInfo.getRctype().equals("SECURITY")) {
                TextView showText = (TextView) findViewById(R.id.showText);
                showText.setVisibility(View.VISIBLE);
            }
        }
        // initView builds actionModelList and the switch adapter, and setActionData reads both, so
        // it has to run first.
        initView();
        //默认
        setActionData(0);

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that no exit animation plays.
        overridePendingTransition(0, 0);
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.gridview);

        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancle = (Button) findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        deviceTitle = (TextView) findViewById(R.id.deviceName);
        // The name holds several names joined by "&&", and switchNum picks one. For example,
        // "Panel&&Left&&Right" with switchNum 1 shows "Left".
        deviceTitle.setText(deviceInfo.getName().split("&&")[deviceInfo.switchNum]);

        airSwitchGridview = (GridView) findViewById(R.id.child_gridview);

        isapp = (iSmartApplication) getApplicationContext();
        custom = (Button) findViewById(R.id.customButton);
        //设置可见
        if (deviceInfo.getDevicetype() == 16) {
            custom.setVisibility(View.VISIBLE);
            custom.setText(getResources().getString(R.string.scene_custom_color));
            if (deviceInfo.getRctype().equals("2.4GDimmer5")) {
                custom.setVisibility(View.GONE);
                Button custom1 = (Button) findViewById(R.id.customButton1);
                Button custom2 = (Button) findViewById(R.id.customButton2);
                custom1.setVisibility(View.VISIBLE);
                custom2.setVisibility(View.VISIBLE);
                custom1.setText(R.string.scene_custom_color);
                custom2.setText(R.string.scene_custom_color_light);

                custom1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        statusPopWondows = 1;
                        showRGBLightWindow();
                    }
                });

                custom2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        statusPopWondows = 2;
                        showYwLightWindow();
                    }
                });
            } else if (deviceInfo.getRctype().equals("2.4GDimmer1")) {
                custom.setVisibility(View.GONE);
            }
        } else if (deviceInfo.getDevicetype() == 61984) {
            custom.setVisibility(View.VISIBLE);
            custom.setText(getResources().getString(R.string.scene_custom_temperature));
        }

        // Opens the popup that matches rctype. For any rctype not listed, a click does nothing.
        custom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deviceInfo.getRctype().equals("RGBLIGHT")) {
                    showRGBLightWindow();
                } else if (deviceInfo.getRctype().equals("YWLIGHT") || deviceInfo.getRctype().equals("YWLIGHTCONTROL")) {
                    showYwLightWindow();
                } else if (deviceInfo.getRctype().equals("KT")) {

                    showAirPopWindow();
                } else if (deviceInfo.getRctype().equals("2.4GDimmer2")) {

                    showYwLightWindow();
                }
            }
        });

        // Must run before the adapter is attached, since getCount reads actionModelList.
        loadData();
        dapter = new ActionAdapter(this);
        gridview.setAdapter(dapter);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setOnItemClickListener(new ItemClickListener());

        // Type 21 gets a second grid with one tile per switch name. Element 0 of the split is
        // skipped, so "Panel&&A&&B" gives 2 tiles.
        if (deviceInfo.getDevicetype() == 21) {
            airSwitchGridview.setVisibility(View.VISIBLE);
            int size = deviceInfo.getName().split("&&").length - 1;
            //create AirSwithGridView
            changeGridView(airSwitchGridview, size);
            airSwitchActionAdapter = new AirSwitchActionAdapter(this, deviceInfo);
            airSwitchGridview.setAdapter(airSwitchActionAdapter);
            airSwitchGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // Integer.MAX_VALUE has bits 0 to 30 set, so every switch tile starts out selected.
            airSwitchActionAdapter.setClickBackgroud(Integer.MAX_VALUE);
            //click: AirSwichGridView，按位切换所选开关
            airSwitchGridview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    int index = airSwitchActionAdapter.getIndex();
                    GLog.i("   position:" + position + "   index:" + index);
                    // Toggles bit number `position` in the mask. For example, index 5 (binary 101)
                    // tapped at position 2 clears bit 4 and gives 1, while a tap at position 1
                    // sets bit 2 and gives 7.
                    if ((((int) Math.pow(2, position)) & index) == (int) Math.pow(2, position)) {
                        index = index & ~((int) Math.pow(2, position));
                    } else {
                        index = index | ((int) Math.pow(2, position));
                    }
                    GLog.i("   position2:" + position + "   index:" + index);
                    // actionData is written here directly, so the chosen mask holds even if no
                    // main-grid tile is tapped afterwards.
                    actionData = String.valueOf(index);
                    airSwitchActionAdapter.setClickBackgroud(index);
                    airSwitchActionAdapter.notifyDataSetChanged();
                }
            });
        } else if (deviceInfo.getDevicetype() == 61986) {
            RelativeLayout ratioRow = (RelativeLayout) findViewById(R.id.seekbar1);
            RelativeLayout brightRow = (RelativeLayout) findViewById(R.id.seekbar2);

            ratioRow.setVisibility(View.VISIBLE);
            brightRow.setVisibility(View.VISIBLE);

            SeekBar ratioSeekBar = (SeekBar) findViewById(R.id.ywRatioseekBar);
            ratioSeekBar.setProgress(0);
            ratioSeekBar.setOnSeekBarChangeListener(ywSeekBarListener);

            SeekBar brightSeekBar = (SeekBar) findViewById(R.id.ywBrightSeekBar);
            brightSeekBar.setProgress(10);
            brightSeekBar.setOnSeekBarChangeListener(ywSeekBarListener);
        }

    }

    /**
     * Lays the grid out as one row of fixed-width columns, sized to hold every item side by side.
     * With size 3 the width is (90dp + 10dp) × 3 = 300dp, converted to pixels.
     */
    private void changeGridView(GridView gridView, int size) {
        int itemWidth = SystemUtil.dip2px(this, 90f);
        int gridviewWidth = (itemWidth + SystemUtil.dip2px(this, 10f)) * size;
        gridView.setLayoutParams(new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(SystemUtil.dip2px(this, 10f));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }

    /**
     * Chooses the action list by device type first and then by rctype. The first matching branch
     * wins, so the order of the checks matters.
     */
    private void loadData() {
        int devicetype = deviceInfo.getDevicetype();
        // For these switch types, every action's data is set to switchNum so that the action
        // targets this device's channel.
        if (devicetype == 28 || devicetype == 31
                || devicetype == 30 || devicetype == 27
                || devicetype == 26 || devicetype == 25) {
            List<Action> actions = SceneManager.getInstance(isapp).getActionByDeviceType(devicetype);
            for (Action action : actions) {
                action.setData("" + deviceInfo.switchNum);
                actionModelList.add(action);
            }
        } else if ((devicetype & 0x00FF) == 0x42) {
            actionModelList.addAll(SceneManager.getInstance(isapp).getActionByDeviceType(0x42));
        } else if (devicetype == 0) {
            List<Action> actions = SceneManager.getInstance(isapp).getActionByDeviceType(0);
            for (Action action : actions) {
                if (Integer.parseInt(action.getData()) == deviceInfo.getVer()) {
                    actionModelList.add(action);
                }
            }
        } else if (deviceInfo.getRctype().equals("2.4GDimmer2") || deviceInfo.getRctype().equals("2.4GDimmer5")) {
            // With exactly three actions, the third is given a fixed data string. Lists of any
            // other size are added unchanged.
            List<Action> actions = SceneManager.getInstance(isapp).getActionByDeviceType(devicetype);
            if (actions != null && actions.size() == 3) {
                actions.get(2).setData("00-00-00-7F-00");
            }
            actionModelList.addAll(actions);
        } else if (deviceInfo.getRctype().equals("2.4GDimmer1")) {
            List<Action> actions = SceneManager.getInstance(isapp).getActionByDeviceType(devicetype);
            if (actions != null && actions.size() == 3) {
                actions.remove(2);
            }
            actionModelList.addAll(actions);
        } else if (deviceInfo.getRctype().equals("TV") || deviceInfo.getRctype().equals("DVD")
                || deviceInfo.getRctype().equals("IPTV") || deviceInfo.getRctype().equals("TVBOX")
                || deviceInfo.getRctype().equals("FAN")) {
            List<Action> actions = SceneManager.getInstance(isapp).getActionByDeviceType(devicetype);
            if (actions != null) {
                if (actions.size() == 3) {
                    actions.remove(1);
                } else if (actions.size() == 2) {
                    actions.remove(1);
                }
            }
            actionModelList.addAll(actions);
        } else if (deviceInfo.getRctype().equals("SmartAirSwitch")) {
            List<Action> actions = SceneManager.getInstance(isapp).getActionByDeviceType(devicetype);
            if (actions.size() == 2) {
                actions.get(0).setCmd(0x14);
                actions.get(1).setCmd(0x04);
                actionModelList.addAll(actions);
            }
        } else if (deviceInfo.getRctype().equals("BEDDO")) {
            List<Action> actions = SceneManager.getInstance(isapp).getActionByDeviceType(devicetype);
            if (actions.size() == 6) {
                actions.get(0).setCmd(0x03);
                actions.get(1).setCmd(0x04);
                actions.get(2).setCmd(0x01);
                actions.get(3).setCmd(0x05);
                actions.get(4).setCmd(0x07);
                actions.get(5).setCmd(0x08);
                actionModelList.addAll(actions);
            }
        } else {
            actionModelList.addAll(SceneManager.getInstance(isapp).getActionByDeviceType(devicetype));
        }

    }

    /**
     * Main-grid tap: derives the data for the tapped action, moves the highlight to it, then
     * redraws the grid.
     */
    class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            setActionData(position);
            dapter.setClickBackgroud(position);
            dapter.notifyDataSetChanged();
        }

    }

    /**
     * Draws one tile per entry in actionModelList and highlights the tile whose position equals
     * index.
     */
    public class ActionAdapter extends BaseAdapter {
        private Context context;

        private TextView titleStr;

        private ImageView gridBg;

        private TextView temperatureStr;

        private ImageView lightCurrentColor;

        /**
         * Position of the highlighted tile. It defaults to 0, which matches the setActionData(0)
         * call in onCreate.
         */
        private int index;

        public ActionAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {

            return actionModelList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are returned, because every listener works from positions alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setClickBackgroud(int index) {
            this.index = index;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored. A change such as
            // GONE made to one tile therefore cannot carry over to another position.
            convertView = LayoutInflater.from(context).inflate(R.layout.add_action_dialog_grid, null);
            gridBg = (ImageView) convertView.findViewById(R.id.grid_bg);
            titleStr = (TextView) convertView.findViewById(R.id.text);
            lightCurrentColor = (ImageView) convertView.findViewById(R.id.lightCurrentColor);
            temperatureStr = (TextView) convertView.findViewById(R.id.temperature);
            titleStr.setText(SystemUtil.getStringByName(context, actionModelList.get(position).getName()));
            // For the light rctypes, tiles at position 2 and above show the colour picked in the
            // popup under a mask image, while positions 0 and 1 show the action's icon.
            if (deviceInfo.getRctype().equals("RGBLIGHT")) {
                if (position > 1) {
                    lightCurrentColor.setBackgroundColor(rgbColor);
                    lightCurrentColor.setImageResource(R.drawable.zq_light_current_action_color_mask);
                } else {
                    lightCurrentColor.setImageResource(SystemUtil.getDrawableId(actionModelList.get(position).getIcon()));
                }
            } else if (deviceInfo.getRctype().equals("YWLIGHT") || deviceInfo.getRctype().equals("YWLIGHTCONTROL")) {
                if (position > 1) {
                    lightCurrentColor.setBackgroundColor(ywColor);
                    lightCurrentColor.setImageResource(R.drawable.zq_light_current_action_color_mask);
                } else {
                    lightCurrentColor.setImageResource(SystemUtil.getDrawableId(actionModelList.get(position).getIcon()));
                }
            } else if (deviceInfo.getRctype().equals("2.4GDimmer5")) {
                if (position > 1) {

                    if (statusPopWondows == 1) {
                        lightCurrentColor.setBackgroundColor(rgbColor);
                    } else {
                        lightCurrentColor.setBackgroundColor(ywColor);
                    }

                    lightCurrentColor.setImageResource(R.drawable.zq_light_current_action_color_mask);
                } else {
                    lightCurrentColor.setImageResource(SystemUtil.getDrawableId(actionModelList.get(position).getIcon()));
                }
            } else if (deviceInfo.getRctype().equals("2.4GDimmer2")) {
                if (position > 1) {
                    lightCurrentColor.setBackgroundColor(ywColor);
                    lightCurrentColor.setImageResource(R.drawable.zq_light_current_action_color_mask);
                } else {
                    lightCurrentColor.setImageResource(SystemUtil.getDrawableId(actionModelList.get(position).getIcon()));
                }
            } else if (deviceInfo.getRctype().equals("2.4GDimmer1")) {
                lightCurrentColor.setImageResource(SystemUtil.getDrawableId(actionModelList.get(position).getIcon()));
            } else if (deviceInfo.getRctype().equals("KT")) {
                // Tiles after the first show tempTag with the mode offset removed: 223 gives 23,
                // 118 gives 18 and a bare 23 stays 23.
                if (position > 0) {
                    lightCurrentColor.setTag(tempTag);

                    int temp = tempTag;
                    if (temp > 200) {
                        temp -= 200;
                    } else if (temp > 100) {
                        temp -= 100;
                    }
                    titleStr.setText(temp + " ℃");
                    temperatureStr.setText(temp + " ℃");
                    temperatureStr.setVisibility(View.VISIBLE);
                }
                lightCurrentColor.setImageResource(SystemUtil.getDrawableId(actionModelList.get(position).getIcon()));
            } else {
                lightCurrentColor.setImageResource(SystemUtil.getDrawableId(actionModelList.get(position).getIcon()));
            }
            if (position == index) {
                gridBg.setVisibility(View.VISIBLE);
            } else {
                gridBg.setVisibility(View.INVISIBLE);
            }
            // The second CURTAIN tile is hidden, but it still counts in getCount and keeps its
            // position.
            if (deviceInfo.getRctype().equals("CURTAIN") && position == 1) {
                convertView.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * set the data
     */
    private void setActionData(int position) {
        // Works out actionData for the action at `position` from the device type or rctype, then
        // records the position as selectedAction.
        int devicetype = deviceInfo.getDevicetype();
        // Position 0 gives "100", and any other position gives tempTag. A tempTag below 99, such
        // as the starting 23, first has 200 added, so it becomes 223 (cooling); values like 118
        // pass through unchanged.
        if (devicetype == 61984) {
            if (position == 0) {
                actionData = "100";
            } else {
                if (tempTag < 99) {
                    tempTag += 200;
                }
                actionData = tempTag + "";
            }
        } else if (deviceInfo.getRctype().equals("YWLIGHT") || deviceInfo.getRctype().equals("YWLIGHTCONTROL")) {
            if (position == 0) {
                actionData = "";
            } else if (position == 1) {
                actionData = "";
            }
        } else if (devicetype == 62322) {
            actionData = String.valueOf(deviceInfo.getRoomId());
        } else if (devicetype == 21) {
            // The switch grid's mask starts as Integer.MAX_VALUE, which stands for all switches. A
            // tap in the switch grid replaces it with a bitmask of only the chosen switches.
            actionData = String.valueOf(airSwitchActionAdapter.getIndex());
        } else if (deviceInfo.getDevicetype() == 61986) {
            // Gives an empty string for position 1 or when the sliders were never dragged, and
            // otherwise "ratio,bright", for example "30,80".
            actionData = position == 1 || !ywSliderMoved ? "" : (ywRatio + "," + ywBright);
        } else if (devicetype == 73) {
            actionData = String.valueOf(Integer.MAX_VALUE);
        } else {
            // Every other type uses the data stored on the chosen action itself.
            actionData = actionModelList.get(position).getData();
        }
        GLog.i(TAG, "--actionData:" + actionData);

        selectedAction = position;
    }

    /**
     * Builds the scene action from the selected Action's id, name and cmd, the device's address,
     * id, type and version, and the current actionData. It adds it to mScene, then shows the
     * success toast.
     */
    private void saveAction() {
        SceneAction sceneAction = new SceneAction();
        Action model = actionModelList.get(selectedAction);
        sceneAction.setDevMac(deviceInfo.getAddr());
        sceneAction.setActionId(model.getId());
        sceneAction.setSceneId(mScene.getId());
        sceneAction.setActionName(model.getName());
        sceneAction.setCmd(model.getCmd());
        sceneAction.setDevId(deviceInfo.getId());
        sceneAction.setDevType(deviceInfo.getDevicetype());
        sceneAction.setDevVer(deviceInfo.getVer());
        sceneAction.setData(actionData);
        mScene.addAction(isapp, sceneAction, null);
        GLog.i("   actionData:" + actionData);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_successful), Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds a tile's child views in the view tag, so AirSwitchActionAdapter can reuse a tile
     * without looking the views up again.
     */
    private class ViewHold {
        public View view;

        public TextView titleStr;

        public ImageView gridBg;

        public TextView temperatureStr;

        public ImageView lightCurrentColor;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.calibration:
                // 根据刻度尺滚动位置换算温度（16 ~ 30）
                int mx = ruler.getWidth() - calibration.getWidth();
                int scrollX = calibration.getScrollX();
                int scale = (int) (scrollX / (float) mx * 14 + 16);
                showtemp.setText(scale + "");
                // Adds the mode offset and updates actionData on every touch event, so the last
                // touch decides the saved temperature.
                if (isCool) {
                    scale += 200;
                    tempTag = scale;
                } else {
                    scale += 100;
                    tempTag = scale;
                }
                actionData = tempTag + "";
                break;
            default:
                break;
        }
        // Returns false so the scroll view still handles the touch and scrolls.
        return false;
    }

    /**
     * RGB
     */
    @SuppressLint("InflateParams")
    private void showRGBLightWindow() {
        parent = (RelativeLayout) findViewById(R.id.flipper_tip_dialog);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int y = parent.getHeight();
        WindowManager manager = getWindowManager();
        int w = manager.getDefaultDisplay().getWidth();
        int h = manager.getDefaultDisplay().getHeight();
        // Distance from the dialog's bottom edge to the screen's bottom edge. For a 1920px screen
        // with the dialog's top at 1200 and a height of 600, pos is 120, which positions the
        // popup.
        int pos = h - location[1] - y;
        final RGBLightPopWindow rgbLightPopWindow = new RGBLightPopWindow(this, deviceInfo);
        rgbLightPopWindow.show(pos);
        // On dismiss, RGBLIGHT and 2.4GDimmer5 take the popup's data and colour. The third tile is
        // painted at once, and the adapter then repaints it from rgbColor.
        rgbLightPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (deviceInfo.getRctype().equals("RGBLIGHT")) {
                    actionData = rgbLightPopWindow.getActionData();
                    rgbColor = rgbLightPopWindow.getColor();
                } else if (deviceInfo.getRctype().equals("2.4GDimmer5")) {
                    actionData = rgbLightPopWindow.getActionData();
                    rgbColor = rgbLightPopWindow.getColor();
                }
                View childview = gridview.getChildAt(2);
                ImageView imageView = (ImageView) childview.findViewById(R.id.lightCurrentColor);
                imageView.setBackgroundColor(rgbColor);

                dapter.notifyDataSetChanged();
            }
        });

        // The third action is selected and highlighted while the popup is still open. The dismiss
        // listener later overwrites the actionData set here.
        setActionData(2);
        dapter.setClickBackgroud(2);
        dapter.notifyDataSetChanged();

    }

    @SuppressLint("InflateParams")
    private void showYwLightWindow() {
        parent = (RelativeLayout) findViewById(R.id.flipper_tip_dialog);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int y = parent.getHeight();
        WindowManager manager = getWindowManager();
        int w = manager.getDefaultDisplay().getWidth();
        int h = manager.getDefaultDisplay().getHeight();
        int pos = h - location[1] - y;
        final YWLightPopWindow ywLightPopWindow = new YWLightPopWindow(this, deviceInfo);
        ywLightPopWindow.show(pos);
        // Same flow as the RGB popup: YWLIGHT, YWLIGHTCONTROL, 2.4GDimmer5 and 2.4GDimmer2 take
        // the popup's data and colour into ywColor on dismiss.
        ywLightPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (deviceInfo.getRctype().equals("YWLIGHT") || deviceInfo.getRctype().equals("YWLIGHTCONTROL")) {
                    actionData = ywLightPopWindow.getActionData();
                    ywColor = ywLightPopWindow.getColor();
                } else if (deviceInfo.getRctype().equals("2.4GDimmer5") ||
                        deviceInfo.getRctype().equals("2.4GDimmer2")) {
                    actionData = ywLightPopWindow.getActionData();
                    ywColor = ywLightPopWindow.getColor();
                }
                View childview = gridview.getChildAt(2);
                ImageView imageView = (ImageView) childview.findViewById(R.id.lightCurrentColor);
                imageView.setBackgroundColor(ywColor);

                dapter.notifyDataSetChanged();
            }
        });

        // Selects and highlights the third action before the popup closes, so the colour tile is
        // the one that gets saved.
        setActionData(2);
        dapter.setClickBackgroud(2);
        dapter.notifyDataSetChanged();

    }



    @SuppressWarnings("deprecation")
    public void showAirPopWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popLayout = layoutInflater.inflate(R.layout.scene_air_pop, null);

        parent = (RelativeLayout) findViewById(R.id.flipper_tip_dialog);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int y = parent.getHeight();
        WindowManager manager = getWindowManager();
        screenWidth = manager.getDefaultDisplay().getWidth();
        int h = manager.getDefaultDisplay().getHeight();
        int pos = h - location[1] - y;

        // The popup spans the screen width and is shown from the bottom, raised by pos so it sits
        // against the dialog's bottom edge.
        popupWindow = new PopupWindow(popLayout, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A PopupWindow needs a background drawable to close on outside taps and the back key on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popuStyle);
        ruler = (ImageView) popLayout.findViewById(R.id.ruler);

        popupWindow.showAtLocation(popLayout, Gravity.BOTTOM, 0, -pos);

        confirm = (Button) popLayout.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        calibration = (HorizontalScrollView) popLayout.findViewById(R.id.calibration);
        // Removes the mode offset to get the bare temperature: 223 gives 23 and 118 gives 18.
        final int tmp = tempTag % 100;
        showtemp = (TextView) popLayout.findViewById(R.id.showTemp);
        showtemp.setText(tmp + "");
        BtnCool = (RadioButton) popLayout.findViewById(R.id.radio_cool);
        BtnHot = (RadioButton) popLayout.findViewById(R.id.radio_hot);
        BtnCool.setOnCheckedChangeListener(this);
        BtnHot.setOnCheckedChangeListener(this);
        // When this changes the check state, it fires onCheckedChanged, which sets tempTag to 200
        // plus the shown temperature and turns on cooling mode.
        BtnCool.setChecked(true);

        calibration.setOnTouchListener(this);
        // Selects the second tile. By this point tempTag is already 200 or more, so setActionData
        // passes it through unchanged.
        setActionData(1);
        dapter.setClickBackgroud(1);
        dapter.notifyDataSetChanged();
        // 等待布局完成后将刻度尺滚动到当前温度
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reverses the onTouch mapping to scroll the ruler to the current temperature.
                // With tmp 23, (23 − 16) / 14 is half the range, plus 1 pixel.
                int target = (int) ((tmp - 16) / 14f * (ruler.getWidth() - calibration.getWidth())) + 1;
                calibration.scrollTo(target, 0);
            }
        }, 100);

    }

    /**
     * Only the button that became checked acts. tempTag is rebuilt from the shown text with the
     * new mode offset, so "25" with heating gives 125.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_cool:
                    tempTag = 200 + Integer.parseInt(showtemp.getText().toString());
                    isCool = true;
                    break;
                case R.id.radio_hot:
                    tempTag = 100 + Integer.parseInt(showtemp.getText().toString());
                    isCool = false;
                    break;
            }
            actionData = tempTag + "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                saveAction();
                finish();
                break;
            case R.id.btn_cancel:
                this.finish();
                break;
            // The KT grid is redrawn so that its tile shows the temperature that was just chosen.
            case R.id.confirm:
                popupWindow.dismiss();
                if (deviceInfo.getRctype().equals("KT")) {
                    dapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Both seekbars share this listener, which vibrates when a drag starts and again when it
     * stops.
     */
    private OnSeekBarChangeListener ywSeekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isUserTouch = false;
            InteractionUtils.vibrator(getApplicationContext());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isUserTouch = true;
            InteractionUtils.vibrator(getApplicationContext());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips progress changes that do not come from a drag, including the initial
            // setProgress calls.
            if (!isUserTouch) {
                return;
            }
            switch (seekBar.getId()) {
                case R.id.ywRatioseekBar:
                    ywRatio = progress;
                    break;
                case R.id.ywBrightSeekBar:
                    ywBright = progress;
                    break;
                default:
                    break;
            }
            ywSliderMoved = true;
            // At position 1 the slider values are still recorded, but actionData stays empty,
            // matching setActionData.
            if (selectedAction == 1) {
                actionData = "";
                return;
            }
            actionData = (ywRatio + "," + ywBright);
            GLog.i("  ywRatio:" + ywRatio + "    ywBright:" + ywBright);
            // Live preview: builds a device from its gateway's address, which is null if no
            // gateway is found. When the result is a CellingLampMulti, the new ratio and
            // brightness are sent to it while dragging.
            Device gateway = RoomManager.getInstance(AddActionDialog.this).searchGatewayByDeviceId(deviceInfo.getId());
            String gatewayAddr = null;
            if (gateway != null) {
                gatewayAddr = gateway.getAddr();
            }
            IDevice iDevice = DeviceFactory.buildDevice(deviceInfo, gatewayAddr);
            GLog.i("  iDevice:" + iDevice);
            if (iDevice == null) {
                return;
            }
            if (iDevice instanceof CellingLampMulti) {
                GLog.i("  ywRatio:" + ywRatio + "    ywBright:" + ywBright);
                ((CellingLampMulti) iDevice).setColor(ywRatio, ywBright);
            }
        }
    };

    /**
     * Draws one tile per switch name after the first. The index field is a bitmask in which bit n
     * selects tile n.
     */
    public class AirSwitchActionAdapter extends BaseAdapter {
        private Context context;

        private DeviceInfo deviceInfo;

        private int index;

        private int size = 0;

        private String[] names;

        public AirSwitchActionAdapter(Context context, DeviceInfo deviceInfo) {
            super();
            this.context = context;
            this.deviceInfo = deviceInfo;
            this.names = deviceInfo.getName().split("&&");
            this.size = names.length - 1;
        }

        @Override
        public int getCount() {

            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setClickBackgroud(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = LayoutInflater.from(context).inflate(R.layout.add_action_dialog_grid, null);
                viewHold.view = convertView;
                viewHold.gridBg = (ImageView) convertView.findViewById(R.id.grid_bg);
                viewHold.titleStr = (TextView) convertView.findViewById(R.id.text);
                viewHold.lightCurrentColor = (ImageView) convertView.findViewById(R.id.lightCurrentColor);
                viewHold.temperatureStr = (TextView) convertView.findViewById(R.id.temperature);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // Shifted by one because element 0 of the split name is not a switch.
            viewHold.titleStr.setText(names[position + 1]);
            viewHold.lightCurrentColor.setImageResource(R.drawable.zq_scene_control_close);
            // Highlights the tile when its bit is set in the mask. For example, index 6 (binary
            // 110) highlights tiles 1 and 2.
            if ((((int) Math.pow(2, position)) & index) == (int) Math.pow(2, position)) {
                viewHold.gridBg.setVisibility(View.VISIBLE);
            } else {
                viewHold.gridBg.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
