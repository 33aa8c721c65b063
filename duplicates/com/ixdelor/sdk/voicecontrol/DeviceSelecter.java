/*
 * Turns one recognized voice phrase into device commands and reports each outcome to a listener.
 * setMsg normalizes the phrase, then selectDevice matches devices by name, cutting each matched
 * name out of the message and picking actions by regex. It then adds devices of any named device
 * type in the named or current room, and sends every action to every matched device through
 * controlDevice. Sent commands are tracked by sequence number in deviceMap until onSuccess or
 * onFail claims them, while count holds the commands still awaiting a reply. The adapter and the
 * message must both be set before selectDevice runs, since both passes read and rewrite mMsg.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.device.SmartBuleLock;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartHotelLock;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartNBLock;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceSelecter implements DeviceListener<Status>{
	private static final String TAG = "DeviceSelecter";
	/**
	 * When 1, the message and device names are lowercased before comparison; it also picks the
	 * action and device-type tables.
	 */
	private int lan = 0;
	private VoiceControlAdapter mAdapter;
	private VoiceControlListener mListener;
	private String mMsg;
	/**
	 * Room id used when the message names no room; -1 means the first room's id is taken on the
	 * next type match.
	 */
	private int mCurrentRoom = -1;
	private boolean result = false;
	/**
	 * Matches a run of Chinese numeral characters so it can be rewritten as Arabic digits.
	 */
	private Pattern pattern = Pattern.compile("([一二三四五六七八九壹贰叁肆伍陆柒捌玖十百千拾佰仟万亿○Ｏ零]+)");
	private int count = 0;
	/**
	 * Maps a command's sequence number to the device it was sent to; it is also the monitor
	 * callbacks wait on until controlDevice has stored their entry.
	 */
	private Map<Integer,DeviceInfo> deviceMap = new HashMap<>();
	private List<MatchAction> actions;
	private List<DeviceInfo> matchDevices = new ArrayList<>();
	private static final String STR_ZERO = "0";
	private static final String STR_ONE = "1";
	private static final String STR_TWO = "2";
	public void setMsg(String msg) {
		// The spaces padded around the message leave a character after a name at the very end,
		// which matchDevice reads with charAt.
		mMsg = " " +msg +" ";
		 Matcher m = pattern.matcher(mMsg);
		 int out;
		 while (m.find()) {
			 String tmp = m.group(1);
			 out = VoiceUtil.cnNumericToArabic(tmp, false);
			 // replace rewrites every copy of the numeral run, not only the one just found.
			 mMsg = mMsg.replace(tmp, out + "");
			 GLog.i(TAG, "数字转换后：" + mMsg);

		 }
		 if(lan == 1){
			 mMsg = mMsg.toLowerCase();
		 }
	}
	
	/**
	 * Resets the per-phrase state, then runs the name pass before the type pass: the name pass
	 * strips matched names and fills actions, which the type pass then needs.
	 */
	public boolean selectDevice(){
		matchDevices.clear();
		count = 0;
		result = false;

		result = matchDevice() || result;
		result = matchDeviceType() || result;
		return result;
	}
	
	private boolean matchDevice(){
		boolean result = false;
		int count = mAdapter.getDeviceCount();
		List<DeviceInfo> devices = new ArrayList<>();
		List<String> names = new ArrayList<>();
		GLog.i(TAG, "设备总数：" + count);
		String executeMsg = mMsg;
		for (int i = 0; i < count; i++) {
			DeviceInfo deviceInfo = mAdapter.getDeviceInfo(i);
			// A name holding "&&" lists one name per sub-switch; each piece other than a single
			// space becomes its own DeviceInfo copy sharing id, address and room.
			String[] deviceNames = deviceInfo.getName().split("&&");
			List<DeviceInfo> deviceInfos = new ArrayList<>();
			if(deviceNames.length != 1){
				for (int j = 0; j < deviceNames.length; j++) {
					if(!deviceNames[j].equals(" ")) {
						DeviceInfo device = new DeviceInfo(deviceNames[j], deviceInfo.getDevicetype(), deviceInfo.getVer(), deviceInfo.getAddr());
						device.setRctype(deviceInfo.getRctype());
						device.setId(deviceInfo.getId());
						device.setRoomId(deviceInfo.getRoomId());
						device.switchNum = j;
						if (device.getDevicetype() == 21) {
							// For low-type 21 the sub-switch index becomes a bit: j=1 gives 1, j=2
							// gives 2, j=3 gives 4, and j=0 casts 0.5 down to 0.
							device.switchNum = (int) Math.pow(2, j - 1);
						}
						deviceInfos.add(device);
					}
				}
			}else{
				deviceInfos.add(deviceInfo);
			}
			for (DeviceInfo device : deviceInfos) {
				// Names get the same numeral conversion as the message so that "灯一" and "灯1"
				// compare equal.
				String name = convertNum(device.getName());
				// A name already matched earlier also selects this device, because the first match
				// removed that name from the message.
				if (names.contains(name)) {
					devices.add(device);
					continue;
				}
				int index;
				if ((index = mMsg.indexOf(name)) >= 0 && name.length() > 0) {
					char next = mMsg.charAt(index + name.length());
					char pre = mMsg.charAt(index + name.length() - 1);
					// A name ending in a digit that is followed by another digit counts as
					// partial, e.g. "灯1" inside "灯12" is skipped.
					if (Character.isDigit(next) && Character.isDigit(pre)) {
						GLog.i(TAG, "匹配到的名称不完整：" + name);
						continue;
					}
					if ((device.getDevicetype() & 0xFF) == 66) {
						mMsg = mMsg.replaceAll("([纱布])帘", "$1 ");
					} else if ((device.getDevicetype() & 0xFF) == 67) {
						mMsg = mMsg.replaceAll("窗[^帘]", " ");
					} else if ((device.getDevicetype() & 0xFF) == 73) {
						if(mMsg.contains("床头灯")){
						    // Rewrites the phrase into the marker controlDevice later checks to
						    // choose the bedside commands for low-type 73.
						    mMsg =mMsg.replace("床头灯", "床头登");
						}
                        if(mMsg.contains("bedside light")){
                            mMsg =mMsg.replace("bedside light", "bedside lamp");
                        }
					}
					// Removing the name keeps later devices from matching the same words and
					// leaves only action and room words for the regex passes.
					mMsg = mMsg.replace(name, " ");
					devices.add(device);
					names.add(name);
				}
			}
		}
		GLog.i(TAG,"找到设备"+devices.size() + " msg:"+mMsg);
		// Actions are matched only after all device names are cut out, and are kept in a field for
		// matchDeviceType.
		actions = matchAction();
		matchDevices.addAll(devices);
		return result;
	}
	
	private String convertNum(String value){
		Matcher m = pattern.matcher(value);
		int out;
		while (m.find()) {
			String tmp = m.group(1);
			out = VoiceUtil.cnNumericToArabic(tmp, false);
			value= value.replace(tmp, out + "");
		}
		if(lan == 1){
			value = value.toLowerCase();
		}

		return value;
	}
	
	private boolean matchDeviceType(){
		boolean result = false;
		int roomCount = mAdapter.getRoomCount();
		// With no rooms this returns false before any command is sent, including for devices
		// matched by name.
		if(roomCount == 0){
			return result;
		}
		if(mCurrentRoom == -1 && roomCount > 0){
			mCurrentRoom = mAdapter.getRoomInfo(0).getId();
		}
		List<RoomInfo> rooms = new ArrayList<>();
		for (int i = 0; i < roomCount; i++) {
			RoomInfo room = mAdapter.getRoomInfo(i);
			// Each room named in the message is selected and cut out; if none is named, the
			// current room is used instead.
			if(mMsg.contains(room.getName())){
				mMsg = mMsg.replace(room.getName(), " ");
				rooms.add(room);
				GLog.i(TAG,"找到房间 "+ room.getName());
			}
		}
		if(rooms.size() == 0){
			rooms.add(mAdapter.getRoomById(mCurrentRoom));
			GLog.i(TAG,"添加当前房间,id:" + mCurrentRoom);
		}
		List<String> deviceType = getDeviceType();
		for (RoomInfo roomInfo : rooms) {
			int roomId = roomInfo.getId();
			int deviceCount = mAdapter.getDeviceCount();
			GLog.i(TAG,"设备总数： "+deviceCount);
			for (int i = 0; i < deviceCount; i++) {
				DeviceInfo device = mAdapter.getDeviceInfo(i);
				GLog.i(TAG,"设备类型 "+device.getRctype()+" device "+ i+"roomid:"+device.getRoomId()+" roomid:"+roomId+" device id:"+device.getId());
				if(device.getRoomId() == roomId){
					for (String type : deviceType) {
						if(type.equals(device.getRctype())){
							GLog.i(TAG,"找到设备 "+device.getName());
							// A device already matched by name is not added a second time.
							if(!matchDevices.contains(device)){
								matchDevices.add(device);
							}
						}
					}
				}
			}
		}
		// Every matched device gets every matched action, so two devices and two actions send four
		// commands.
		for (int i = 0; i < matchDevices.size(); i++) {
			for (MatchAction matchAction : actions) {
				result = result | controlDevice(matchDevices.get(i), matchAction,mMsg );
			}
		}

		return result;
	}
	
	private List<MatchAction> matchAction(){
		List<MatchAction> action = new ArrayList<>();
		Map<String, Integer> actions = ActionSetting.getActions(lan);
		Iterator<String> keys = actions.keySet().iterator();
		while(keys.hasNext()){
			String name = keys.next();
			// Each key is a regex that must match the whole message; its value is the command
			// number.
			if(mMsg.matches(name)){
				MatchAction a = new MatchAction();
				a.name = name;
				a.cmd = actions.get(name);
				GLog.i(TAG,"找到动作 "+name);
				action.add(a);
			}
		}
		GLog.i(TAG,"找到动作数 "+action.size());
		return action;
	}
	
	private List<String> getDeviceType(){
		List<String> deviceTypes = new ArrayList<>();
		Map<String, List<String>> types = DeviceTypeSetting.getDeviceTypes(lan);
		Iterator<String> it = types.keySet().iterator();
		while(it.hasNext()){
			String type = it.next();
			// Each matching regex key adds its whole list of rctype strings.
			if(mMsg.matches(type)){
				deviceTypes.addAll(types.get(type));
				GLog.i(TAG,"找到设备类型 "+type);
			}
		}
		GLog.i(TAG,"设备类型数量："+deviceTypes.size());
		return deviceTypes;
	}
	
	
	
	private boolean controlDevice(DeviceInfo deviceInfo, MatchAction action, String executeMsg){
		synchronized (this) {
			// Counted before sending; each early exit below takes the count back, and a sent
			// command is taken back in onSuccess or onFail.
			count++;
		}
		String addr = deviceInfo.getAddr();
		int deviceVer = deviceInfo.getVer();
		int deviceType = deviceInfo.getDevicetype();
		int func = action.cmd;
		int seq = 0;
		String data;
		String rcType = deviceInfo.getRctype();
		String gwMac = mAdapter.getGatewayForDevice(deviceInfo.getId());
		GLog.i(TAG,"addr"+addr+"/deviceVer/"+deviceVer+ "/deviceType/"+deviceType+"/func/"+func+"/rcType/"+rcType);
		if((deviceType & 0xFF) == 32){
			DeviceInfo irbox = mAdapter.getIRBox(deviceInfo);
			if(irbox == null){
				synchronized(this) {
					count--;
				}
				if(mListener != null){
					// With no IR box the listener is told at once with code 6, and true is
					// returned because the outcome was already reported.
					VoiceControlResult vcr = new VoiceControlResult(6, action.cmd, deviceInfo.getAddr(), deviceInfo.getDevicetype(), deviceInfo.getVer());
					mListener.onCommandFinish(vcr);
				}
				return true;
			}
			IRemoteBase device = (IRemoteBase)DeviceFactory.buildDevice(deviceInfo, gwMac);
			device.setDeviceMac(irbox.getAddr());
			device.setListener(this);
			// The original action number is kept in switchNum so the callbacks report it rather
			// than the remapped key code.
			deviceInfo.switchNum = func;
			// Action 1 on types 0xf220 or 0xf920 looks up key 99; any other action 1 or 2 looks up
			// key 100.
			if(func == 1 && (deviceType == 0x0000f220 || deviceType == 0x0000f920)){
				func = 99;
			}else if(func == 2 || func == 1){
				func = 100;
			}
			GLog.i(TAG,"func"+func);
			IRKey key = mAdapter.getIrKey(deviceInfo.getId(), func);
			if(key == null){
				synchronized(this) {
					count--;
				}
				if(mListener != null){
					VoiceControlResult vcr = new VoiceControlResult(2, action.cmd, deviceInfo.getAddr(), deviceInfo.getDevicetype(), deviceInfo.getVer());
					mListener.onCommandFinish(vcr);
				}
				return true;
			}
			seq = device.sendIRKey(key);
			
		}else{
			SmartDevice device = (SmartDevice)DeviceFactory.buildDevice(deviceInfo, gwMac);
			// The sub-switch number set in matchDevice is sent as the command's data.
			data = deviceInfo.switchNum + "";
			if(deviceType == 0){
				GLog.i(TAG,"match gateway lock:"+executeMsg);
				// A branch-switch phrase turns action 1 into 35 and any other action into 36.
				if((executeMsg.matches(".*分开关.*"))||(executeMsg.matches(".*branch.*"))){
					GLog.i(TAG,"match gateway lock branch success.");
					if(func == 1){
						func = 35;
					}else{
						func = 36;
					}
				}
			}else if (deviceType == 112) {
				// Type 112 is rebuilt by version as a different lock class, each given the user id
				// and, for some, a password.
				if (deviceVer == 0x10) {
					SmartHotelLock hotelLock = (SmartHotelLock) DeviceFactory.buildDevice(deviceInfo, gwMac);
					hotelLock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
					device = hotelLock;
					
				}else if(deviceVer == 0x20){
					SmartBuleLock hotelLock = (SmartBuleLock) DeviceFactory.buildDevice(deviceInfo, gwMac);
					hotelLock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
					device = hotelLock;
				}else if(deviceVer == 0x30){
					SmartNBLock hotelLock = (SmartNBLock) DeviceFactory.buildDevice(deviceInfo, gwMac);
					hotelLock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
					hotelLock.setPassword(mAdapter.getPwd(deviceInfo.getId()));
					device = hotelLock;
				}else {
					SmartLock lock = (SmartLock) DeviceFactory.buildDevice(deviceInfo, gwMac);
					lock.setPassword(mAdapter.getPwd(deviceInfo.getId()));
					lock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
					device = lock;
				}
			}else if((deviceType & 0xFF) == 66){
				if(executeMsg.contains("纱") && executeMsg.contains("布")){
					data = STR_ZERO;
				}else if(executeMsg.contains("布")){
					data = STR_ONE;
				}else if(executeMsg.contains("纱")){
					data = STR_TWO;
				}else{
					data = STR_ZERO;
				}
				// The curtain choice is packed into switchNum: action 1 with data "1" gives 16*1|1
				// = 17, while data "0" leaves just the action.
				deviceInfo.switchNum = STR_ZERO.equals(data) ? func : (16 * func | Integer.valueOf(data));
				GLog.i(TAG,"execute data:"+data+",switchNum:"+deviceInfo.switchNum);
			}else if((deviceType & 0xFF) == 21){
				if(func == 1){
					func = 20;
				}else {
					func = 4;
				}
			}else if ((deviceType & 0xFF) == 73 ){
				if(func == 1) {
					if (executeMsg.matches(".*床头登.*") || executeMsg.matches(".*bedside lamp.*")) {
						func = 0x07;
					} else {
						func = 0x03;
					}
				}else if(func == 2) {
					if (executeMsg.matches(".*床头登.*") || executeMsg.matches(".*bedside lamp.*")) {
						func = 0x08;
					} else {
						func = 0x04;
					}
				}else if(func == 3){
					func = 1;
				}
			}
			device.setListener(this);
			GLog.i(TAG,"指令func:"+func);
			seq = device.executeCMD(func, data);
			GLog.i(TAG,"指令seq:"+seq);
		}
		// Storing the device and notifying under the deviceMap lock wakes any callback that
		// arrived before this entry existed.
		synchronized (deviceMap) {
			if(seq != 0){
				deviceMap.put(seq, deviceInfo);
				deviceMap.notifyAll();
				return true;
			}
			// A zero sequence means nothing was sent, so the count taken at the start is given
			// back and false is returned.
			count --;
			GLog.i(TAG,"不支持的指令:"+func);
			return false;
		}
		
	}
	
	
	
	public class MatchAction{
		String name;
		int cmd;
	}
	
	@Override
	public void onSuccess(Status obj) {
		synchronized(this) {
			count--;
		}
		DeviceInfo device = null;
		if (mListener != null) {
			int seq = obj.getSeq();
			String mac = obj.getMac();
			synchronized (deviceMap) {
				// A reply can come before controlDevice stores its sequence number, so this waits
				// until the entry appears.
				while(!deviceMap.containsKey(seq)){
					try {
						deviceMap.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				device = deviceMap.remove(seq);
			}
			mac = device.getAddr();
			int func = obj.getFunc();
			int result = 0;
			int deviceType = obj.getDeviceType();
			// For these types the action or packed curtain value saved in switchNum is reported in
			// place of the reply's function.
			if (deviceType == 32 || deviceType == 69 || (deviceType & 0xFF) == 66) {
				func = device.switchNum;
			}
			// Type 112 maps status 4 to result 7 and status 0 to result 1; any other status keeps
			// 0.
			if (deviceType == 112) {
				int s = obj.getStatus();
				if (s == 4) {
					result = 7;
				} else if ( s== 0) {
					result = 1;
				}
			}
			VoiceControlResult vcr = new VoiceControlResult(result, func, mac,device.getDevicetype(),obj.getDeviceVer());
			if((deviceType & 0xFF) == 21) {
				vcr.setRoad(device.switchNum);
				GLog.i(TAG, " switchNum:" + device.switchNum);
			}
			mListener.onCommandFinish(vcr);
		}
	}

	@Override
	public void onFail(Status obj) {

		synchronized (this) {
			count--;
		}
		if (mListener != null) {
			int seq = obj.getSeq();
			String mac = obj.getMac();
			DeviceInfo device = null;
			synchronized (deviceMap) {
				while(!deviceMap.containsKey(seq)){
					try {
						deviceMap.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				device = deviceMap.remove(seq);
			}
			mac = device.getAddr();
			int func = obj.getFunc();
			int deviceType = obj.getDeviceType();
			// Failures default to 1; a version 0x10 gateway lock with nonzero status on function
			// 0x23, the branch-on code 35, reports 8.
			int result = 1;
			if (deviceType == 32 || deviceType == 69 || (deviceType & 0xFF) == 66) {
				func = device.switchNum;
			} else if (deviceType == 0) {
				if (device.getVer() == 0x10) {
					if (obj.getStatus() != 0 && func ==0x23 ) {
						result = 8;
					}
				}
			}
			VoiceControlResult vcr = new VoiceControlResult(result, func, mac, device.getDevicetype(), obj.getDeviceVer());
			// The sub-switch bit saved in matchDevice is reported as the road for low-type 21.
			if((deviceType & 0xFF) == 21) {
				vcr.setRoad(device.switchNum);
				GLog.i(TAG, " switchNum:" + device.switchNum);
			}
			mListener.onCommandFinish(vcr);
		}

	}
	
	/**
	 * True while any sent command still awaits onSuccess or onFail.
	 */
	public boolean isRunning(){
		if(count > 0){
			return true;
		}
		return false;
	}

	public VoiceControlAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(VoiceControlAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	public VoiceControlListener getListener() {
		return mListener;
	}

	public void setListener(VoiceControlListener mListener) {
		this.mListener = mListener;
	}

	public void setLan(int lan) {
		this.lan = lan;
	}

	public void setCurrentRoom(int mCurrentRoom) {
		this.mCurrentRoom = mCurrentRoom;
	}
}
