/*
 * Lets the user pick what a touch switch should control, either a device or a scene, and hands the
 * choice back to the calling activity. onCreate reads the optional "addr" extra, builds a flat
 * device list of room header rows each followed by that room's selectable devices (multi-way
 * switches split into one row per named channel) plus the scene list. It then places the two
 * ListViews as pages 0 and 1 of a ViewPager. The RadioGroup listener and the page listener keep
 * the checked tab and the visible page in step. Tapping a non-header row returns the chosen Device
 * or Scene under "target", with an x/y screen position, as an OK result and finishes.
 */
package com.evsabex.ismartandroid2.ui.activity.touchswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TouchSwitchSelectActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String TAG = "TouchSwitchSelectActivity";

    /**
     * Row view type ids for DeviceAdapter; getViewTypeCount returns 2, and Android expects type
     * ids in the range 0 to count minus 1, so these must stay 0 and 1.
     */
    private static final int ROW_ROOM = 0;
    private static final int ROW_DEVICE = 1;

    private ListView mDeviceListView;
    private ListView mSceneListView;

    private ViewPager mPager;//页卡内容

    private List<Scene> mScenes;
    /**
     * Mixed list of Room header rows and Device rows in display order; a position here is the same
     * position DeviceAdapter draws and onItemClick receives.
     */
    private List<BaseModel> mDevices = new ArrayList<BaseModel>();
    private LayoutInflater mInflater;
    /**
     * Address taken from the "addr" extra, left as an empty string when the extra is missing;
     * loadDevices compares multi-way switch addresses against it.
     */
    private String addr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_select);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("addr")) {
                addr = extras.getString("addr");
            }
        }

        GLog.i("TouchSwitchSelectActivity", "addr:" + addr);

        initTitle();

        mDeviceListView = new ListView(this);
        mSceneListView = new ListView(this);

        // Scenes must be loaded before SceneAdapter is attached, because its getCount reads
        // mScenes directly.
        mScenes = SceneManager.getInstance(TouchSwitchSelectActivity.this).getScenes();
        loadDevices();

        // Both lists share this activity as click listener; onItemClick tells them apart by
        // comparing the parent view.
        mDeviceListView.setAdapter(new DeviceAdapter());
        mDeviceListView.setOnItemClickListener(this);
        mSceneListView.setAdapter(new SceneAdapter());
        mSceneListView.setOnItemClickListener(this);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        ArrayList<View> listviews = new ArrayList<View>();
        listviews.add(mDeviceListView);
        listviews.add(mSceneListView);
        // Page order matters: index 0 is the device list and index 1 the scene list, and both the
        // radio listener and onPageSelected assume it.
        mPager.setAdapter(new ViewPagerAdapter(listviews));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // These fields are declared further down but are only read from listener callbacks, which
        // run after onCreate has set them.
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        radioDevice = (RadioButton) findViewById(R.id.radio_brightness);
        radioScene = (RadioButton) findViewById(R.id.radio_color);
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.title)).setText(R.string.please_choose_devices);
        findViewById(R.id.editBtn).setVisibility(View.GONE);
    }

    /**
     * Caches a row's image and text views in the row's tag so recycled rows skip findViewById.
     */
    private class Holder {
        public ImageView img;
        public TextView txt;
    }

    private class SceneAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mScenes.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; onItemClick looks positions up in mScenes and
            // mDevices itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            Holder h;
            if (v == null) {
                v = mInflater.inflate(R.layout.list_item_simple, null);
                h = new Holder();
                h.img = (ImageView) v.findViewById(R.id.img);
                h.txt = (TextView) v.findViewById(R.id.txt);
                v.setTag(h);
            }
            // Read back from the tag in both cases, so a fresh row and a recycled row are bound
            // the same way.
            h = (Holder) v.getTag();
            Scene sc = mScenes.get(position);
            h.img.setImageResource(SystemUtil.getDrawableId(sc.getIcon()));
            String sceneName = sc.getName();
            String sceneNameRes = "";
            // Names with this prefix are string resource keys resolved through
            // SystemUtil.getStringByName; any other name is shown exactly as stored.
            if (sceneName.startsWith("ixdelor_")) {
                sceneNameRes = SystemUtil.getStringByName(TouchSwitchSelectActivity.this, sceneName);
            } else {
                sceneNameRes = sceneName;
            }
            h.txt.setText(sceneNameRes);
            return v;
        }

    }

    /**
     * Rebuilds mDevices: for each room it appends the Room itself, then each of its devices that
     * passes the type filter. Example: a room holding a type 25 switch named "A&&B" yields Room, A
     * (switchNum 0), B (switchNum 1).
     */
    private void loadDevices() {
        mDevices.clear();
        List<Room> rooms = RoomManager.getInstance(TouchSwitchSelectActivity.this).getRooms();
        for (int i = 0; i < rooms.size(); i++) {
            Room room = rooms.get(i);
            List<Device> devices = room.getAllDevice(this);
            mDevices.add(room);
            for (Device device : devices) {
                int deviceType = device.getDevicetype();
                // Keeps only the low byte of the type for the first two checks, so any type whose
                // low byte is 32 or 66 is left out; e.g. 288 & 0xff = 32, so type 288 is excluded.
                int deviceType2 = deviceType & 0xff;
                // device types that cannot be chosen as a target
                if (!(deviceType2 == 32 || deviceType2 == 66
                        || deviceType == 61985 || deviceType == 61986
                        || deviceType == 63264 || deviceType == 63280
                        || deviceType == 80 || deviceType == 63008
                        || deviceType == 48 || deviceType == 62001
                        || deviceType == 62257 || deviceType == 51
                        || deviceType == 32 || deviceType == 69
                        || deviceType == 0 || deviceType == 112
                        || deviceType == 67 || deviceType == 99
                        || deviceType == 100 || deviceType == 63552
                        || deviceType == 63536)) {
                    // multi-way switches are listed once per named channel
                    if (deviceType == 28 || deviceType == 31
                            || deviceType == 30 || deviceType == 27
                            || deviceType == 26 || deviceType == 25) {
                        // A multi-way switch whose address equals addr gets no rows at all.
                        if (device.getAddr().equals(addr)) {
                            continue;
                        }
                        // Channel names are joined by "&&"; a channel named by a single space gets
                        // no row, and j is kept as switchNum so later channels keep their real
                        // index. Example: "Hall&& &&Porch" gives Hall with 0 and Porch with 2.
                        String names[] = device.getName().split("&&");
                        for (int j = 0; j < names.length; j++) {
                            if (!names[j].equals(" ")) {
                                try {
                                    // Each channel row is its own clone, so setting its name and
                                    // switchNum leaves the device returned by the room untouched;
                                    // if cloning throws, only that channel is dropped.
                                    Device newDevice = (Device) device.clone();
                                    newDevice.setName(names[j]);
                                    newDevice.switchNum = j;
                                    mDevices.add((BaseModel) newDevice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        mDevices.add(device);
                    }
                }
            }
        }
    }

    public void back(View v) {
        finish();
    }

    private class DeviceAdapter extends BaseAdapter {

        /**
         * Two layouts are used: a divider row for rooms and an icon-plus-text row for devices.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (mDevices.get(position) instanceof Room) {
                return ROW_ROOM;
            } else {
                return ROW_DEVICE;
            }
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            int viewType = getItemViewType(position);
            Holder h;
            // A recycled view always matches viewType because getItemViewType keeps room and
            // device rows in separate recycle pools.
            if (v == null) {
                if (viewType == ROW_DEVICE) {
                    v = mInflater.inflate(R.layout.list_item_simple, parent, false);
                    h = new Holder();
                    h.img = (ImageView) v.findViewById(R.id.img);
                    h.txt = (TextView) v.findViewById(R.id.txt);
                    v.setTag(h);
                } else {
                    // The divider layout's root view is itself the TextView that shows the room
                    // name, as the cast when binding relies on.
                    v = mInflater.inflate(R.layout.box_list_item_div, parent, false);
                }
            }
            if (viewType == ROW_DEVICE) {
                h = (Holder) v.getTag();
                Device dev = (Device) mDevices.get(position);
                h.img.setImageResource(ImageUtil.getDeviceIconByType(dev.getRctype()));
                h.txt.setText(dev.getName());
            } else {
                String name = ((Room) mDevices.get(position)).getName();
                String nameRes = "";
                // Room names are checked with contains rather than the startsWith used for scene
                // names.
                if (name.contains("ixdelor_")) {
                    nameRes = SystemUtil.getStringByName(TouchSwitchSelectActivity.this, name);
                } else {
                    nameRes = name;
                }
                ((TextView) v).setText(nameRes);
            }
            return v;
        }

    }

    /**
     * Room header rows return without setting a result, so the screen stays open; device and scene
     * rows end the activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent();
        Bundle b = new Bundle();
        if (parent == mDeviceListView) {
            GLog.i(TAG, "select device.");
            BaseModel baseModel = mDevices.get(position);
            if (baseModel instanceof Room) {
                return;
            }
            b.putSerializable("target", (Device) mDevices.get(position));
        } else if (parent == mSceneListView) {
            GLog.i(TAG, "select scene.");
            b.putSerializable("target", mScenes.get(position));
        }
        // x is the horizontal centre of the screen and y the top edge of the tapped row on screen;
        // e.g. on a 1080-pixel-wide display x is 540.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        b.putInt("x", outMetrics.widthPixels / 2);
        b.putInt("y", location[1]);
        it.putExtras(b);
        // The result must be set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, it);
        finish();
    }


    private RadioButton radioDevice;
    private RadioButton radioScene;

    private RadioGroup radioGroup;

    /**
     * Maps the two radio ids to pages 0 and 1 whatever their names suggest; any other id leaves
     * the pager alone.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_brightness: {
                    mPager.setCurrentItem(0);
                    break;
                }

                case R.id.radio_color: {
                    mPager.setCurrentItem(1);
                    break;
                }

            }
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Page 0 checks the device tab and every other page the scene tab; that check in turn
         * fires the group listener, which points the pager at the page already showing.
         */
        @Override
        public void onPageSelected(int arg0) {

            switch (arg0) {
                case 0: {
                    radioDevice.setChecked(true);
                    break;
                }
                default: {
                    radioScene.setChecked(true);
                    break;
                }
            }
        }

    }
}
