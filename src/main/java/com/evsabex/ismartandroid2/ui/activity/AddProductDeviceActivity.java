/*
 * Registers a device read from a product QR code. onCreate parses the "barcode" extra as a JSON
 * map, rejects codes that are not product codes and addresses already registered, then fills the
 * locked type spinner, the room combo box and, for multi-gang wall switches, the extra name rows.
 * The edit button runs Save, which validates names and aliases and joins multi-gang values with
 * "&&". Save also refuses a second IR box, environment sensor or doorbell in the chosen room, then
 * adds the device through the room's asynchronous callback. Fields set in onCreate (devicetype,
 * moteaddr, deviceTypeNum, airName, airAddress) are read later by Save and its callbacks.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.Constant;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.NumberUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.MainActivity;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.SpinnerListData;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.settings.AddIRDeviceActivity;
import com.evsabex.ismartandroid2.ui.widge.ComboBox;
import com.p2p.push.RTPushDoorBellManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddProductDeviceActivity extends Activity {
    /**
     * Rows for the second to fourth gang names; row i is shown when deviceTypeNum is greater than
     * i. The IR plug also shows row 0 for its air-conditioner name.
     */
    private LinearLayout[] lins = new LinearLayout[3];
    /**
     * Name fields for gangs one to four. For an IR plug, et2 holds the air-conditioner name
     * instead of a second gang name.
     */
    private EditText et;
    private EditText et2;
    private EditText et3;
    private EditText et4;
    /**
     * Alias fields matching et to et4; each alias must pass checkAlias before it is joined into
     * the device alias.
     */
    private EditText etalias;
    private EditText etalias2;
    private EditText etalias3;
    private EditText etalias4;
    /**
     * Copy of the barcode "tp" value; Save uses it for the per-room uniqueness checks and to build
     * the Device.
     */
    public String selectedDeviceType;
    public String selectedDeviceTypeName;
    /**
     * Holds a room id, not a list index; it starts as the current room's id and changes when a
     * combo item is clicked.
     */
    public int selectedRooms;
    /**
     * 与产品相关的信息
     */
    public String org;
    /**
     * Raw "tp" value from the barcode; the edit button compares it case-insensitively with
     * "DOORBELL".
     */
    public String devicetype;
    public int version;
    /**
     * Barcode "ad" value; used for the existing-device check, as the saved device address and for
     * the doorbell push subscription.
     */
    public String moteaddr;
    private iSmartApplication isapp;
    /**
     * Number of extra gang name rows, from 0 to 3, set by checkDeviceTypeNum.
     */
    private int deviceTypeNum = 0;

    //-1表示添加后跳转主界面
    private int position = -1;
    /**
     * Room model maps in the order shown in the combo box; a clicked position indexes straight
     * into this list.
     */
    private List<Map<String, String>> comboMaps;

    /**
     * Default air-conditioner name for an IR plug, built in onCreate and saved by the chained add
     * in Save.
     */
    private String airName;

    /**
     * Address of the air conditioner added with an IR plug, of the form "IR-KT-<count>".
     */
    private String airAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; otherwise every lookup
        // returns null.
        setContentView(R.layout.add_device_products);

            isapp = (iSmartApplication) getApplication();
            lins[0] = (LinearLayout) this.findViewById(R.id.lin_2);
            lins[1] = (LinearLayout) this.findViewById(R.id.lin_3);
            lins[2] = (LinearLayout) this.findViewById(R.id.lin_4);
            et = (EditText) this.findViewById(R.id.device_name_edit);
            et2 = (EditText) this.findViewById(R.id.device_name_edit_2);
            et3 = (EditText) this.findViewById(R.id.device_name_edit_3);
            et4 = (EditText) this.findViewById(R.id.device_name_edit_4);
            etalias = (EditText) this.findViewById(R.id.alias_name_edit);
            etalias2 = (EditText) this.findViewById(R.id.alias_name_edit_2);
            etalias3 = (EditText) this.findViewById(R.id.alias_name_edit_3);
            etalias4 = (EditText) this.findViewById(R.id.alias_name_edit_4);
            // One filter array, limited to 24, is shared by all eight name and alias fields.
            InputFilter[] filters = {new AddIRDeviceActivity.NameLengthFilter(24)};
            et.setFilters(filters);
            et2.setFilters(filters);
            et3.setFilters(filters);
            et4.setFilters(filters);

            etalias.setFilters(filters);
            etalias2.setFilters(filters);
            etalias3.setFilters(filters);
            etalias4.setFilters(filters);


            ((ImageButton) this.findViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ((Button) this.findViewById(R.id.editBtn)).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            //门铃设备订阅推送
                            if("DOORBELL".equalsIgnoreCase(devicetype)) {
                                // The subscription runs before Save, so it happens even when Save
                                // then rejects the input and returns early.
                                RTPushDoorBellManager.getInstance(AddProductDeviceActivity.this).subscribe(moteaddr);
                            }

                            Save();
                        }
                    });


            //取得返回的条码
            Bundle bundle = getIntent().getExtras();
            // The launching intent must carry extras containing "barcode"; "position" is optional.
            String barcode = bundle.getString("barcode");
            bundle.getString("deviceType");
            GLog.v("LZP","barcode"+barcode);

            // The barcode is a JSON object: "org" is the issuer, "tp" the device type, "ad" the
            // device address and "ver" the version. A barcode that is not a JSON object is treated
            // as not a product code.
            Object parsed = null;
            try {
                parsed = JSON.parse(barcode);
            } catch (Exception e) {
                GLog.v("LZP", "barcode parse failed: " + e);
            }
            // A JSON array, a scalar or a parse failure all fail this check, so the toast is shown
            // and the activity closes.
            if (!(parsed instanceof Map)) {
                Toast.makeText(this,R.string.zq_not_a_product_of_qr_code,Toast.LENGTH_LONG ).show();
                this.finish();
                return;
            }
            Map map = (Map) parsed;
            // Each value is cast to String, so the barcode fields must be JSON strings; a missing
            // key gives null, which the check below catches.
            org = (String) map.get("org");
            devicetype = (String) map.get("tp");
            selectedDeviceType =devicetype;
            GLog.d("sky","device Type:"+devicetype);
            moteaddr = (String) map.get("ad");

            // Defaults to -1 when the caller gives no position; Save then opens MainActivity
            // instead of returning a result.
            position = bundle.getInt("position",-1);


            if(isDeviceExist(moteaddr)) {//判断设备是否已存在
                Toast.makeText(this,R.string.zq_exits_device, Toast.LENGTH_LONG).show();
                this.finish();
            }

            String stemp = (String) map.get("ver");

            // All of org, tp, ad and ver must be present; if any is missing the else branch shows
            // the not-a-product toast and closes.
            if (!(org == null || devicetype == null || selectedDeviceType == null || moteaddr == null || stemp == null)) {
                // "ver" must be a decimal integer string, or parseInt throws.
                version = Integer.parseInt(stemp);
                version = DeviceType.getDeviceVersion(selectedDeviceType, version);
                 // The issuer must be exactly "ismart", compared case-sensitively.
                 if(!org.equals("ismart")) {
                    Toast.makeText(this,R.string.zq_not_a_product_of_qr_code, Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }

                //绑定设备类型
                BindDeviceTypeSpinner(devicetype);
                //绑定房间
                BindRoomsSpinner();
                
                // For example "WallSwitch3s" gives 2, so lins[0] and lins[1] become visible and et
                // and et2 get the Next keyboard action.
                deviceTypeNum =checkDeviceTypeNum(devicetype);
                if(deviceTypeNum > 0){
                    // IME_ACTION_NEXT moves the keyboard to the following name field; the last
                    // visible field keeps its default action.
                    et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    for (int i = 0; i < deviceTypeNum; i++) {
                        lins[i].setVisibility(View.VISIBLE);
                    }
                    ((TextView)this.findViewById(R.id.add_name_1)).setText(R.string.zq_add_name_1);

                }
                if(deviceTypeNum > 1){
                    et2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if(deviceTypeNum > 2){
                    et3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                //红外宝插座
                if("IRMOTE_PLUG".equals(devicetype)){//同时添加空调
                    // checkDeviceTypeNum returns 0 for "IRMOTE_PLUG", so Save never treats et2 as
                    // a gang name for this type; the row is reused for the air conditioner.
                    lins[0].setVisibility(View.VISIBLE);
                    ((TextView)this.findViewById(R.id.add_name_2)).setText(R.string.add_name_for_air);
                    EditText et_device2_name = (EditText) this.findViewById(R.id.device_name_edit_2);
                    // Example: if the last "KT" device has address "IR-KT-2", count is 3, giving
                    // the name air text plus "3" and address "IR-KT-3". With no KT devices, the
                    // name has no suffix and the address is "IR-KT-0".
                    int count = getIRAddress("KT");
                    GLog.v("AddProductDeviceActivity","添加空调 count:"+ count);
                    if(count ==0){
                        airName  = getResources().getString(R.string.air);
                    } else{
                        airName = getResources().getString(R.string.air)  + count;
                    }

                    et_device2_name.setText(airName);
                    airAddress ="IR-KT-" + count;

                }


            } else {
                Toast.makeText(this,R.string.zq_not_a_product_of_qr_code,Toast.LENGTH_LONG ).show();
                this.finish();
            }
    }

    /**
     * Maps a wall-switch type to its extra gang rows: for example "WallSwitch2" and "WallSwitch2s"
     * both give 1. Any other type, including null, gives 0.
     */
    private int checkDeviceTypeNum(String deviceType){
        if("WallSwitch1".equals(deviceType) || "WallSwitch1s".equals(deviceType)){
            return 0;
        } else if("WallSwitch2".equals(deviceType) || "WallSwitch2s".equals(deviceType)){
            return 1;
        } else if("WallSwitch3".equals(deviceType) || "WallSwitch3s".equals(deviceType)){
            return 2;
        } else if("WallSwitch4".equals(deviceType) || "WallSwitch4s".equals(deviceType)){
            return 3;
        }
        return 0;
    }
    /** 判断设备是否存在
     */
    private boolean isDeviceExist(String mac) {
        // searchDevice looks the address up through RoomManager; a non-null result means the
        // address is already registered.
        Device device = RoomManager.getInstance(isapp).searchDevice(mac);
        if(device != null) {
            return true;
        }
        return false;
    }

    /**检查设备名字是否可用,不可用时清空输入框
     * @param name 新设备的名字,tv 需要清空的editText
     * @return true名字重复;false名字可用
     */
    private boolean getDeviceFromName(String name , EditText tv) {
        // checkDeviceName returns false when the name cannot be used; the field is then cleared
        // and this method returns true, so true means taken.
        if (!RoomManager.getInstance(isapp).checkDeviceName(name, 0)) {
            tv.setText("");
            return true;
        }
        return false;
    }

    /**
     * 添加下拉框的数据与绑定
     */
    private void BindRoomsSpinner() {
        // Fills the room combo box, preselects the application's current room and keeps
        // selectedRooms in step with clicks.
        ComboBox box = (ComboBox)findViewById(R.id.comboBox);

        comboMaps = new ArrayList<Map<String, String>>();
        List<Room> rooms = RoomManager.getInstance(this).getRooms();
        for (int i = 0; i < rooms.size(); i++) {
            Room room = rooms.get(i);
            // Each model map must hold "id" as a decimal string, since both getRoomIndex and the
            // click listener parse it.
            Map<String, String> modelMap = room.getModelMap();
            String roomName=room.getName();
            // Built-in rooms store a resource key containing "ixdelor_"; the shown name is looked
            // up from it, which changes the room's model map in place.
            if (roomName.contains("ixdelor_")) {
                modelMap.put("name", SystemUtil.getStringByName(isapp, roomName));
            }
            comboMaps.add(modelMap);
        }
        //显示当前房间
        int index = getRoomIndex(comboMaps,isapp.getCurrentRoom().getId());
        selectedRooms = isapp.getCurrentRoom().getId();
        box.setContents(comboMaps,index);

        box.setItemClickListener(new ComboBox.listItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked list position is turned into a room id through the matching model
                // map.
                selectedRooms = Integer.parseInt(comboMaps.get(position).get("id"));
            }
        });
    }

    /**
     * 返回房间在列表中的位置,找不到时返回0
     */
    public static int getRoomIndex(List<Map<String, String>> models,int roomid) {
        // Example: ids 3, 7 and 9 with roomid 7 give 1; roomid 5 matches nothing and gives 0, the
        // first room.
        int index = 0;
        for (int i = 0; i < models.size(); i++) {
            if (Integer.parseInt(models.get(i).get("id")) == roomid) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * @description spinner初始化，并与所选中的相匹配
     */
    private void BindDeviceTypeSpinner(String devicetype) {
        // Shows the scanned type in a locked spinner and puts the type's display text after the
        // "add" string in the title.
        TextView mTextView=(TextView) findViewById(R.id.title);
        Spinner typeSpinner = (Spinner) this.findViewById(R.id.device_type_spinner);

        List<SpinnerListData> listType = SpinnerListData
                .getDeviceTypes(getApplicationContext());
        ArrayAdapter<SpinnerListData> adapter = new ArrayAdapter<SpinnerListData>(this,
                android.R.layout.simple_spinner_item, listType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        // The title uses the chosen SpinnerListData item's string form.
        int position = SpinnerListData.getDataPosition(listType, devicetype);
        mTextView.setText(getResources().getString(R.string.add)+listType.get(position));
        typeSpinner.setSelection(position, true);
        // Disabled so the user cannot change the type read from the barcode.
        typeSpinner.setClickable(false);
        typeSpinner.setEnabled(false);

    }

    /**
     * 保存设备
     */
    private void Save() {
        String devicename = selectedDeviceTypeName;
        String devicename1 = et.getText().toString();
        String devicename2 = et2.getText().toString();
        String devicename3 = et3.getText().toString();
        String devicename4 = et4.getText().toString();
        String devicealias = etalias.getText().toString();
        final String devicealias2 = etalias2.getText().toString();
        String devicealias3 = etalias3.getText().toString();
        String devicealias4 = etalias4.getText().toString();


        // The first name is required; an empty one skips everything and shows the
        // input_same_device toast at the end.
        if (!devicename1.equals("")) {

            //------------判断设备名是否可用(长度和不规则数据)---------------
            //判断自定义名称
            if(!Constant.checkDeviceName(isapp,devicename1)){
                return;
            }


            // All format checks run before any duplicate check, so no field is cleared when a
            // later name fails its format check.
            if ( deviceTypeNum > 0 ) {
                if (devicename2.equals("")) {
                    //请输入相同的名称
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.input_same_device),Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if(!Constant.checkDeviceName(isapp,devicename2)){
                        return;
                    }
                }
            }

            if ( deviceTypeNum > 1 ) {
                if (devicename3.equals("")) {
                    //请输入相同的名称
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.input_same_device),Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if(!Constant.checkDeviceName(isapp,devicename3)){
                        return;
                    }
                }
            }


            if ( deviceTypeNum > 2 ) {
                if (devicename4.equals("")) {
                    //请输入相同的名称
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.input_same_device),Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if(!Constant.checkDeviceName(isapp,devicename4)){
                        return;
                    }
                }
            }

            //------------判断设备名是否可用---------------
            //1.判断名称是否已被使用
            if(getDeviceFromName(devicename1,et)) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty alias passes; an alias that NumberUtil.isNumber accepts is refused with the
            // no_number toast.
            if(!checkAlias(devicealias))
                return;

            if (deviceTypeNum > 0) {
                if (getDeviceFromName(devicename2, et2)) {
                    //设备已经存在
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //3.将devicename 修改成&&分隔的形式
                    devicename1 = devicename1 + "&&" + devicename2;
                    if(!checkAlias(devicealias2))
                        return;
                    devicealias = devicealias + "&&" +devicealias2;
                }
            }

            if (deviceTypeNum > 1) {
                if ( getDeviceFromName(devicename3, et3)) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //2.将devicename 修改成&&分隔的形式
                    devicename1 = devicename1 + "&&" + devicename3;
                    if(!checkAlias(devicealias3))
                        return;
                    devicealias = devicealias + "&&" + devicealias3;
                }
            }

            if (deviceTypeNum > 2) {
                if (getDeviceFromName(devicename4, et4)) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    devicename1 = devicename1 + "&&" + devicename4;
                    if(!checkAlias(devicealias4))
                        return;
                    devicealias = devicealias + "&&" + devicealias4;
                }
            }

            //判断房间内是否存在ENVIRONMENT或IR_BOX
            // The room picked in the combo box is checked here and gets the device below.
            final Room room = RoomManager.getInstance(isapp).getRoomById(selectedRooms);
            // Every IR remote type, the IR plug included, is refused when the room already has an
            // "IR_BOX" device, so a room holds at most one.
            if (selectedDeviceType.equals("IRMOTE") || selectedDeviceType.equals("IRRFMOTE") || selectedDeviceType.equals("IRMOTE_V2")
                    || "IRMOTE_PLUG".equals(selectedDeviceType)) {
                if (room.getDeviceByType(isapp, "IR_BOX").size() > 0) {
                    //房间内已存在
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.current_room_exist_irmote), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if (selectedDeviceType.equals("ENVSENSER") || selectedDeviceType.equals("ENVSENSER_V2")
                    || selectedDeviceType.equals("SmartRoomSensor_v1")) {
                if (room.getDeviceByType(isapp, "ENVIRONMENT").size() > 0) {
                    //房间内已存在
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.current_room_exist_enviroment), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if(selectedDeviceType.equalsIgnoreCase("MINI_DOORBELL") || selectedDeviceType.equalsIgnoreCase("DOORBELL")){
                if(room.getDeviceByType(isapp, "MINI_DOORBELL").size() > 0) {
                    //房间内已存在
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.current_room_exist_mini_doorbell), Toast.LENGTH_LONG).show();
                    return;
                }

                if(room.getDeviceByType(isapp, "DOORBELL").size() > 0) {
                    //房间内已存在
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.current_room_exist_mini_doorbell), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            //如果都没有则添加设备
            Device device = new Device();
            device.setName(devicename1);
            device.setDevicetype(DeviceType.getDeviceType(selectedDeviceType));
            device.setRctype(selectedDeviceType);
            // The version comes from getDeviceVersion with 0 as the second argument, not from the
            // barcode's "ver" value.
            device.setVer(DeviceType.getDeviceVersion(selectedDeviceType,0));
            device.setAddr(moteaddr);
            device.setSystemid("0");
            device.setVisible(1);
            device.setDevAlias(devicealias);

            // The add completes through the callback; result is the stored device and error is
            // non-null on failure.
            room.addDevice(isapp, device, new DataModifyHandler<Device>() {
                @Override
                public void onResult(Device result, Exception error) {
                    // Save errors are shown to the user.
                    if (error != null){
                        SystemUtil.toast(getApplicationContext(), String.valueOf(error.getLocalizedMessage()), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The air-conditioner entry is added only after the plug has been stored. If
                    // this second add fails, the plug stays registered and the activity stays
                    // open.
                    if ("IRMOTE_PLUG".equals(selectedDeviceType)){
                        Device air = new Device();
                        air.setName(airName);
                        air.setDevicetype(61984);
                        air.setRctype("KT");
                        air.setVer(1);
                        air.setAddr(airAddress);
                        air.setSystemid("0");
                        air.setVisible(1);
                        // The air conditioner takes the alias typed in the second alias field.
                        air.setDevAlias(devicealias2);

                        room.addDevice(isapp, air, new DataModifyHandler<Device>() {
                            @Override
                            public void onResult(Device result1, Exception error) {
                                if (error != null) {
                                    SystemUtil.toast(getApplicationContext(), String.valueOf(error.getLocalizedMessage()), Toast.LENGTH_SHORT);
                                    return;
                                }

                                // With the default position -1 the app returns to MainActivity
                                // with CLEAR_TOP; otherwise the caller gets RESULT_OK with the
                                // original intent.
                                if (position == -1) {
                                    Intent intent =new Intent(AddProductDeviceActivity.this,MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }else {
                                    AddProductDeviceActivity.this.setResult(RESULT_OK, getIntent());
                                    AddProductDeviceActivity.this.finish();
                                }
                                // The toast is posted with runOnUiThread so it shows whatever
                                // thread the callback runs on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_success), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        });
                    } else if ("SmartRoomSensor_v1".equals(selectedDeviceType)) {
                        // A room sensor first opens its configuration screen with the stored
                        // device; onActivityResult then closes this activity.
                        Intent intent = new Intent(AddProductDeviceActivity.this, SmartRoomSenorConfigActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("deviceinfo", result);
                        intent.putExtras(data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 0);
                    } else {
                        //添加设备成功跳转房间
                        if (position == -1) {
                            Intent intent =new Intent(AddProductDeviceActivity.this,MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
                            AddProductDeviceActivity.this.setResult(RESULT_OK, getIntent());
                            AddProductDeviceActivity.this.finish();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_success), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.input_same_device),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, the caller always receives RESULT_OK and this
        // activity finishes.
        AddProductDeviceActivity.this.setResult(RESULT_OK, getIntent());
        this.finish();
    }

    /**
     * Works out the next numeric suffix for an IR address of the given type, for example "KT". The
     * last device returned by getDeviceByType is taken to carry the highest suffix.
     */
    private int getIRAddress(String devType) {

        List<Device> devices = RoomManager.getInstance(isapp).getDeviceByType(devType);
        int count;
        if (devices.size() == 0) {
            count = 0;
        } else {
            // The address is split on "-" and its last part must be an integer, or parseInt
            // throws.
            String[] addresss = devices.get(devices.size() - 1).getAddr().split("-");
            count = Integer.parseInt(addresss[addresss.length - 1] + "");
            count++;
        }
        return count;
    }

    private boolean checkAlias(String alias){
        // Only an alias that is non-empty and numeric is refused; an empty alias returns true.
        if (!alias.isEmpty()&&!"".equals(alias)&&NumberUtil.isNumber(alias)){
            SystemUtil.toast(AddProductDeviceActivity.this, R.string.no_number,Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


}
