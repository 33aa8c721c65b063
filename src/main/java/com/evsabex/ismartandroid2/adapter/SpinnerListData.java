/*
 * Builds the option lists that spinners and pickers show for rooms, gateways, device types,
 * security sensor types and infrared appliance types. Rooms and gateways are read live from the
 * shared RoomManager instance. The type lists are fixed tables whose labels are resolved from
 * string resources through the passed Context on each call. Room, gateway and device-type lists
 * hold SpinnerListData items that pair a stored key with a display label, while the safety and IR
 * lists hold maps with "type" and "name" entries. getDataPosition turns a stored key back into a
 * list index, so a saved selection can be restored after a list is rebuilt.
 */
package com.evsabex.ismartandroid2.adapter;

import android.app.Activity;
import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.evsabex.ismartandroid2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpinnerListData {
	/**
	 * Label the user sees; toString returns it, so an adapter that renders items through toString
	 * shows this text.
	 */
	String spinnerText;
	/**
	 * Key that identifies the entry; getDataPosition compares against this field, not the label.
	 */
	String value;
	/**
	 * Secondary value; every factory method in this class passes null for it.
	 */
	String value2;
	
	/**
	 * Reads the current rooms from RoomManager and copies each room's model map into a temporary
	 * list. It then builds one item per map, using the "room" entry as both key and label. The
	 * result follows RoomManager's order, and an empty room list gives an empty result. A map
	 * without a "room" entry gives an item whose key and label are both null.
	 */
	public static List<SpinnerListData> getRooms(Activity context){
		List<SpinnerListData> sllistData;
		List<Map<String, String>> data = new ArrayList<Map<String,String>>();
		List<Room> templis=RoomManager.getInstance(context).getRooms();
		
		for(int i = 0;i<templis.size();i++){
			data.add(templis.get(i).getModelMap());
		}
		sllistData=new ArrayList<SpinnerListData>();
		for(Map<String, String> map : data){
			// Arguments are in the order value, value2, spinnerText, so the room name fills both
			// value and spinnerText.
			sllistData.add(new SpinnerListData(map.get("room"), null, map.get("room")));
		}
		return sllistData;
	}
	/**
	 * Creates one item per gateway known to RoomManager, using the gateway's device name as both
	 * key and label. getDeviceInfo must return non-null for every gateway, otherwise the loop
	 * throws a NullPointerException.
	 */
	public  static List<SpinnerListData> getBoxes(Context context){
		List<SpinnerListData> sllistData;
		List<GatewayInfo> gatewayInfos = RoomManager.getInstance(context).getGateways();
		sllistData = new ArrayList<SpinnerListData>();
		for(GatewayInfo gatewayInfo : gatewayInfos) {
            sllistData.add(new SpinnerListData(gatewayInfo.getDeviceInfo().getName(), null, gatewayInfo.getDeviceInfo().getName()));
		}
		return sllistData;
	}
	/**
	 * Fixed table that pairs device type keys with localized labels. Several keys share one label,
	 * for example WallSwitch1 and WallSwitch1s both show the one-touch switch text, so only the
	 * key tells such entries apart. Indexes follow the insertion order below, so inserting or
	 * reordering a row shifts the position of every later entry.
	 */
	public  static List<SpinnerListData> getDeviceTypes(Context context){
		List<SpinnerListData> sllistData;
		sllistData=new ArrayList<SpinnerListData>();
		sllistData.add(new SpinnerListData("GATEWAY", null, context.getString(R.string.zq_gateway)));
		sllistData.add(new SpinnerListData("IRMOTE", null, context.getString(R.string.IRMOTE)));
		sllistData.add(new SpinnerListData("RGBLIGHT", null, context.getString(R.string.RGBLIGHT)));
		sllistData.add(new SpinnerListData("OUTLET", null, context.getString(R.string.OUTLET)));
		sllistData.add(new SpinnerListData("ENVSENSER", null, context.getString(R.string.pm2_5)));
		sllistData.add(new SpinnerListData("LAMPHOLDER", null, context.getString(R.string.zq_lampholder)));
		sllistData.add(new SpinnerListData("LIGHTCONTROL", null, context.getString(R.string.zq_lightcontrol)));
		sllistData.add(new SpinnerListData("WallSwitch1", null, context.getString(R.string.one_touch_switch)));
		sllistData.add(new SpinnerListData("WallSwitch1s", null, context.getString(R.string.one_touch_switch)));
		sllistData.add(new SpinnerListData("WallSwitch2", null, context.getString(R.string.two_touch_switch)));
		sllistData.add(new SpinnerListData("WallSwitch2s", null, context.getString(R.string.two_touch_switch)));
		sllistData.add(new SpinnerListData("WallSwitch3", null, context.getString(R.string.three_touch_switch)));
		sllistData.add(new SpinnerListData("WallSwitch3s", null, context.getString(R.string.three_touch_switch)));
		sllistData.add(new SpinnerListData("WallSwitch4", null, context.getString(R.string.four_touch_switch)));
		sllistData.add(new SpinnerListData("WallSwitch4s", null, context.getString(R.string.four_touch_switch)));
		sllistData.add(new SpinnerListData("YWLIGHT", null, context.getString(R.string.YWLIGHT)));
		sllistData.add(new SpinnerListData("YWLIGHTCONTROL", null, context.getString(R.string.YWLIGHTCONTROL)));
		sllistData.add(new SpinnerListData("CURTAIN", null, context.getString(R.string.CURTAIN_ELEC)));
		sllistData.add(new SpinnerListData("SECURITY", null, context.getString(R.string.smart_security)));
		// IRRFMOTE reuses the IRMOTE label, so in the spinner it looks the same as the IRMOTE
		// entry at index 1.
		sllistData.add(new SpinnerListData("IRRFMOTE", null, context.getString(R.string.IRMOTE)));
		sllistData.add(new SpinnerListData("POWERCONTROL1", null, context.getString(R.string.power_control)));
		sllistData.add(new SpinnerListData("CURTAIN_ELEC", null, context.getString(R.string.electric_curtains)));
		sllistData.add(new SpinnerListData("POWERCONTROL_V2", null, context.getString(R.string.power_control)));
		sllistData.add(new SpinnerListData("IRMOTE_V2", null, context.getString(R.string.IRMOTE_V2)));
		sllistData.add(new SpinnerListData("ENVSENSER_V2", null, context.getString(R.string.pm2_5)));
		sllistData.add(new SpinnerListData("IRMOTE_PLUG", null, context.getString(R.string.IRMOTE_PLUG)));
		sllistData.add(new SpinnerListData("OUTLET_V2", null, context.getString(R.string.OUTLET)));
		sllistData.add(new SpinnerListData("SMART_LOCK", null, context.getString(R.string.GATEWAY_LOCK)));
		sllistData.add(new SpinnerListData("OpenDoorMachine", null, context.getString(R.string.door_machine)));
		// The five 2.4GDimmer keys all show the same label. Searching by key still finds the right
		// one: getDataPosition for "2.4GDimmer3" returns 31.
		sllistData.add(new SpinnerListData("2.4GDimmer1", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
		sllistData.add(new SpinnerListData("2.4GDimmer2", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
		sllistData.add(new SpinnerListData("2.4GDimmer3", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
		sllistData.add(new SpinnerListData("2.4GDimmer4", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
		sllistData.add(new SpinnerListData("2.4GDimmer5", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
		sllistData.add(new SpinnerListData("SmartRoomSensor_v1", null, context.getString(R.string.smart_room_senor)));
		sllistData.add(new SpinnerListData("TransWindowSlidingDev_v1", null, context.getString(R.string.window_sliding)));
		sllistData.add(new SpinnerListData("ChainWindowSlidingDev_v1", null, context.getString(R.string.window_sliding)));
		sllistData.add(new SpinnerListData("MINI_DOORBELL", null, context.getString(R.string.doorbell)));
		sllistData.add(new SpinnerListData("DOORBELL", null, context.getString(R.string.Door_Bell)));
		sllistData.add(new SpinnerListData("SmartHotelSwitch", null, context.getString(R.string.htx_rf_name)));
		sllistData.add(new SpinnerListData("BEDDO", null, context.getString(R.string.smart_bed)));
		sllistData.add(new SpinnerListData("SMART_HOTEL_LOCK", null, context.getString(R.string.smart_hotel_lock)));
		sllistData.add(new SpinnerListData("BLUE_LOCK", null, context.getString(R.string.BLUE_LOCK)));
		sllistData.add(new SpinnerListData("NB_AGREEMENT_SMART_LOCK", null, context.getString(R.string.NB_AGREEMENT_SMART_LOCK)));
		sllistData.add(new SpinnerListData("AUDIBLE_AND_VISUAL_ALARM", null, context.getString(R.string.AUDIBLE_AND_VISUAL_ALARM)));
		sllistData.add(new SpinnerListData("CAT_DOORBELL", null, context.getString(R.string.Cat_Bell)));
		sllistData.add(new SpinnerListData("CAT_DOORBELL", null, context.getString(R.string.Cat_Bell)));
		sllistData.add(new SpinnerListData("SMART_FACE_IDENTIFICATION", null, context.getString(R.string.face_machine)));
		return sllistData;
	}
	/**
	 * Builds the security sensor choices as maps whose "type" holds the code string and whose
	 * "name" holds the localized label. The returned list has eight entries in this order: DOOR,
	 * WINDOW, PIR_SENSOR, SOS_BUTTON, WATER_SENSOR, CO_SENSOR, GAS_SENSOR, SMOKE_SENSOR.
	 */
	public static List<Map<String, String>> getSafetyTypes(Context context){
		List<Map<String, String>> sllistData = new ArrayList<Map<String,String>>();
		Map<String, String> door = new HashMap<String, String>();
		door.put("type", "DOOR");
		door.put("name", context.getString(R.string.zq_smart_door));
		Map<String, String> window = new HashMap<String, String>();
		window.put("type", "WINDOW");
		window.put("name", context.getString(R.string.zq_smart_window));
		Map<String, String> pir_sensor = new HashMap<String, String>();
		pir_sensor.put("type", "PIR_SENSOR");
		pir_sensor.put("name", context.getString(R.string.PIR_SENSOR));
		
		Map<String, String> smoke = new HashMap<String, String>();
		smoke.put("type", "SMOKE");
		smoke.put("name", context.getString(R.string.smart_smoke));
		Map<String, String> gas = new HashMap<String, String>();
		gas.put("type", "GAS");
		gas.put("name", context.getString(R.string.smart_gas));
		Map<String, String> infrared = new HashMap<String, String>();
		infrared.put("type", "INFRARED");
		infrared.put("name", context.getString(R.string.smart_infrared));
		Map<String, String> shock = new HashMap<String, String>();
		shock.put("type", "SHOCK");
		shock.put("name", context.getString(R.string.smart_shock));
		Map<String, String> liquid = new HashMap<String, String>();
		liquid.put("type", "LIQUID");
		liquid.put("name", context.getString(R.string.smart_liquid));
		Map<String, String> rain = new HashMap<String, String>();
		rain.put("type", "RAIN");
		rain.put("name", context.getString(R.string.smart_rain));
		
		Map<String, String> smoke_sensor = new HashMap<String, String>();
		smoke_sensor.put("type", "SMOKE_SENSOR");
		smoke_sensor.put("name", context.getString(R.string.smart_smoke));
		
		Map<String, String> sos_buttom = new HashMap<String, String>();
		sos_buttom.put("type", "SOS_BUTTON");
		sos_buttom.put("name", context.getString(R.string.smat_sos));
		
		Map<String, String> smoke_co_sensor = new HashMap<String, String>();
		smoke_co_sensor.put("type", "CO_SENSOR");
		smoke_co_sensor.put("name", context.getString(R.string.smart_co));
		
		Map<String, String> water_sensor = new HashMap<String, String>();
		water_sensor.put("type", "WATER_SENSOR");
		water_sensor.put("name", context.getString(R.string.smart_water));
		
		Map<String, String> gas_sensor = new HashMap<String, String>();
		gas_sensor.put("type", "GAS_SENSOR");
		gas_sensor.put("name", context.getString(R.string.smart_com_gas));

		// Only the maps added here reach the caller. The order of these add calls, not the order
		// in which the maps were built, sets the order shown.
		sllistData.add(door);
		sllistData.add(window);
		sllistData.add(pir_sensor);
		sllistData.add(sos_buttom);
		sllistData.add(water_sensor);
		sllistData.add(smoke_co_sensor);
		sllistData.add(gas_sensor);
		sllistData.add(smoke_sensor);
		return sllistData;
	}
	/**
	 * Builds the infrared appliance choices in the same "type"/"name" map shape as getSafetyTypes.
	 * Fourteen entries are returned in add order, from TV to SWEEPER. Every call creates new maps,
	 * so a caller can edit them without affecting later calls.
	 */
	public static List<Map<String, String>> getIRTypes(Context context){
		List<Map<String, String>> sllistData = new ArrayList<Map<String,String>>();
		Map<String, String> tv = new HashMap<String, String>();
		tv.put("type", "TV");
		tv.put("name", context.getString(R.string.zq_tv));
		Map<String, String> tvbox = new HashMap<String, String>();
		tvbox.put("type", "TVBOX");
		tvbox.put("name", context.getString(R.string.zq_tvbox));
		Map<String, String> fan = new HashMap<String, String>();
		fan.put("type", "FAN");
		fan.put("name", context.getString(R.string.zq_fan));
		Map<String, String> dvd = new HashMap<String, String>();
		dvd.put("type", "DVD");
		dvd.put("name", context.getString(R.string.zq_dvd));
		Map<String, String> kt = new HashMap<String, String>();
		kt.put("type", "KT");
		kt.put("name", context.getString(R.string.zq_kt));
		Map<String, String> pjt = new HashMap<String, String>();
		pjt.put("type", "PJT");
		pjt.put("name", context.getString(R.string.projector));
		Map<String, String> iptv = new HashMap<String, String>();
		iptv.put("type", "IPTV");
		iptv.put("name", context.getString(R.string.iptv));
		Map<String, String> lightgrp = new HashMap<String, String>();
		// The stored type is RT_DIMMER5_GROUP, paired with the light group label; callers match on
		// this string.
		lightgrp.put("type", "RT_DIMMER5_GROUP");
		lightgrp.put("name", context.getString(R.string.zq_light_group));
		Map<String, String> curtain = new HashMap<String, String>();
		curtain.put("type", "CURTAIN");
		curtain.put("name", context.getString(R.string.CURTAIN_ELEC));
		Map<String, String> custom = new HashMap<String, String>();
		custom.put("type", "CUSTOM");
		custom.put("name", context.getString(R.string.zq_custom));
		Map<String, String> single_celling = new HashMap<String, String>();
		single_celling.put("type", "CELLING_LAMP");
		single_celling.put("name", context.getString(R.string.CELLING_LAMP));
		Map<String, String> singlelight = new HashMap<String, String>();
		singlelight.put("type", "SINGLE_CELLING_LAMP");
		singlelight.put("name", context.getString(R.string.SINGLE_CELLING_LAMP));
        Map<String,String> machine = new HashMap<>();
        machine.put("type","AROMATHERAPY_MACHINE");
        machine.put("name",context.getString(R.string.aro_mech_name));
        Map<String,String> sweeper = new HashMap<>();
        sweeper.put("type","SWEEPER");
        sweeper.put("name",context.getString(R.string.sweeper_name));

		sllistData.add(tv);
		sllistData.add(tvbox);
		sllistData.add(fan);
		sllistData.add(dvd);
		sllistData.add(kt);
		sllistData.add(pjt);
		sllistData.add(iptv);
		sllistData.add(lightgrp);
		sllistData.add(curtain);
		sllistData.add(custom);
		sllistData.add(single_celling);
		sllistData.add(singlelight);
        sllistData.add(machine);
        sllistData.add(sweeper);
		
		return sllistData;
	}
	/**
	 * Parameter order differs from field order because the display text comes last. For example,
	 * new SpinnerListData("OUTLET", null, label) stores "OUTLET" as value and label as
	 * spinnerText.
	 */
	public SpinnerListData(String value,String value2, String spinnerText){
		this.spinnerText = spinnerText;
		this.value = value;
		this.value2=value2;
	}
	public String getSpinnerText(){
		return spinnerText;
	}
	public String getValue(){
		return value;
	}
	/**
	 * Returns the label rather than the key, so the spinner shows localized text while getValue
	 * still gives the key.
	 */
	public String toString(){
		return spinnerText;
	}
	/**
	 * Scans from the start and returns the index of the first item whose trimmed value equals the
	 * trimmed search text; for example, a stored "OUTLET " matches "OUTLET". When nothing matches,
	 * including when the list is empty, it returns 0. A miss therefore selects the first entry and
	 * looks the same to the caller as a real match at index 0. Every item's value and
	 * textToCompare must be non-null, because trim is called on each.
	 */
	public static int getDataPosition(List<SpinnerListData> sdaList, String textToCompare){
		for (int i = 0; i < sdaList.size(); i++) {
			if (sdaList.get(i).getValue().trim().equals(textToCompare.trim())) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * Null for every item built by this class's factory methods; only a direct constructor call
	 * can give it a value.
	 */
	public String getValue2() {
		return value2;
	}
}
