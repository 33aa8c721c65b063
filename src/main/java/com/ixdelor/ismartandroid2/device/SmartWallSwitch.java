/*
 * Drives a four-road wall switch over the device protocol. Each public method takes a sequence
 * number from netService and hands a one-byte function code to sendCMD, sometimes with a payload
 * built by an assemble method. The per-road on and off commands keep their own sequence high parts
 * in eight fields. setCMD reads the high part of a returned status's sequence to label that status
 * with the matching on or off function. Success and fail callbacks pass the status to any listener
 * and record it under its sequence.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.SmartWallSwitchStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.UnsupportedEncodingException;

public class SmartWallSwitch extends SmartDevice<SmartWallSwitchStatus>{

	/**
	 * These hold the sequence high parts, one per road and direction. Each stays 0 until that
	 * command is first sent, and setCMD compares incoming status tags against them.
	 */
	private int oneOn,oneOff,twoOn, twoOff,threeOn, threeOff,fourOn, fourOff;

	public SmartWallSwitch(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac,gw);
	}

	/**
	 * 查询墙壁开关当前模式
	 */
	public void queryModeConfig() {
		int seq = netService.getSeq(seqH);
		sendCMD(false, (byte) 0x33, seq, null, null);
	}
	
	/**
	 * 设置墙壁开关模式参数
	 * 
	 */
	public void setModeConfig(DeviceInfo gatewayDevice,String userName,String roomName,int[] switchConfig){
		int seq = netService.getSeq(seqH);
		sendCMD(false,(byte)0x31,seq, assembleModeConfig(gatewayDevice,userName,roomName,switchConfig), null);
	}

	/**
	 * Builds the 69-byte mode payload. Bytes 4-7 take the first four switchConfig entries, so
	 * fewer than four entries throws. Bytes 8-10 hold the gateway type, its version and a fixed
	 * 0xFC. The gateway address starts at byte 11, the user name fills 19-43 and the room name
	 * fills 44-67.
	 */
	private byte[] assembleModeConfig(DeviceInfo gatewayDevice,String userName,String roomName,int[] switchConfig) {
		byte[] data=new byte[69];
		try {
			for (int i = 0; i < 4; i++) {
				data[i]=(byte)0;
			}
			for (int i = 4; i < 8; i++) {
				data[i]=(byte)switchConfig[i-4];
			}
			
			data[8]=(byte)gatewayDevice.getDevicetype();
			data[9]=(byte)gatewayDevice.getVer();
			data[10]=(byte)0xFC;
			byte[] devMac;
			devMac = ConvertUtils.boxAddrStringToByteArray(gatewayDevice.getAddr());
			System.arraycopy(devMac, 0, data, 11, devMac.length);
			byte[] userNameutf8=userName.getBytes("UTF-8");
			// A UTF-8 user name over 25 bytes is cut to the 25-byte field.
			System.arraycopy(userNameutf8, 0, data, 19, Math.min(userNameutf8.length, 25));
			byte[] roomNameutf8= roomName.getBytes("UTF-8");
			// Room names longer than 24 bytes are cut to the 24-byte field.
			System.arraycopy(roomNameutf8, 0, data, 44, Math.min(roomNameutf8.length, 24));
			// Byte 68 is the byte-wise sum of bytes 0-67, wrapping modulo 256, so bytes summing to
			// 300 leave 44. If UTF-8 encoding fails, the array is returned before this sum is
			// added.
			for (int i = 0; i < data.length-1; i++) {
				data[68]+=data[i];
			}
			return data;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 查询开关配置
	 */
	public void querySwitchConfig() {
		int seq = netService.getSeq(seqH);
		sendCMD(false, (byte) 0x36, seq, null, null);
	}
	
	/**
	 * 设置开关联动配置
	 */
	public void setSwitchConfig(int[] switchConfig,String[] values){
		int seq = netService.getSeq(seqH);
		sendCMD(false, (byte) 0x34, seq, assembleSwitchConfig(switchConfig,values), null);
	}

	/**
	 * Builds the 102-byte link payload. Byte 4 packs four two-bit modes. Bytes 5-100 hold one
	 * 24-byte block per road, starting at 5+24*i, so road 2 starts at 53. Byte 101 is the wrapping
	 * byte sum of bytes 0-100.
	 */
	private byte[] assembleSwitchConfig(int[] switchConfig, String[] values) {
		byte[] data=new byte[102];	
		for (int i = 0; i < 4; i++) {
			data[i]=(byte)0;
		}
		// two mode bits a road, road 0 in the top bits
		data[4]=(byte) (((byte)switchConfig[0]<<6)|((byte)switchConfig[1]<<4)|((byte)switchConfig[2]<<2)|((byte)switchConfig[3]));
		for (int i = 0; i < 4; i++) {
			switch (switchConfig[i]) {
			case 1:
				for (int j = 0; j < 24; j++) {
					data[5+24*i+j]=(byte)0;
				}
				break; 
			case 2:
				// Mode 2 expects values[i] as type&ver&num&address. Fewer than four parts, or a
				// non-numeric value in the first three, throws.
				String[] value = values[i].split("&");
				int deviceType=Integer.valueOf(value[0]);
				int ver=Integer.valueOf(value[1]);
				int num=Integer.valueOf(value[2]);
				data[5+24*i]=(byte)deviceType;
				data[5+24*i+1]=(byte)ver;
				byte func=0x10;
				// For these device types, num 0-3 selects function 0x11-0x14 and any other num
				// keeps 0x10. All other types get 0x10.
				if(deviceType==29||deviceType==24||deviceType==30||deviceType==25||
				   deviceType==31||deviceType==26||deviceType==28||deviceType==27){
					switch (num) {
					case 0:
						func=0x11;
						break;
					case 1:
						func=0x12;
						break;
					case 2:
						func=0x13;
						break;
					case 3:
						func=0x14;
						break;
					}
				}
				data[5+24*i+2]=func;
				// The address is copied from block offset 3, then offsets 11-23 are zeroed.
				byte[] devMac = ConvertUtils.boxAddrStringToByteArray(value[3]);
				System.arraycopy(devMac, 0, data,5+24*i+3,devMac.length);
				for (int j = 11; j < 24; j++) {
					data[5+24*i+j]=(byte)0;
				}
				break;
			case 3:
				try {
					String sceneName = values[i];
					byte[] name = sceneName.getBytes("UTF-8");
					// A scene name over 24 UTF-8 bytes is cut to the 24-byte road block.
					System.arraycopy(name, 0, data,5+24*i, Math.min(name.length, 24));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
		    // Like mode 1, any unrecognised mode leaves the road's block all zeros.
		    default:
		    	for (int j = 0; j < 24; j++) {
					data[5+24*i+j]=(byte)0;
				}
		    	break;
			}	
		}
		for (int i = 0; i < data.length-1; i++) {
			data[101]+=data[i];
		}
		
		return data;
	}

	/**
	 * 打开所有路两用开关
	 */
	public void turnOn(){
		// Function 9 switches every road on. It draws its sequence from the shared seqH rather
		// than from a per-road field.
		byte controlFun=9;
		int seq = netService.getSeq(seqH);
		sendCMD(false, controlFun, seq, null, null);
	}
	
	/**
	 * 关闭所有路两用开关
	 */
	public void turnOff(){
		// Function 0xa switches every road off and is also sequenced from seqH.
		byte controlFun=0xa;
		int seq = netService.getSeq(seqH);
		sendCMD(false, controlFun, seq, null, null);
	}
	
	/**
	 * 恢复所有路两用开关
	 */
	public void takeBackSwitch(int road) {
		// Roads here count from 1. Road 2, 3 or 4 gives function 0x12-0x14, while road 1 or any
		// other value keeps 0x11.
		byte controlFun=0x11;
		switch (road) {
		
		case 2:
			controlFun=0x12;
			break;
		case 3:
			controlFun=0x13;
			break;
		case 4:
			controlFun=0x14;
			break;
		}
		int seq = netService.getSeq(seqH);
		sendCMD(false, controlFun, seq, null, null);
	}
	/*
	 *	打开开关
	 * 
	 */
	@Override
	public int turnOn(int road) {
		// Roads count from 0 and map to functions 1, 3, 5 and 7, and an out-of-range road acts as
		// road 0. Each road's high part is fetched from netService once and then reused.
		byte controlFun = 1;
		int seq = 0;
		switch (road) {
		case 0:
			if(oneOn==0){
				oneOn = netService.getSeqH();
			}
			seq = netService.getSeq(oneOn);
			controlFun = 1;
			break;
		case 1:
				if(twoOn==0){
					twoOn = netService.getSeqH();
				}
			seq = netService.getSeq(twoOn);
			controlFun = 3;
			break;
		case 2:
			if(threeOn==0){
					threeOn = netService.getSeqH();
				}
			seq = netService.getSeq(threeOn);
			controlFun = 5;
			break;
		case 3:
			if(fourOn==0){
					fourOn = netService.getSeqH();
				}
			seq = netService.getSeq(fourOn);
			controlFun = 7;
			break;
		default:
				if(oneOn==0){
					oneOn = netService.getSeqH();
				}
			seq = netService.getSeq(oneOn);
			controlFun = 1;
			break;
		}
		// The high part of the sequence just sent is stored in seqH, which the shared-sequence
		// commands pass to getSeq.
		seqH=seq>>8;
		sendCMD(false, controlFun, seq, null, null);

		return seq;
	}

	/**
	 * 关闭开关
	 */
	@Override
	public int turnOff(int road) {
		// Mirrors turnOn(int), using off functions 2, 4, 6 and 8 and the per-road off fields.
		// Out-of-range roads act as road 0.
		byte controlFun = 2;
		int seq = 0;
		switch (road) {
		case 0:
			if(oneOff==0){
					oneOff = netService.getSeqH();
				}
			seq = netService.getSeq(oneOff);
			controlFun = 2;
			break;
		case 1:
				if(twoOff==0){
					twoOff = netService.getSeqH();
				}
			seq = netService.getSeq(twoOff);
			controlFun = 4;
			break;
		
		case 2:
			if(threeOff==0){
					threeOff = netService.getSeqH();
				}
			seq = netService.getSeq(threeOff);
			controlFun = 6;
			break;
		case 3:
			if(fourOff==0){
					fourOff = netService.getSeqH();
				}
			seq = netService.getSeq(fourOff);
			controlFun = 8;
			break;
		default:
			if(oneOff==0){
					oneOff = netService.getSeqH();
				}
			seq = netService.getSeq(oneOff);
			controlFun = 2;
			break;
		}
		// The high part goes to offSeqH, leaving seqH untouched.
		offSeqH=seq>>8;
		sendCMD(false, controlFun, seq, null, null);

		return seq;
	}
	@Override
    protected void setCMD(Status status) {
		super.setCMD(status);
		// The tag is the status sequence shifted right by 8 bits. Fields are tested in order, with
		// off before on for each road, so the first match wins and a tag matching none is labelled
		// 7.
		int tag=status.getSeq()>>8;
		if (tag==oneOff) {
			status.setFunc(2);
		} else if(tag==oneOn){
			status.setFunc(1);
		}else if(tag==twoOff){
			status.setFunc(4);
		}else if(tag==twoOn){
			status.setFunc(3);
		}else if(tag==threeOff){
			status.setFunc(6);
		}else if(tag==threeOn){
			status.setFunc(5);
		}else if(tag==fourOff){
			status.setFunc(8);
		}else{
			status.setFunc(7);
		}
	}
	
	@Override
	public int executeCMD(int func,String data){
		return super.executeCMD(func, data);
	}
	
	@Override
	public void callbackSuccess(SmartWallSwitchStatus obj) {
		super.callbackSuccess(obj);
		if(callbackInterface != null) callbackInterface.onSuccess(obj);
		// The listener is told even about a null status, but only a non-null one is recorded,
		// keyed by its sequence with true marking success.
		if(obj!=null){
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(SmartWallSwitchStatus obj) {
		super.callbackFail(obj);
		if(callbackInterface != null) callbackInterface.onFail(obj);
		// A non-null failure is recorded with false.
		if(obj!=null){
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}
