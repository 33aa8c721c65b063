/*
 * Pairs a touch switch with devices and scenes. match packs a name and the given models into a
 * 260-byte payload in the inherited data field, then starts status polling. During polling,
 * getStatusMethod resends that payload with function 0x01 at each sequence, and stopMatch ends the
 * polling. Results go straight to any listener.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.response.TouchSwitchStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.UnsupportedEncodingException;

public class TouchSwitch extends AbstarctDevice<TouchSwitchStatus> {

	public TouchSwitch(String mac, String gw) {
		super(0x0062, 0x00, mac,gw);
	}

	public void match(String name, BaseModel[] infos) {
		buildData(name, infos);
		startStatus();
	}

	public void stopMatch(){
		stopStatus();
	}
	/**
	 * The name fills bytes 0-25. A DeviceInfo at index i fills 13 bytes from 26+13*i, so i=2
	 * starts at 52. A SceneInfo at index i fills 26 bytes from 104+26*i. Slots therefore follow
	 * array position, and null entries leave zeros.
	 */
	private void buildData(String name, BaseModel[] infos) {
		data=new byte[260];
		int devStart=26;
		int sceneStart=104;
		for (int i = 0; i < infos.length; i++) {
			BaseModel model=infos[i];
			if(model!=null){
				if(model instanceof DeviceInfo){
					DeviceInfo dev=(DeviceInfo) model;
					int pos=devStart + i*13;
					data[pos]=(byte) (dev.getDevicetype() & 0xff);
					data[pos+1]=(byte) dev.getVer();
					byte func=(byte) 0x10;
					int deviceType=dev.getDevicetype();
					// For these types, switchNum 0-3 picks function 0x11-0x14. Every other case
					// sends 0x10.
					if(deviceType==29||deviceType==28||deviceType==31||deviceType==30||
					   deviceType==24||deviceType==27||deviceType==26||deviceType==25){
						switch (dev.switchNum) {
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
					data[pos+2]=func;
					// Exactly eight address bytes are copied, so the converted address must be at
					// least that long.
					System.arraycopy(ConvertUtils.boxAddrStringToByteArray(dev.getAddr()), 0, data, pos + 3, 8);
				}else if(model instanceof SceneInfo){
					int pos=sceneStart + i*26;
					SceneInfo sceneInfo=(SceneInfo) model;
					// Scene names use the platform default charset and are cut at 26 bytes.
					byte[] sname=sceneInfo.getName().getBytes();
					System.arraycopy(sname, 0, data, pos,Math.min(sname.length, 26));
				}
			}
		}
		try {
			byte[] names=name.getBytes("UTF-8");
			// A name over 26 bytes is cut to the 26-byte name field.
			System.arraycopy(names, 0, data, 0,Math.min(names.length, 26));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void getStatusMethod(int seq) {
		sendCMD(false, (byte) 0x01, seq, data, null);
	}

	/**
	 * Does not call the superclass and only forwards the status to any listener.
	 */
	@Override
	public void callbackSuccess(TouchSwitchStatus obj) {
		if (callbackInterface != null)
			callbackInterface.onSuccess(obj);
	}

	@Override
	public void callbackFail(TouchSwitchStatus obj) {
		if (callbackInterface != null)
			callbackInterface.onFail(obj);
	}
}
