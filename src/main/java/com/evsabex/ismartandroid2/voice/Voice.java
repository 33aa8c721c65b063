/*
 * Turns recognized speech into device, music or scene-save actions and reports each outcome as
 * text to a VoiceResultListener. The constructor loads rooms and scenes, builds a device list
 * flattened by name and a vocabulary JSON, and gives both lists to the VoiceControl engine through
 * an adapter. voiceMsg matches on an AsyncTask: a scene-save phrase is handled here, then music is
 * tried, then the engine. The engine reports back through onCommandFinish, which builds a message
 * from the device name, command name and result code. A listener must be set before voiceMsg,
 * because doInBackground calls matchResult on it directly.
 */
package com.evsabex.ismartandroid2.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.sdk.voicecontrol.VoiceControl;
import com.ixdelor.sdk.voicecontrol.VoiceControlListener;
import com.ixdelor.sdk.voicecontrol.VoiceControlResult;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voice implements VoiceControlListener {
	private static final String TAG = Voice.class.getSimpleName();
	private List<Room> mRoomList;
	private List<Scene> mSceneList;
	private List<Device> mDeviceList;
	private VoiceControl mVoiceControl;
	/**
	 * Set from the locale in the constructor and passed to the engine, the music selector and
	 * every command-name lookup.
	 */
	private int mLan=1;   //0为中文 1为英文
	/**
	 * Holds {"userword":[{"words":[...],"name":...}]}, filled once by getDevices and sent by
	 * getDataAndUploadWords.
	 */
	private JSONObject resultJsonObject;
	/**
	 * Trimmed login name from the CONFIG preferences, handed to the music selector before each
	 * music match.
	 */
	private String userName = "";
	private VoiceResultListener mListener;
	private Context context ;
	private int mCurrentRoom = -1 ;

	/**
	 * Group 2 captures the room text and group 4 the scene name; isExecuteSenceAction reads only
	 * these two groups.
	 */
	private static final String sceneRegexCN = ".*(把|将)(.*)(状态保存为|状态保存成)(.*)(场景).*";
	private static final String sceneRegexEN = ".*(save the current status of|Save the current status of)(.*)(to)(.*)(scene).*";

	/**
	 * The Context passed in must itself be the iSmartApplication, because it is cast directly for
	 * the current room. getDevices must run before the adapter is built, since it fills
	 * mDeviceList and localizes the room names in mRoomList.
	 */
	public Voice(Context context) {
		this.context = context.getApplicationContext();
		mRoomList = RoomManager.getInstance(context).getRooms();
		mSceneList = SceneManager.getInstance(context).getScenes();
		resultJsonObject = new JSONObject();
		getDevices();
		Room currentRoom = ((iSmartApplication) context).getCurrentRoom() ;
		// with no current room (no rooms at all) -1 lets voice control take the first room
		mVoiceControl = new VoiceControl(currentRoom != null ? currentRoom.getId() : -1);
		mVoiceControl.setAdapter(new MyVoiceControlAdapter(context, mDeviceList,
				mRoomList, mSceneList));
		mVoiceControl.setListener(this);
		// Mode 0 is MODE_PRIVATE; the same file and key are read again in
		// uploadVoiceRecognizeResult.
		SharedPreferences sp = context.getSharedPreferences("CONFIG", 0);
		userName = sp.getString("login_name", "").trim();
		// Only country "CN" selects 0, so a Chinese locale with another country, such as zh_TW,
		// gets 1.
		if (context.getResources().getConfiguration().locale.getCountry()
				.equals("CN")) {
			mLan = 0;
		} else {
			mLan = 1;
		}
	
		mVoiceControl.setLan(mLan);
	}
	
	

	/**
	 * Forwards the room id to the engine, which treats it as the current room for later commands.
	 */
	public void setCurRoom(int curRoom)
	{
		
		mVoiceControl.setCurRoom(curRoom);
	}

	@Override
	public void onCommandFinish(VoiceControlResult result) {
		// 操作完毕
		String content = "";
		try {
			GLog.i("-------onCommandFinish-----"+result);
			// Result 5 skips the device lookup and yields only the no_action string.
			if (result.getResult() == 5)
			{
				content = context.getResources().getString(R.string.no_action);
			}
			else
			{
				// A null info is handled only in the curtain and room-level branches; elsewhere
				// the dereference throws and the catch reports data_error.
				DeviceInfo info  = RoomManager.getInstance(context).searchDevice(result.getDeviceMac()) ;
				String devName = "";
				GLog.i("----cmd="+result.getCmd()+" result.getDeviceType():"+result.getDeviceType());
				// Multi-gang names are stored as "a&&b&&c&&d", and commands come in pairs per
				// gang. For example, name "Hall&&Porch" with cmd 3 gives "Porch"; cmd 5 on that
				// name overruns the array and ends in data_error.
				if(result.getDeviceType()==29||result.getDeviceType()==30||result.getDeviceType()==31||result.getDeviceType()==28 ||
						result.getDeviceType()==24||result.getDeviceType()==25||result.getDeviceType()==26||result.getDeviceType()==27) {
					String[] namesArr = info.getName().split("&&");
					switch (result.getCmd()) {
					case 1:
					case 2:
						devName = namesArr[0];
						break;
					case 3:
					case 4:
						devName = namesArr[1];
						break;
					case 5:							
					case 6:
						devName = namesArr[2];
						break;
					case 7:
					case 8:
						devName = namesArr[3];
						break;
					default:
						break;
					}
				}
				else if (result.getDeviceType()==63298||result.getDeviceType()==62786)
				{
					// When the MAC is not a known device, it is looked up inside CURTAIN_ELEC
					// addresses of the form "X&Y". Matching X adds the cloth label and matching Y
					// adds the other label. Only the first address that contains the MAC is
					// examined.
					if(info == null )
					{
						List<Device> curArr = new ArrayList<Device>() ;
						curArr.addAll(RoomManager.getInstance(context).getDeviceByType("CURTAIN_ELEC")) ;
						Iterator<Device> iter = curArr.iterator() ;
						while(iter.hasNext())
						{
							Device item = iter.next() ;
							if(item.getAddr().contains(result.getDeviceMac()))
							{
								String[] name = item.getAddr().split("&") ;
								if(name.length == 2)
								{
									if(name[0].equalsIgnoreCase(result.getDeviceMac()))
									{
										devName = item.getName()+"("+context.getString(R.string.curtain_cloth_string)+")";
									}
									else if(name[1].equalsIgnoreCase(result.getDeviceMac()))
									{
										devName = item.getName()+"("+context.getString(R.string.curtain_sha_string)+")";
									}
								}
								break ;
							}
						}
					}
					else
					{
						devName = info.getName();
					}
				}else if (result.getDeviceType()==21) {
					// Each set bit i of road selects namesArr[i+1], and each pick is followed by a
					// comma. With names "All&&A&&B&&C", road 5 gives "A,C,", while road 7 sets
					// every bit, so count 3 equals num-1 and the result becomes "All".
					String[] namesArr = info.getName().split("&&");
					int road = result.getRoad();
					int num = namesArr.length;
					if (road == 0)
						devName = namesArr[0];

					int count = 0;
					for (int i = 0; i < num - 1; i++) {
						if ((road & (int) Math.pow(2, i)) == (int) Math.pow(2,
								i)) {
							devName += namesArr[i + 1] + ",";
							count++;
						}
					}

					if (count == num - 1)
						devName = namesArr[0];
					
					GLog.i("-------getRoad:"
							+ result.getRoad() + "-------devName:" + devName+"  count:"+count);
				}
				else if(result.getDeviceType()==62001||result.getDeviceType()==62257||result.getDeviceType()==62322||result.getDeviceType()==51)				
				{
					// Room-level types resolve to a room name. Without device info, the MAC field
					// is parsed as a room id unless it contains "-". An id of 0, or one that is
					// not numeric, gives no name or data_error.
					int _room = 0 ;
					if(info == null )
					{
						if(result.getDeviceMac().indexOf("-")<0)
							_room = Integer.parseInt(result.getDeviceMac());																	
					}
					else
					{
						_room = info.getRoomId() ;
					}
					if(_room >0)
					{
						devName = replaceString( RoomManager.getInstance(context).getRoomById(_room).getName()) ;
					}
				}
				else if(result.getDeviceType() == 63616)	
				{
					// For cmd 1 the MAC field carries text split on the full-width comma; with
					// exactly three parts the name is the first part plus the volume label and the
					// second part. Other commands leave the name empty.
					if (result.getCmd() == 1)
					{
						devName = result.getDeviceMac();
						String[] ss = result.getDeviceMac().split("，");
						if (ss.length == 3)
							devName = ss[0]+"("+context.getString(R.string.volum)+ss[1]+")";
					}
					else if (result.getCmd() == 2)
						devName = context.getString(R.string.music);
				}
				else
				{
					devName = info.getName();
				}
				// Type 112 also stamps the stored smart lock's last time with the current epoch
				// seconds. This runs asynchronously, so the message does not wait for it.
				if(result.getDeviceType() == 112)
				{
					final DeviceManager dm = DeviceManager.getInstance();
					dm.getSmartLockInfo(info.getId(), new DataModifyHandler<SmartLockModel>() {

						@Override
						public void onResult(SmartLockModel result, Exception error) {
							if(result == null)
								return ;
							result.setLastTime(System.currentTimeMillis()/1000);
							dm.updateSmartLockInfo(result, null);
						}
					});
				}
				// The parser is chosen by device type and version and yields the command name in
				// the language given by mLan.
				DeviceCMD cmdParser = DeviceCMD.getDeviceCMD(result.getDeviceType(), result.getDeviceVer());
				content = content+devName;
				GLog.i("mtmt","cmd:"+result.getCmd()+"   cmdName:"+cmdParser.getCMDName(mLan, result.getCmd()));
	
	
				// Codes 0 and 1 append the command name and a success or failure word, while 6 and
				// 2 append only a reason. Codes 7 and 8 append failure plus a reason. Any other
				// code leaves just the device name, e.g. "Lamp" followed by " <cmd> " and the
				// success string for code 0.
				if(result.getResult() == 0 )
				{
					content = content+" "+cmdParser.getCMDName(mLan, result.getCmd())+" "+context.getResources().getString(R.string.successfully);
				}	
				else if (result.getResult() == 1)
				{
					content = content+" "+cmdParser.getCMDName(mLan, result.getCmd()) +" "+context.getResources().getString(R.string.failed);
			
				}
				else if(result.getResult() == 6)
				{
					content = content+" "+context.getResources().getString(R.string.room_no_irmote);
				}
				else if(result.getResult() == 2)
				{
					content = content+" "+context.getResources().getString(R.string.current_button_has_no_ircode);
				}
				else if(result.getResult() == 7)
				{
					content = content+" "+cmdParser.getCMDName(mLan, result.getCmd())+" "+context.getResources().getString(R.string.failed)+","+context.getString(R.string.pppp_status_pwd_error);
				}
				else if(result.getResult() == 8)
				{
					content = content+" "+cmdParser.getCMDName(mLan, result.getCmd())+" "+context.getResources().getString(R.string.failed)+","+context.getString(R.string.turn_on_main_first);
				}
			}						

		} catch (Exception e) {
			e.printStackTrace();
			content = context.getString(R.string.data_error);
		}
		if (mListener != null)
			mListener.excuteDeviceResult(content);
	}

	public boolean isRunning() {
		return mVoiceControl.isRunning();
	}
	
	/**
	 * Uses startsWith, whereas repalceRoomNameForDatabase uses contains on the same prefix.
	 */
	private String replaceString(String content)	
	{
		// Names stored as "ixdelor_" keys are resolved to their localized resource string; other
		// names pass through unchanged.
		if(content.startsWith("ixdelor_"))
		{
			content = SystemUtil.getStringByName(context, content) ;
		}
		return content ;
	}

	public void voiceMsg(String msg) {
		// Each call starts a new task; the result reaches the listener on the UI thread through
		// onPostExecute.
		new GetDataTask().execute(msg);

	}

	/**
	 * Returns null when the text is null or nothing matched. Otherwise it returns the same array
	 * with params[0] replaced by a marker, or left as the spoken text when the engine matched.
	 */
	private class GetDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			String content = params[0];
			if (content == null) {
				return null;
			}
			GLog.i("听写内容==>" + content);
			// scenes saved since the last command are matched too (the adapter shares this list)
			mSceneList.clear();
			mSceneList.addAll(SceneManager.getInstance(context).getScenes());
			// Runs on the background thread, so the listener must handle being called off the UI
			// thread.
			mListener.matchResult(content);
			// Full-width commas are stripped before any matching, so they never split names.
			String voiceStr = content.replaceAll("，", "");
			if (voiceStr != null) {
				// The first matcher that accepts the text wins: scene save, then music, then the
				// engine.
				if(isExecuteSenceAction(voiceStr))
				{
					params[0] = "voiceSceneAction" ;
				}
				else
				{
					com.ixdelor.ismartandroid2.music.MusicSelector.getInstance().setUserName(userName);
					com.ixdelor.ismartandroid2.music.MusicSelector.getInstance().setLan(mLan);
					boolean result = com.ixdelor.ismartandroid2.music.MusicSelector
							.getInstance().mactchMusic(voiceStr);
					if (result) {
						params[0] = "voiceMusic";
					} else {
						// Only text that reaches the engine is uploaded, before matching and
						// whatever the outcome.
						uploadVoiceRecognizeResult(voiceStr);
						boolean b = false;
						try {
							// An engine exception is treated the same as no match.
							b = mVoiceControl.matchAndExec(voiceStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (!b) {
							// 失败
							GLog.d(TAG, "识别失败==>");
							return null;
						}
					}
				}
			}
			GLog.i("-------doInBackground-----params:"+params.length);
			// On an engine match the command's outcome arrives separately through onCommandFinish.
			return params;
		}

		@Override
		protected void onPostExecute(String[] params) {
			// A null result is passed to the listener as is, which signals that nothing matched.
			if (mListener != null)
				mListener.postExcuteResult(params);
			super.onPostExecute(params);
		}
	}
	
	
	
	/**
	 * The locale picks the regex, so a Chinese phrase is recognized only under country "CN".
	 * matches() must accept the whole text, and because the pattern starts and ends with ".*", one
	 * find() covers it. The method returns true whenever the phrase matches, even if no room is
	 * found, so such text never reaches music or the engine.
	 */
	private boolean  isExecuteSenceAction(String content)
	{
			
			String regex = sceneRegexEN;
			String countryString = context.getResources().getConfiguration().locale.getCountry() ;
			if (countryString.equals("CN"))
				regex= sceneRegexCN;
			GLog.i("matches:"+content.matches(regex));
			if(content.matches(regex)){

				Pattern p = Pattern.compile(regex);
			     Matcher m = p.matcher(content);
			     
			     String roomSrting = "" ;
			     String sceneString = "" ;
			  
			     // For example, "Save the current status of bedroom to sleep scene" gives group 2
			     // " bedroom " and group 4 "sleep" after trimming.
			     while (m.find()) {
			         for (int i = 0; i <= m.groupCount(); i++) {				        
			             System.out.println("group" + i + " : " + m.start(i) + " - " + m.end(i));
			             System.out.println(m.group(i));
			             if(i==2)
			            	 roomSrting = m.group(i);
			             if(i==4)
			            	 sceneString = m.group(i).trim() ;
			         }
			     }
			     List<Room> roomArr = new ArrayList<Room>() ;
			   
			   	 // A room matches when its name is a substring of the captured text, so several
			   	 // rooms can match (e.g. "Room" and "Living Room").
			   	 for(Room room:mRoomList)
			   	 {
			   		 GLog.i(" roomName:"+ room.getName());
			   		if( roomSrting.contains(replaceString(room.getName())))
			   		 {	
			   			 roomArr.add(room); 					   			 					
			   		 }
			   	 }
			   	GLog.i(" size:"+roomArr.size());
			   	 if(roomArr.size()>0)
			   	 {
			   		 boolean sceneBol = false ;			   		 
			   		 for(Scene scene:mSceneList)
			   		 {
			   			GLog.i(" sceneName:"+ scene.getName());
			   			// A scene is considered existing only on a case-insensitive match of the
			   			// whole name.
			   			if(sceneString.equalsIgnoreCase(replaceString(scene.getName()))){
			   				
			   				sceneBol = true ;
			   				break ;
			   			}
	
			   		 }			   		
					if(mListener !=null)
					{						
						 mListener.showTipDialog(roomSrting, sceneString, roomArr, sceneBol) ;
					}
			   	 }
			   	else
			   	{
			   		//不存在有关这个房间的名字！
			   		if(mListener != null)
			   			mListener.showToast(R.string.no_room_message) ;
			   	}
				return true ;
			}//if matches
			else
			{
				return false ;
			}
	}
	
	
	private MyVoiceControlAdapter myVoiceControlAdapter;

	public VoiceResultListener getListener() {
		return mListener;
	}

	public void setListener(VoiceResultListener listener) {
		this.mListener = listener;
	}


	/**
	 * Re-reads the login name untrimmed. The model becomes "andr_" plus the device brand, e.g.
	 * "andr_google". Both callbacks only log.
	 */
	private void uploadVoiceRecognizeResult(String result) {
		SharedPreferences sp = context.getSharedPreferences("CONFIG", 0);
		String userName = sp.getString("login_name", "");
		String model = "andr_" + Build.BRAND;
		RemoteDeviceControlService
				.getinstance()
				.uploadVoiceRecognizeResult(result, userName, model,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(Throwable arg0, String arg1) {
								GLog.v("VoiceActivity", "onFailure:" + arg1);
							}

							@Override
							public void onSuccess(int arg0, String arg1) {
								GLog.v("VoiceActivity", "onSuccess:" + arg1);
							}
						});
		GLog.i("-------uploadVoiceRecognizeResult-----voiceStr:"+result);
	}
	
	/**
	 * Keeps mDeviceList ordered by name length, longest first, with a new name placed before
	 * existing names of equal length. For example, adding "Porch" (5) to ["Kitchen","Hall"] skips
	 * 7, inserts before 4, and gives ["Kitchen","Porch","Hall"].
	 */
	private void addDevice(Device _newDev)
	{
		if(mDeviceList.size() !=0)
		{
			
			for(int i=0;i<mDeviceList.size();i++)
			{
				Device _order = mDeviceList.get(i);
				if(_newDev.getName().length() >=_order.getName().length())
				{
					mDeviceList.add(i, _newDev);
					break ;
				}
				else
				{
					if(i == mDeviceList.size()-1)
					{
						mDeviceList.add(_newDev);
						break ;
					}
					
				}				
			}
		}
		else
		{
			mDeviceList.add(_newDev);
		}
	}
	
	/**
	 * Any name containing the prefix anywhere is replaced as a whole by the resource string of
	 * that name.
	 */
	public String repalceRoomNameForDatabase(String string)
	{
		String roomName = string ;
		if(roomName.contains("ixdelor_"))
		{	
			roomName = SystemUtil.getStringByName(context, roomName) ;	
		}
		
		return roomName ;
	}

	/**
	 * Writes the localized name back into each Room, which the adapter and scene matching share.
	 * Each name of a multi-name device becomes its own Device with switchNum set to its position.
	 * If a JSONException occurs, "userword" may be left unset.
	 */
	private void getDevices() {
		JSONArray words = new JSONArray();
		String[] sceneAction = context.getResources()
				.getStringArray(R.array.voice_device_action_array);
		String[] wordArr = context.getResources().getStringArray(
				R.array.voice_device_type_array);
		String[] ktwords = context.getResources().getStringArray(
				R.array.voice_kt_array);
		try {
			mDeviceList = new ArrayList<Device>();
			for (Room _room : mRoomList) {
				String roomName = _room.getName();
				roomName = repalceRoomNameForDatabase(roomName); 
				_room.setName(roomName);
				words.put(roomName);
				 List<Device> deviceList = getDevicesAtRoom(_room);
				for (Device device : deviceList) {
					
					String[] namesArr = device.getName().split("&&");
					// A SmartAirSwitch stays a single entry even when its name contains "&&".
					if (namesArr == null || namesArr.length == 1 || device.getRctype().equals("SmartAirSwitch")) {
						words.put(device.getName());
						addDevice(device);
					} else {
						for (int i = 0; i < namesArr.length; i++) {
							// A single-space part is a skipped placeholder, but indexes still
							// count it; "A&& &&C" yields A with switchNum 0 and C with switchNum
							// 2.
							if (!namesArr[i].equals(" ")) {
								words.put(namesArr[i]);
								Device newDev = new Device();
								newDev.setName(namesArr[i]);
								newDev.setId(device.getId());
								newDev.setSystemid(device.getSystemid());
								newDev.setVisible(device.getVisible());
								newDev.setAddr(device.getAddr());
								newDev.setVer(device.getVer());
								newDev.setOrders(device.getOrders());
								newDev.setDevicetype(device.getDevicetype());
								newDev.setRctype(device.getRctype());
								newDev.setRoomId(device.getRoomId());
								String devAlias = device.getDevAlias();
								if (devAlias != null && !devAlias.equals("")) {
									StringBuilder sb = new StringBuilder(devAlias);
									// An empty alias slot such as "a&&&&c" becomes "a&& &&c", so
									// split keeps one part per slot.
									while (sb.toString().indexOf("&&&") > -1) {
										sb.insert(sb.indexOf("&&&") + 2, " ");
									}
									// Pads with " &&" until there are as many alias parts as
									// names, so index i cannot overrun.
									while (sb.toString().split("&&").length < namesArr.length)
										sb.append(" &&");
									devAlias = sb.toString().split("&&")[i];
									newDev.setDevAlias(devAlias);
								}
								newDev.switchNum = i;

								addDevice(newDev);
							}
						}
					}
				}

			}
			// Resource entries are regex fragments; ".*" is removed so that only the literal words
			// are added.
			for (String action : sceneAction) {
				words.put(action.replace(".*", ""));
			}
			for (String action : wordArr) {
				words.put(action.replace(".*", ""));
			}
			for (String action : ktwords) {
				words.put(action.replace(".*", ""));
			}
			words.put("撤防");
			JSONObject wordObject = new JSONObject();
			wordObject.put("words", words);
			wordObject.put("name", "ixdelor");
			JSONArray uwArr = new JSONArray();
			uwArr.put(wordObject);
			resultJsonObject.put("userword", uwArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends the vocabulary built at construction, so later room or device changes are not
	 * included.
	 */
	public void getDataAndUploadWords() {
		if (mListener != null)
			mListener.uploadWord(resultJsonObject.toString());
	}

	/**
	 * Only the first SECURITY device is used; its name is set to a fixed token and its rctype to
	 * SECURITY, so getDevices adds it as one word. The remaining types are appended in the order
	 * listed.
	 */
	private List<Device> getDevicesAtRoom(Room room) {
		List<Device> datas = new ArrayList<Device>();
		List<Device> securityArr = room.getDeviceByType(
				context,
				"SECURITY");

		if (securityArr.size() > 0) {
			Device deviceSecurity = securityArr.get(0);

			deviceSecurity.setName("1a2d3c");

			deviceSecurity.setRctype("SECURITY");

			datas.add(deviceSecurity);
		}
		List<Device> lightArr = room.getDeviceByType(
				context,
				"LIGHT");

		datas.addAll(lightArr);

		List<Device> switchArr = room.getDeviceByType(
				context,
				"SWITCH");

		datas.addAll(switchArr);
		
		List<Device> cellingArr = room.getDeviceByType(
				context,
				"CELLING_LAMP");
		
		datas.addAll(cellingArr);
		
		List<Device>  singleCellingArr = room.getDeviceByType(
				context,
				"SINGLE_CELLING_LAMP");
		
		datas.addAll(singleCellingArr);

		List<Device> sceneArr = room.getDeviceByType(
				context,
				"GATEWAY_LOCK");

		datas.addAll(sceneArr);

		List<Device> ircolorArr = room.getDeviceByType(
				context,
				"IR");

		datas.addAll(ircolorArr);

		List<Device> musicArr = room.getDeviceByType(
				context,
				"CURTAIN");

		datas.addAll(musicArr);

		List<Device> smartLockArr = room.getDeviceByType(context,
				"SMART_LOCK");

		datas.addAll(smartLockArr);
		
		List<Device> sceneAccesor = room.getDeviceByType(context,
				"GATEWAY_PLUG");

		datas.addAll(sceneAccesor);

		List<Device> accessArr = room.getDeviceByType(context,
				"SmartAirSwitch");

		datas.addAll(accessArr);

		List<Device> beddoArr = room.getDeviceByType(
				context,
				"BEDDO");

		datas.addAll(beddoArr);

		List<Device> alarmArr = room.getDeviceByType(
				context,
				"AUDIBLE_AND_VISUAL_ALARM");

		datas.addAll(alarmArr);

		return datas;
	}
}
