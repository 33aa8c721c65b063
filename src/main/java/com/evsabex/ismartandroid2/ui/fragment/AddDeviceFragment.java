/*
 * Lists, one labelled grid per room, the devices that can be added as actions to a scene and opens
 * AddActionDialog for the one tapped. The host passes the scene and its string form through
 * setScene; both are forwarded in the dialog's bundle. onCreateView inflates the layout once, and
 * initData then builds one grid per room, giving grid i the id 200 + i and storing that room's
 * items at index i of listAllItem. onItemClick reverses that id to find the tapped room's list.
 * getDevicesData gathers devices by category, folds security devices into one entry and, through
 * addSwitchView, expands multi-way switches into one DeviceStatus per named channel.
 */
package com.evsabex.ismartandroid2.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.utils.Constant;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.model.DeviceStatus;
import com.evsabex.ismartandroid2.ui.activity.scene.AddActionDialog;
import com.evsabex.ismartandroid2.ui.widge.laGridView;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFragment extends Fragment implements AdapterView.OnItemClickListener{




    /**
     * listgrids and listAllItem are filled in room order, so index i in each belongs to room i of
     * mRooms.
     */
    private List<laGridView> listgrids = new ArrayList<laGridView>();
    private List<List<DeviceStatus>> listAllItem = new ArrayList<List<DeviceStatus>>();
    private Scene mScene;
    private String sceneStr;
    private View view;
    private TextView tipLy;
    private LinearLayout containLy;
    private List<Room> mRooms;

    public AddDeviceFragment(){

    }
    public void setScene(Scene scene,String scStr){
        this.sceneStr = scStr;
        this.mScene = scene;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // grids already added to containLy are reused rather than built a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_add_device_layout, container, false);
            containLy = (LinearLayout) view.findViewById(R.id.ContentView);
            tipLy = (TextView) view.findViewById(R.id.tip_ly);
            initData();
        }
        return view;
    }

    private void initData() {
        int sceneCount = 0;
        mRooms = RoomManager.getInstance(getActivity()).getRooms();
        for (int i = 0; i < mRooms.size(); i++) {
            Room room = mRooms.get(i);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View custom = inflater.inflate(R.layout.grid, null);
            laGridView grid = (laGridView) custom.findViewById(R.id.gridview);
            grid.setBackgroundColor(Color.WHITE);

            // The 200 offset lets onItemClick recover the room index; e.g. grid id 203 means room
            // 3.
            grid.setId(200 + i);
            listgrids.add(grid);
            listgrids.get(i).setOnItemClickListener(this);
            List<DeviceStatus> items = getDevicesData(room);
            // Counts rooms with at least one item; when none have any, the tip shows
            // add_device_tip instead of add_action_tip.
            if(items.size() >0){
                sceneCount++;
            }
            DeviceListAdapter mAdapter_1 = new DeviceListAdapter(getActivity(), items);
            grid.setAdapter(mAdapter_1);
            RelativeLayout.LayoutParams relativeParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView roomName = new TextView(getActivity());
            roomName.setBackgroundColor(getResources().getColor(R.color.background_color));
            roomName.setPadding(0, 10, 0, 0);
            roomName.setTextSize(17);
            String name = room.getName();
            if (name.contains("ixdelor_")) {
                name = SystemUtil.getStringByName(getActivity(), room.getName());
            }
            roomName.setText("  " + name);
            // Only the header of an empty room is hidden; its grid and item list are still added
            // so indexes stay aligned.
            if (items.size() == 0) {
                roomName.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containLy.addView(roomName, params);
            containLy.addView(grid, relativeParams);
            // Added for every room, empty or not, keeping listAllItem positions equal to grid id
            // minus 200.
            listAllItem.add(items);
        }
        tipLy.setText(sceneCount == 0 ? R.string.add_device_tip : R.string.add_action_tip);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int girdId = parent.getId() - 200;
        List<DeviceStatus> listTmp = listAllItem.get(girdId);
        Device dev = null;
        try {
            DeviceStatus des = listTmp.get(position);
            // The dialog gets a clone carrying the tapped channel's index, while "DeviceMap"
            // carries the instance held in the DeviceStatus itself.
            dev = (Device) des.deviceMap.clone();
            dev.switchNum = des.switchNum;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        int type = dev.getDevicetype();
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putString("scene", sceneStr);
        bundle.putSerializable("deviceInfo", dev);
        bundle.putSerializable("sceneInfo", mScene);
        bundle.putSerializable("DeviceMap", listTmp.get(position).deviceMap);
        // Each listed type goes through gotoActivity and any other type takes the default branch;
        // both paths start AddActionDialog with the same bundle.
        switch (type){
           case 62496:
                gotoActivity(bundle,Constant.tvBoxTagStr);
                break;
            case 61984:
                gotoActivity(bundle,Constant.airTagStr);
                break;
            case 62752:
                gotoActivity(bundle,Constant.fanTagStr);
                break;
            case 62240:
                gotoActivity(bundle,Constant.dvdTagStr);
                break;
            case 61728:
            case 64032:
                gotoActivity(bundle,Constant.tvTagStr);
                break;
            default:
                intent = new Intent(getActivity(), AddActionDialog.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }

    }

    private void gotoActivity(Bundle bundle,String [] str) {
        Intent intent;
        intent = new Intent(getActivity(), AddActionDialog.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one room's action items; category order here is the order items appear in the grid.
     */
    private List<DeviceStatus> getDevicesData(Room room) {
        List<Device> devices = new ArrayList<Device>();
        List<Device> security1 = room.getDeviceByType(getActivity(), "SECURITY");
        if (security1.size() > 0) {
            // the first security device stands in for the whole security system
            Device mSmartSecurity = security1.get(0);
            mSmartSecurity.setId(-1);
            mSmartSecurity.setDevicetype(62322);
            devices.add(mSmartSecurity);
        }

        devices.addAll(room.getDeviceByType(getActivity(), "LIGHT"));
        devices.addAll(room.getDeviceByType(getActivity(), "SWITCH"));
        devices.addAll(room.getDeviceByType(getActivity(), "CELLING_LAMP"));
        devices.addAll(room.getDeviceByType(getActivity(), "SINGLE_CELLING_LAMP"));
        devices.addAll(room.getDeviceByType(getActivity(), "GATEWAY_LOCK"));
        devices.addAll(room.getDeviceByType(getActivity(), "GATEWAY_PLUG"));
        devices.addAll(room.getDeviceByType(getActivity(), "SMART_LOCK"));
        devices.addAll(room.getDeviceByType(getActivity(), "SmartAirSwitch"));
        devices.addAll(room.getDeviceByType(getActivity(), "BEDDO"));
        devices.addAll(room.getDeviceByType(getActivity(), "AUDIBLE_AND_VISUAL_ALARM"));
        List<Device> ir = room.getDeviceByType(getActivity(), "IR");
        for (Device device : ir) {
            // IR devices are added one by one so those of type 63008 can be left out.
            if(device.getDevicetype() != 63008) {
                devices.add(device);
            }
        }
        devices.addAll(room.getDeviceByType(getActivity(), "CURTAIN"));

        List<DeviceStatus> mDevices = new ArrayList<DeviceStatus>();
        boolean firstSeSec = false;
        for (Device d : devices) {
            if (addSwitchView(mDevices, d)) {
                continue;
            }
            // Only the first type 62322 entry is kept and it is renamed to the smart_security
            // string; any later one is skipped.
            if (62322 == d.getDevicetype()) {
                if (!firstSeSec) {
                    firstSeSec = true;
                } else {
                    continue;
                }
                d.setName(getResources().getString(R.string.smart_security));
            }
            String subname = null;
            // Type 21 shows only the first "&&" segment of its name; e.g. "Bed&&Desk" is shown as
            // "Bed".
            if (21 == d.getDevicetype()) {
                String names[] = d.getName().split("&&");
                subname = names[0];
            }
            // Plain devices use channel 0; a null name makes the adapter fall back to the device's
            // own name.
            mDevices.add(new DeviceStatus(0, d, subname));
        }
        return mDevices;
    }

    /**
     * Returns false for types that are not multi-way switches so the caller handles them;
     * otherwise the type fixes the channel count (24/29 one, 25/30 two, 26/31 three, 27/28 four)
     * and one item is added per channel whose name is not a single space. Example: type 26 named
     * "A&& &&C" adds A at 0 and C at 2.
     */
    private boolean addSwitchView(List<DeviceStatus> ls, Device dm) {
        int type = dm.getDevicetype();
        int switchNum;
        switch (type) {
            case 24:
            case 29:
                switchNum = 1;
                break;
            case 25:
            case 30:
                switchNum = 2;
                break;
            case 26:
            case 31:
                switchNum = 3;
                break;
            case 27:
            case 28:
                switchNum = 4;
                break;
            default:
                return false;
        }
        String names[] = dm.getName().split("&&");
        for (int i = 0; i < switchNum; i++) {
            if (!names[i].equals(" ")) {
                DeviceStatus deviceStatus = new DeviceStatus(i, dm, names[i]);
                // Written on the shared device each pass, so after the loop it holds the index of
                // the last channel that was added.
                dm.switchNum = i;
                ls.add(deviceStatus);
            }
        }
        return true;
    }


    //定义内部适配器
    public class DeviceListAdapter extends BaseAdapter {

        private final List<DeviceStatus> devices;
        private Context context;
        private boolean isShowDelete;

        public DeviceListAdapter(Context context, List<DeviceStatus> deviceList) {
            this.context = context;
            this.devices = deviceList;

        }

        /**
         * Shows or hides the delete marker on every cell and redraws the grid.
         */
        public void setIsShowDelete(boolean isShowDelete) {
            this.isShowDelete = isShowDelete;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return devices.size();
        }

        @Override
        public Object getItem(int position) {

            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHold holder = null;
            if (convertView == null) {
                holder = new ViewHold();

                convertView = LayoutInflater.from(context).inflate(R.layout.griditem_action, null);

                holder.img = (ImageView) convertView.findViewById(R.id.itemImage);
                holder.name = (TextView) convertView.findViewById(R.id.itemName);
                holder.deleteView = convertView.findViewById(R.id.delete_markView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();

            }
            // Set on every bind, since a recycled cell keeps the visibility it had for its
            // previous item.
            holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            Device dev = devices.get(position).deviceMap;
            // The icon depends on device type, version and channel index, so each channel of a
            // multi-way switch can show its own icon.
            int deviceIcon = ImageUtil.getDeviceIcon(dev.getDevicetype(), dev.getVer(), devices.get(position).switchNum, 0);

            holder.img.setImageResource(deviceIcon);
            //设置显示文本
            holder.name.setText(devices.get(position).name == null ? dev.getName().toString() : devices.get(position).name);


            return convertView;
        }

        //内部类定义数据存放类型
        public class ViewHold {

            ImageView img;
            TextView name;
            View deleteView;
        }

    }
}
