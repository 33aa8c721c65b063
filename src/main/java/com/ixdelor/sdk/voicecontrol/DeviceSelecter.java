/*
 * Turns a spoken command into device commands: setMsg normalises the text, and selectDevice finds
 * devices by their names and by room plus device type, picks every action whose pattern matches
 * the message, and sends each action to each found device. Matched device names and room names are
 * blanked out of mMsg as they are found, so later steps see only the words that are left. Each
 * command's sequence number is kept in deviceMap until the onSuccess or onFail callback takes it
 * and reports a VoiceControlResult to the listener. count tracks commands still waiting for a
 * reply, and setAdapter and setMsg must be called before selectDevice.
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceSelecter implements DeviceListener<Status> {
	private static final String STR_TWO="2";
	private static final String STR_ZERO="0";
	private static final String STR_ONE="1";
	/**
	 * One action found in the message: name is the ActionSetting pattern that matched, cmd is its
	 * command code.
	 */
	public class MatchAction {
		String name;
		int cmd;
	}
	/**
	 * Language switch passed to ActionSetting and DeviceTypeSetting; when it is 1 the message and
	 * every compared name are lower-cased.
	 */
	private int lan=0;
	private String mMsg;
	/**
	 * -1 means no room is set yet; matchDeviceType then falls back to the adapter's first room.
	 */
	private int mCurrentRoom=-1;
	private List<MatchAction> actions;
	private boolean result=false;
	private final static String TAG="DeviceSelecter";
	
	private VoiceControlAdapter mAdapter;
	private VoiceControlListener mListener;
	/**
	 * Matches runs of Chinese numeral characters so that they can be rewritten as Arabic digits
	 * before names are compared.
	 */
	private Pattern pattern=Pattern.compile("([一二三四五六七八九壹贰叁肆伍陆柒捌玖十百千拾佰仟万亿○Ｏ零]+)");
	
	/**
	 * Commands sent and not yet answered: it rises in controlDevice and falls on a reply, on an
	 * early failure report, or when executeCMD returns 0.
	 */
	private int count=0;
	
	/**
	 * Maps a command sequence number to the device it was sent to; it is also the monitor the
	 * callbacks wait on until controlDevice has stored their entry.
	 */
	private Map<Integer, DeviceInfo> deviceMap=new HashMap<Integer, DeviceInfo>();
	private List<DeviceInfo> matchDevices=new ArrayList<DeviceInfo>();
	/**
	 * The spaces added on both sides let the match checks read the character after a name even
	 * when the name ends the message. Each numeral run is replaced with its number, so a message
	 * such as "灯十二" compares as "灯12".
	 */
	public void setMsg(String msg) {
		mMsg=" "+msg+" ";
		
		Matcher matcher=pattern.matcher(mMsg);
		while (matcher.find()) {
			String str=matcher.group(1);
			int num=VoiceUtil.cnNumericToArabic(str, false);
			mMsg=mMsg.replace(str, num+"");
			GLog.i(TAG, "数字转换后："+mMsg);
		}
		if(lan==1)
			mMsg=mMsg.toLowerCase();
	}
	
	/**
	 * matchDevice must run first: it blanks matched names and computes actions, and
	 * matchDeviceType uses both. The result is true only if some command was sent or reported.
	 */
	public boolean selectDevice(){
		
		matchDevices.clear();
		count=0;
		result=false;
		result= matchDevice() || result;
		result=matchDeviceType()||result;
		return result;
	}
	
	/**
	 * Matches device names against the message, adds the hits to matchDevices, and fixes the
	 * action list from the words that are left. It always returns false.
	 */
	private boolean matchDevice(){
		int devcount=mAdapter.getDeviceCount();
		List<DeviceInfo> devices=new ArrayList<DeviceInfo>();
		List<String> matchedNames=new ArrayList<String>();
		GLog.i(TAG, "设备总数："+devcount);
		String msg=mMsg;
		for (int i = 0; i < devcount; i++) {
			DeviceInfo device=mAdapter.getDeviceInfo(i);
			// A name holding "&&" names several switches of one device; each non-blank part
			// becomes its own DeviceInfo copy that shares the device's id, address and room.
			String[] names=device.getName().split("&&");
			List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
			if (names.length!=1) {
				for (int j = 0; j < names.length; j++) {
			    if(!names[j].equals(" ")){
			    	DeviceInfo deviceInfo = new DeviceInfo(names[j], device.getDevicetype(), device.getVer(), device.getAddr());
			    	deviceInfo.setRctype(device.getRctype());
			    	deviceInfo.setId(device.getId());
			    	deviceInfo.setRoomId(device.getRoomId());
			    	deviceInfo.switchNum=j;
			    	// For type 21 the switch index becomes a bit: j=1 gives 1, j=2 gives 2 and j=3
			    	// gives 4, while j=0 gives pow(2,-1)=0.5, which is cast to 0.
			    	if (deviceInfo.getDevicetype()==21) {
						deviceInfo.switchNum=(int)Math.pow(2, j-1);
					}
			    	deviceInfos.add(deviceInfo);
			    }
			    	
				}
			}else {
				deviceInfos.add(device);
			}
			String msg2 = mMsg;
			for (DeviceInfo deviceInfo : deviceInfos) {
				String regex=convertNum(deviceInfo.getName());
				// A device named like one matched before is matched too, as its name is blanked now.
				if (matchedNames.contains(regex)) {
					devices.add(deviceInfo);
					continue;
				}
				// A hit is rejected when both the name's last character and the next character are
				// digits, so "灯1" does not match in " 灯12 ": start is 1, the name is 2 long, and
				// the characters at 2 and 3 are '1' and '2'.
				int start=mMsg.indexOf(regex);
				if (start>=0&&regex.length()>0) {
				char preChar=mMsg.charAt(start+regex.length());
				char lastChar=mMsg.charAt((start+regex.length())-1);
				if(Character.isDigit(preChar) && Character.isDigit(lastChar)){
					GLog.i(TAG, "匹配到的名称不完整："+regex);
					continue;
				}else{
					// Once a 66 or 67 device is matched by name its own type words are blanked, so
					// type matching does not add the room's other curtains or windows; 66 keeps
					// 纱/布 for controlDevice.
					if (((deviceInfo.getDevicetype())&0XFF) == 66) {
						mMsg = mMsg.replaceAll("([纱布])帘", "$1 ");
					} else if (((deviceInfo.getDevicetype())&0XFF) == 67) {
						mMsg = mMsg.replaceAll("窗[^帘]", " ");
					}else if(((deviceInfo.getDevicetype()) & 0xFF)==73){//处理bedside和bedside light
						// Rewriting 床头灯 marks the message for controlDevice, where 床头登 or "bedside
						// lamp" picks the bedside-lamp commands of a type 73 device.
						if(mMsg.contains("床头灯"))
							mMsg = mMsg.replace("床头灯", "床头登");
						if(mMsg.contains("bedside light"))
							mMsg = mMsg.replace("bedside light", "bedside lamp");
					}
					mMsg=mMsg.replace(regex, " ");
					devices.add(deviceInfo);
					matchedNames.add(regex);
				}
				}
			}
			// Called once per adapter device with that device's candidates; names found here are
			// deduplicated by address.
			addDevAliasByMatchDeviceName(devices,msg2,deviceInfos);
		}
		GLog.i(TAG, "找到设备"+devices.size()+" msg:"+mMsg);
		// Actions are matched against the message after device names are blanked but before room
		// names are removed.
		actions = matchAction();
		matchDevices.addAll(devices);
		return false;
	}
	/**
	 * Collects every device-type name for the current language into one flat list.
	 */
	private List<String> getTypeName(){
		Map<String, List<String>> deviceTypeNames=DeviceTypeSetting.getDeviceTypeNames(lan);
		List<String> names=new ArrayList<String>();
		for (String key : deviceTypeNames.keySet()) {
			names.addAll(deviceTypeNames.get(key));
		}
		return names;
	}
	/**
	 * Adds candidates that have a device alias when one of their own name parts still appears in
	 * the message. Parts that are themselves type names are skipped, and the same digit rule as in
	 * matchDevice applies.
	 */
	private void addDevAliasByMatchDeviceName(List<DeviceInfo> devices,
			String msg, List<DeviceInfo> deviceInfos) {
		List<String> names = getTypeName();
		for (DeviceInfo deviceInfo : deviceInfos) {
			if(deviceInfo.getDevAlias()==null||"".equals(deviceInfo.getDevAlias()))
				continue;
			String[] splits = deviceInfo.getName().split("&&");
			if(splits.length==0) continue;
			for (int i=0;i<splits.length;i++) {
				if("".equals(splits[i])||" ".equals(splits[i])) continue;
				String orignalName=splits[i];
			    String regex=convertNum(orignalName);
			    if (names.contains(regex)) 
			    	continue;//类型名字不用于原始名字比较；
			   
			    int start=mMsg.indexOf(regex);
				if (start>=0&&regex.length()>0) {
				char preChar=mMsg.charAt(start+regex.length());
				char lastChar=mMsg.charAt((start+regex.length())-1);
				if(Character.isDigit(preChar) && Character.isDigit(lastChar)){
					GLog.i(TAG, "匹配到的名称不完整："+regex);
					continue;
				}else{
					// Devices are compared by address, so a second switch of an already added
					// device is not added again.
					if(!isExistDevice(devices,deviceInfo)){
						devices.add(deviceInfo);
					}
				}
				}
				
			}
			
		}
	}
	
	private boolean isExistDevice(List<DeviceInfo> devices,DeviceInfo info){
		for (DeviceInfo deviceInfo : devices) {
			if(deviceInfo.getAddr().equals(info.getAddr()))
				return true;
		}
		return false;
	}
	
	/**
	 * Brings a name into the same form setMsg gives the message, with numerals as digits and lower
	 * case for language 1, so indexOf and contains compare like with like.
	 */
	private String convertNum(String regex) {
		Matcher matcher=pattern.matcher(regex);
		while (matcher.find()) {
			String str=matcher.group(1);
			int num=VoiceUtil.cnNumericToArabic(str, false);
			regex=regex.replace(str, num+"");
		}
		if(lan==1)
			regex=regex.toLowerCase();
		return regex;
	}
	
	
	/**
	 * Adds the devices of the named rooms, or of the current room, whose type matches the message,
	 * and then sends every action to every matched device. It returns true if any controlDevice
	 * call did.
	 */
	private boolean matchDeviceType(){
		
			int roomcount = mAdapter.getRoomCount();
			// With no rooms the method returns before any command is sent, even for devices
			// matched by name.
			if (roomcount == 0)
				return false;
			if (mCurrentRoom == -1) {
				if (roomcount > 0) {
					mCurrentRoom = mAdapter.getRoomInfo(0).getId();
				}
			}
			List<RoomInfo> rooms = new ArrayList<RoomInfo>();
			for (int i = 0; i < roomcount; i++) {
				RoomInfo room = mAdapter.getRoomInfo(i);
				// the name is compared in the message's form (lower case in English)
				String roomName=convertNum(room.getName());
				// A room name is blanked once it is found, so its words cannot also match a device
				// type or alias.
				if(mMsg.contains(roomName)){
					mMsg = mMsg.replace(roomName, " ");
					rooms.add(room);
					GLog.i(TAG, "找到房间 "+room.getName());
				}
			}
			if (rooms.size() == 0) {
				rooms.add(mAdapter.getRoomById(mCurrentRoom));
				GLog.i(TAG, "添加当前房间,id:" + mCurrentRoom);
				
			}
			List<String> keys=getDeviceType();
			List<String> names=getTypeName();
			for (RoomInfo room : rooms) {
				int roomid = room.getId();
				int devcount=mAdapter.getDeviceCount();
				GLog.i(TAG, "设备总数： " + devcount);
				for (int i = 0; i < devcount; i++) {
					DeviceInfo deviceInfo=mAdapter.getDeviceInfo(i);
					GLog.i(TAG, "设备类型 "+ deviceInfo.getRctype()+" device "+i+"roomid:"+deviceInfo.getRoomId()+" roomid:"+roomid+" device id:"+deviceInfo.getId());
					  if (deviceInfo.getRoomId()==roomid) 
						 {
						  for (String key : keys) {
							  // A device is taken when its rctype is one of the types the message
							  // matched, or when its alias is a type name that appears in the
							  // message.
							  if(key.equals(deviceInfo.getRctype())||(names.contains(deviceInfo.getDevAlias())&&mMsg.contains(convertNum(deviceInfo.getDevAlias())))){
								  GLog.i(TAG, "找到设备 "+deviceInfo.getName());
								  if(!matchDevices.contains(deviceInfo))
									  matchDevices.add(deviceInfo);
							  }
					      }
					   }
					  
				   }
				}
			
			boolean success=false;
			// Every action is tried on every device, so a message with two matched actions sends
			// two commands to each device.
			for (int j = 0; j < matchDevices.size(); j++) {
				for (MatchAction action : actions) {
					success|=controlDevice(matchDevices.get(j), action, mMsg);
				}
			}
			
			return success;
	}
	
	/**
	 * Each key is a regular expression that must match the whole message (String.matches); every
	 * key that matches adds an action.
	 */
	private List<MatchAction> matchAction(){
		List<MatchAction> actions=new ArrayList<MatchAction>();
		Map<String, Integer> map=ActionSetting.getActions(lan);
		Set<String> set=map.keySet();
		for (String key : set) {
			if(mMsg.matches(key)){
				MatchAction action=new MatchAction();
				action.name=key;
				action.cmd=map.get(key);
				GLog.i(TAG, "找到动作 "+key);
				actions.add(action);
			}
		}
		GLog.i(TAG, "找到动作数 "+actions.size());
		return actions;
	}
	
	/**
	 * Gathers the rctype values of every device-type pattern that matches the whole message.
	 */
	private List<String> getDeviceType(){
		List<String> results=new ArrayList<String>();
		Map<String,  List<String>> map = DeviceTypeSetting.getDeviceTypes(lan);
		for (String key : map.keySet()) {
			if (mMsg.matches(key)) {
				results.addAll(map.get(key));
				GLog.i(TAG, "找到设备类型 " + key);
			}
		}
		GLog.i(TAG, "设备类型数量："+results.size());
		return results;
	}
	/**
	 * Sends one action to one device and records its sequence number. It returns true when a
	 * command was sent or a failure was already reported, and false when executeCMD returns 0.
	 */
	private boolean controlDevice(DeviceInfo deviceInfo,MatchAction action,String msg){
		synchronized (this) {
			count++;
		}

		String addr = deviceInfo.getAddr();
		int deviceVer = deviceInfo.getVer();
		int deviceType = deviceInfo.getDevicetype();
		int func = action.cmd;
		String rcType = deviceInfo.getRctype();
		String gatewayMac = mAdapter.getGatewayForDevice(deviceInfo.getId());
		GLog.i(TAG, "addr" + addr + "/deviceVer/" + deviceVer + "/deviceType/"
				+ deviceType + "/func/" + func + "/rcType/" + rcType);
		int seq;
		
		// Low byte 32 devices are sent through the IR box that the adapter links them to; the
		// box's address becomes the sending MAC.
		if(((deviceType) & 0xFF)==32){
			IRemoteBase irBase= null;
			DeviceInfo master=mAdapter.getIRBox(deviceInfo);
			// With no IR box, status 6 is reported at once and count is undone, since no reply
			// will follow.
			if(master==null){
				synchronized (this) {
					count--;
				}
				if(mListener!=null){
					VoiceControlResult result=new VoiceControlResult(6, action.cmd, deviceInfo.getAddr(), deviceInfo.getDevicetype(), deviceInfo.getVer());
					mListener.onCommandFinish(result);
				}
				return true;
			}
			irBase=(IRemoteBase) DeviceFactory.buildDevice(deviceInfo, gatewayMac);
			irBase.setDeviceMac(master.getAddr());
			irBase.setListener(this);
			// The action's own code is kept in switchNum because onSuccess and onFail report
			// switchNum, not the key code, for type 32.
			deviceInfo.switchNum=func;
			// Codes 1 and 2 are mapped to IR key codes before lookup; on 0xF220 and 0xF920 code 1
			// maps to 0x63 instead of 0x64.
			if(func==1&&(deviceType==0xF220||deviceType==0xF920)){
				func=0x63;
			}else if(func==2||func==1){
				func=0x64;
			}
			GLog.i(TAG, "func"+func);
			IRKey key=mAdapter.getIrKey(deviceInfo.getId(), func);
			// With no learned key for that code, status 2 is reported and count is undone.
			if(key==null){
				synchronized (this) {
					count--;
				}
				if(mListener!=null){
					VoiceControlResult result=new VoiceControlResult(2, action.cmd, deviceInfo.getAddr(), deviceInfo.getDevicetype(), deviceInfo.getVer());
					mListener.onCommandFinish(result);
				}
				return true;
			}
			seq=irBase.sendIRKey(key);
		
			
		}else{
			SmartDevice smartDevice = (SmartDevice) DeviceFactory.buildDevice(
					deviceInfo, gatewayMac);
			// The switch index from the name split goes to executeCMD as text; the type 66 branch
			// below replaces it.
			String data=deviceInfo.switchNum+"";
			if (deviceType == 0) {
				GLog.i(TAG, "match gateway lock:"+msg);
				// For type 0, a message mentioning a branch switch maps code 1 to 35 and any other
				// code to 36.
				if(msg.matches(".*分开关.*")||msg.matches(".*branch.*")){
					GLog.i(TAG, "match gateway lock branch success.");
					if (func == 1)
						func = 35;
					else
						func = 36;
				}
			} else if (deviceType == 0x70) {
				// Locks are rebuilt as their version's subclass so that the user id, and for some
				// versions the password, can be set before sending.
				if (deviceVer == 0x10) {
					SmartHotelLock b10 = (SmartHotelLock) DeviceFactory.buildDevice(
							deviceInfo, gatewayMac);
					smartDevice = b10;
					b10.setUserId(mAdapter.getUserId(deviceInfo
							.getId()));
				} else if (deviceVer == 0x20) {
					SmartBuleLock b50 = (SmartBuleLock) DeviceFactory
							.buildDevice(deviceInfo, gatewayMac);
					smartDevice = b50;
					b50.setUserId(mAdapter.getUserId(deviceInfo
							.getId()));
				} else if (deviceVer == 0x30) {
					SmartNBLock lock=(SmartNBLock) DeviceFactory.buildDevice(deviceInfo, gatewayMac);
					smartDevice =lock;
					lock.setUserId(mAdapter.getUserId(deviceInfo
							.getId()));
					lock.setPassword(mAdapter.getPwd(deviceInfo.getId()));//设置远程开门密码
				} else {
					SmartLock b30 = (SmartLock) DeviceFactory.buildDevice(
							deviceInfo, gatewayMac);
					smartDevice = b30;
					b30.setPassword(mAdapter.getPwd(deviceInfo.getId()));
					b30.setUserId(mAdapter.getUserId(deviceInfo.getId()));
				}
			}
			//综合开关冗余数据
			else if((deviceType & 0xFF)==66){
				// 纱 and 布 left in the message choose the data: both or neither give "0", only 布
				// gives "1", and only 纱 gives "2".
				data=msg.contains("纱")&&msg.contains("布")?STR_ZERO:(msg.contains("布")?STR_ONE:(msg.contains("纱")?STR_TWO:STR_ZERO));
				// With a nonzero data value the code goes to the high nibble: code 1 with 布 gives
				// 1|16=17, and code 2 with 纱 gives 2|32=34.
				deviceInfo.switchNum=STR_ZERO.equals(data)?func:(Integer.valueOf(data)|func*16);
				GLog.i(TAG, "execute data:"+data+",switchNum:"+deviceInfo.switchNum);
				
			}else if ((deviceType & 0xFF) == 21) {
				// Type 21 sends 20 for code 1 and 4 for any other code.
				if (func == 1)
					func = 20;
				else
					func = 4;
			} else if (((deviceType) & 0xFF) == 73)  {//床头灯phone flashlight七； flashlight八
				// Type 73 maps code 1 to 7 or 3 and code 2 to 8 or 4, taking the first of each
				// pair when the bedside-lamp marker is present, and maps code 3 to 1.
				if (func == 1) {
					if(msg.matches(".*床头登.*")||msg.matches(".*bedside lamp.*"))
						func=7;
					else
						func = 3;
				} else {
					if(func==2){
						if(msg.matches(".*床头登.*")||msg.matches(".*bedside lamp.*"))
							func=8;
						else
							func = 4;
					}else if(func == 3)
							func=1;
					
					}
			}
			smartDevice.setListener(this);
			GLog.i(TAG, "指令func:"+func);
			seq = smartDevice.executeCMD(func,data);
			GLog.i(TAG, "指令seq:"+seq);
		}
		// Storing the entry and calling notifyAll under the map's lock wakes any callback already
		// waiting for this sequence number.
		synchronized (deviceMap) {
			if (seq != 0) {
				deviceMap.put(seq, deviceInfo);
				deviceMap.notifyAll();
			} else {
				// A sequence number of 0 means the device did not accept the code, so no reply is
				// counted.
				count--;
				GLog.i(TAG, "不支持的指令:" + func);
				return false;
			}

		}
		return true;
		
	}

	
	public void setLan(int lan) {
		this.lan = lan;
	}
	public void setCurrentRoom(int currentRoom) {
		this.mCurrentRoom = currentRoom;
	}
	/**
	 * Reports a reply. Types 32, 0x45 and low byte 66 report switchNum in place of the function
	 * code, and type 21 also reports the switch road.
	 */
	@Override
	public void onSuccess(Status status) {
		synchronized (this) {
			count--;
		}
		if(mListener!=null){
			int seq=status.getSeq();
			String mac=status.getMac();
			DeviceInfo deviceInfo;
			synchronized (deviceMap) {
				// A reply can come before controlDevice has stored its sequence number, so the
				// callback waits until the entry is there.
				while(!deviceMap.containsKey(seq)){
					try {
						deviceMap.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				deviceInfo = deviceMap.remove(seq);
			}
			String addr=deviceInfo.getAddr();
			int func=status.getFunc();
			int devicetype=status.getDeviceType();
			int cmdorSwitch=func;
			if(devicetype==32||devicetype==0x45|| ((devicetype & 0xFF) == 66)){
				cmdorSwitch=deviceInfo.switchNum;
			}
			// Status is 0 except for 0x70 locks, where reply status 4 gives 7 and reply status 0
			// gives 1.
			int stat=0;
			if(devicetype==0x70){
				int error=status.getStatus();
				if(error==4){
					stat=7;
				}else if(error==0){
					stat=1;
				}
			}
			VoiceControlResult result=new VoiceControlResult(stat,cmdorSwitch,addr,deviceInfo.getDevicetype(),status.getDeviceVer());
			if (((devicetype)&0XFF) == 21) {
				result.setRoad(deviceInfo.switchNum);
				GLog.i(TAG, " switchNum:" + deviceInfo.switchNum);
			}
			mListener.onCommandFinish(result);
		}
		
		
	}


	@Override
	public void onFail(Status status) {
		synchronized (this) {
			count--;
		}
		if(mListener!=null){
			int seq=status.getSeq();
			String mac=status.getMac();
			DeviceInfo deviceInfo;
			synchronized (deviceMap) {
				while(!deviceMap.containsKey(seq)){
					try {
						deviceMap.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				deviceInfo = deviceMap.remove(seq);
			}
			String addr=deviceInfo.getAddr();
			int func=status.getFunc();
			int devicetype=status.getDeviceType();
			if (devicetype == 32 || devicetype == 0x45
					|| ((devicetype & 0xFF) == 66)) {
				func = deviceInfo.switchNum;
			}
			int stat=1;
			if(devicetype==0){
				if (deviceInfo.getVer() == 0x10) {
					int error = status.getStatus();
					if(error!=0&&func==35){
						stat = 8;
					}
				}
			}
			VoiceControlResult result=new VoiceControlResult(stat,func,addr,deviceInfo.getDevicetype(),status.getDeviceVer());
			if (((devicetype)&0XFF) == 21) {
				result.setRoad(deviceInfo.switchNum);
				GLog.i(TAG, " switchNum:" + deviceInfo.switchNum);
			}
			mListener.onCommandFinish(result);
		}
		
	}
	
	/**
	 * True while any sent command still waits for a reply.
	 */
	public boolean isRunning() {
		return count>0;
	}
	public VoiceControlAdapter getAdapter() {
		return mAdapter;
	}
	public void setAdapter(VoiceControlAdapter adapter) {
		this.mAdapter = adapter;
	}
	public VoiceControlListener getListener() {
		return mListener;
	}
	public void setListener(VoiceControlListener listener) {
		this.mListener = listener;
	}
	

}
