/*
 * Decodes a room-sensor reply. A packet func of 0 sets status 0; any other func sets status 3 and
 * hands the payload to parseData before copying the signal. parseData branches on the inherited
 * func through two switches in turn that share no case, so at most one branch runs. 0xfe fills
 * fixed sensor readings, 0x23 reads a user and a room name, and 0x52, 0x32 and 0x26 fill the
 * voice-order, active-scene and scene-config lists from comma-separated UTF-8 text. A failed
 * validity check or decode sets status 0, while other exceptions reach the constructor's catch,
 * which only logs.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SmartRoomSenorResponse extends Status {
	private static final long serialVersionUID = 1L;

	private int sceneNumber = 0;// 主动模式下场景数量

	private int voiceOrderNumber = 0;// 语音指令数量

	/**
	 * Raw signed copy of byte 2 of a 0xfe reply.
	 */
	private int isConfig = 0;

	private int received = 0;// 七位 第一位指示是否向该服务器上报环境数据，第二位指示是否向该服务器上报设备状态数据

	private int curTemperature = 0;// 当前温度，单位为℃，数值为温度乘以10

	private int curHumidity = 0;// 当前湿度，单位为%，数值为湿度乘以10

	private int curLumen = 0;// 当前光照，像素值，单位为lx

	private int curPM25 = 0;// 当前PM2.5

	private String userName = "";
	private String roomName = "";

	/**
	 * These lists start empty, and their getters return them directly, so callers see and can
	 * change these same objects.
	 */
	private List<String> scenes = new ArrayList<String>();// 主动模式下的场景

	private List<String> scenesConfig = new ArrayList<String>();// 场景配置的所有场景

	private List<String> supportOrders = new ArrayList<String>();// 支持的语音指令

	public SmartRoomSenorResponse(Packet pkt) {

		super(pkt);
		if(pkt == null){
			return;
		}

		try {
			if (pkt.getFunc() == 0) {

				GLog.d("CallbackManager", "SmartRoomSenorResponse回调失败函数 seq:" + seq);
				status = 0;
				return;
			} else {

				GLog.d("CallbackManager", "SmartRoomSenorResponse回调成功函数 seq:" + seq);
				// Set before parsing so that branches can lower it to 0; a thrown exception leaves
				// it at 3 and skips setSignal.
				status = 3;
				parseData(pkt);
				setSignal(pkt.getSignal());
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "SmartRoomSenorResponse解析数据错误 seq:" + seq);
			return;
		}

	}


	/**
	 * 主动模式下场景数量
	 *
	 * @return
	 */
	public int getSceneNumber() {
		return sceneNumber;
	}

	/**
	 * 语音指令数量
	 *
	 * @return
	 */
	public int getVoiceOrderNumber() {
		return voiceOrderNumber;
	}

	public int getIsConfig(){
		return isConfig;
	}

	/**
	 * 当前温度
	 *
	 * @return
	 */
	public int getTemperature() {
		return curTemperature;
	}

	/**
	 * 当前湿度
	 *
	 * @return
	 */
	public int getHumidity() {
		return curHumidity;
	}

	/**
	 * 当前光线
	 *
	 * @return
	 */
	public int getLumen() {
		return curLumen;
	}

	/**
	 * 当前PM2.5
	 *
	 * @return
	 */
	public int getPM2_5() {
		return curPM25;
	}

	public String getUserName(){
		return userName;
	}

	public String getRoomName(){
		return roomName;
	}


	/**
	 * 主动模式下的场景
	 *
	 * @return
	 */
	public List<String> getScenes() {
		return scenes;
	}

	/**
	 * 场景配置的所有场景
	 *
	 * @return
	 */
	public List<String> getScenesConfig() {
		return scenesConfig;
	}
	/**
	 * 支持语音指令
	 * @return
	 */
	public List<String> getVoiceOrders() {
		return supportOrders;
	}

	private void parseData(Packet pkt) {
		GLog.d("SmartRoomSenorResponse", "----func=" + func);
		byte[] data = pkt.getData();
		switch (func) {
			// The cast makes this label -2. The branch reads bytes 0 to 11 without a length check,
			// so a shorter payload throws to the constructor's catch.
			case (byte) 0xfe:
				sceneNumber = data[0] & 0xff;

				voiceOrderNumber = data[1] & 0xff;


				GLog.d("SmartRoomSenorResponse", "----data[2]=" + data[2]);
				isConfig = data[2];

				received = data[3] & 0xff;

				// Readings are unsigned big-endian pairs: 0x00, 0xFA give 250, which is 25.0 °C
				// under the tenfold scale given on the field.
				curTemperature = ((data[4] & 0xff) * 256) + (data[5] & 0xff);

				curHumidity = ((data[6] & 0xff) * 256) + (data[7] & 0xff);

				curLumen = ((data[8] & 0xff) * 256) + (data[9] & 0xff);

				curPM25 = ((data[10] & 0xff) * 256) + (data[11] & 0xff);
				GLog.d("SmartRoomSenorResponse",
						"----sceneNumber=" + sceneNumber);


				break;

			case 0x23://获取当前生效用户名、房间名
				if(!checkDataValidity(data)){
					status = 0;
					return;
				}

				try {
					// Names are fixed-width: 25 bytes (0x19) from offset 11 for the user and 24
					// bytes (0x18) from offset 36 for the room, so the payload needs at least 60
					// bytes.
					byte[] user = new byte[0x19];
					System.arraycopy(data, 11, user, 0, user.length);
					// NUL padding is removed after decoding, so a short zero-padded name comes
					// back without trailing NUL characters.
					userName = new String(user, "utf-8").replace("\0","");

					byte[] room = new byte[0x18];
					System.arraycopy(data, 36, room, 0, room.length);
					roomName = new String(room, "utf-8").replace("\0","");

					GLog.d("SmartRoomSenorResponse", "----userName=" + userName+"---roomName="+roomName);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					status = 0;
					return;
				}
				break;
		}


		// A second switch on the same func. None of its cases overlap the first switch, and any
		// return above skips it.
		switch (func) {
			case 0x52://获取传送语音SN list


				if(!checkDataValidity(data)){
					status = 0;
					return;
				}

				try {
					// The last payload byte is dropped before decoding, so "a,b" followed by one
					// more byte yields the entries a and b.
					byte[] orderByte = new byte[data.length-1];
					System.arraycopy(data, 0, orderByte, 0, orderByte.length);
					String orderData = new String(orderByte,"utf-8");
					GLog.d("SmartRoomSenorResponse", "----orderData=" + orderData);
					// Empty text leaves the list as it was. String.split also drops trailing empty
					// entries, so decoded text "a,b," yields two items.
					if(orderData.length() > 0){
						String[] orderArry = orderData.split(",");
						if(orderArry != null && orderArry.length > 0){
							supportOrders.clear();
							for (int i = 0; i < orderArry.length; i++) {
								supportOrders.add(orderArry[i]);

							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					status = 0;
					return;
				}
				break;

			case 0x32://获取主动模式应用场景 list
				if(!checkDataValidity(data)){
					status = 0;
					return;
				}

				try {
					byte[] scenesByte = new byte[data.length-1];
					System.arraycopy(data, 0, scenesByte, 0, scenesByte.length);
					String scenesData = new String(scenesByte, "utf-8");
					GLog.d("SmartRoomSenorResponse", "----scenesData=" + scenesData);
					if(scenesData.length() > 0){

						String[] scenesArry = scenesData.split(",");
						if(scenesArry != null && scenesArry.length > 0){
							scenes.clear();
							for (int i = 0; i < scenesArry.length; i++) {
								scenes.add(scenesArry[i]);

							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					status = 0;
					return;
				}
				break;

			case 0x26://获取场景设置SN list

				if(!checkDataValidity(data)){
					status = 0;
					return;
				}

				try {
					byte[] scenesConfigByte = new byte[data.length-1];
					System.arraycopy(data, 0, scenesConfigByte, 0, scenesConfigByte.length);

					String scenesConfigData = new String(scenesConfigByte, "utf-8");
					if(scenesConfigData.length() > 0){

						String[] scenesConfigArry = scenesConfigData.split(",");
						if(scenesConfigArry != null && scenesConfigArry.length > 0){
							scenesConfig.clear();
							for (int i = 0; i < scenesConfigArry.length; i++) {
								String config = scenesConfigArry[i];
								// Unlike the other two lists, each config entry also has NUL
								// characters stripped.
								config = config.replace("\0","");
								GLog.d("SmartRoomSenorResponse", "----config=" + config);
								scenesConfig.add(config);
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					status = 0;
					return;
				}
				break;
		}


	}

}
