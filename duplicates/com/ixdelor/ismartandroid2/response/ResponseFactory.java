/*
 * Turns a received Packet into a typed status or response object by switching on its device type.
 * For some types the device version picks among variants. The caller gets the object as whatever T
 * it assigns it to. A device type with no case yields null, so callers must check the result.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

public class ResponseFactory {
	
	@SuppressWarnings("unchecked")
	public static <T> T getResponse(Packet pkt) {
		int seq = pkt.getSeq();
		switch (pkt.getDeviceType()) {
		case 0:
			if (pkt.getFunc() == 0) {
				GLog.d("CallbackManager", "gatewayCallBack回调失败函数 seq:" + seq);
				// For a failed gateway reply the destination MAC is copied into the source MAC
				// before GatewayResponse is constructed, so the new response already sees the
				// rewritten address.
				pkt.setSrcMac(pkt.getDstMac());
			} else {
				GLog.d("CallbackManager", "gatewayCallBack回调成功函数 seq:" + seq);
			}
			return (T) new GatewayResponse(pkt);
		case 1:
			return (T) new FeiBiGatewayResponse(pkt);
		case 16:
			if ((pkt.getDeviceVersion() == 16)
					|| (pkt.getDeviceVersion() == 32)) {
				return (T) new YwLightStatus(pkt);
			} else if (((int) pkt.getDeviceVersion() & 0xFF) == 129) {
				return (T) new WLightControlStatus(pkt);

			} else if (((int) pkt.getDeviceVersion() & 0xFF) == 130) {
				return (T) new YWLightControlStatus(pkt);

			} else if (((int) pkt.getDeviceVersion() & 0xFF) == 133) {
				return (T) new RGBYWLightControlStatus(pkt);

			} else {
				return (T) new RgbLightStatus(pkt);
			}
		case 21:
			return (T) new SmartAirSwitchStatus(pkt);
		case 48:
			if (pkt.getDeviceVersion() == 16)
				return (T) new PIREnvironmentStatus(pkt);
			return (T) new EnvironmentStatus(pkt);
		case 49:
		case 51:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			return (T) new SafetyMatchResponse(pkt);
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			// Version 48 is checked before 16, and any other version, 0 included, gives
			// WallSwitchStatus for every type from 24 to 31.
			if ((int) pkt.getDeviceVersion() == 48) {
				return (T) new HtxRfStatus(pkt);
			}
			if ((int) pkt.getDeviceVersion() == 16) {
				return (T) new SmartWallSwitchStatus(pkt);
			}
			return (T) new WallSwitchStatus(pkt);
		case 32:
			return (T) new IRemoteResponse(pkt);
		case 80:
			return (T) new RobotStatus(pkt);
		case 64:
			return (T) new PowerControlCaculatorGroupStatus(pkt);
		case 65:
			if (pkt.getDeviceVersion() == 16) { // 智能灯头
				return (T) new LampHolderStatus(pkt);
			} else if (pkt.getDeviceVersion() == 32) {
				return (T) new PowerControlStatus(pkt);
			} else // 智能插座
				return (T) new OutletStatus(pkt);
		case 66:
			return (T) new CurtainStatus(pkt);
		case 67:
			return (T) new WindowSlidingStatus(pkt);
		case -112:
			return (T) new AudibleAlarmStatus(pkt);
		case 73:
			return (T) new BedDoStatus(pkt);
		case 70:
			return (T) new OpenDoorMachineStatus(pkt);
			
		case -96:
			return (T) new SmartFaceResponse(pkt);
			
		case 112:
			
			if (pkt.getDeviceVersion() == 0x10) {
				return (T) new SmartHotelLockResponse(pkt);
			} else if (pkt.getDeviceVersion() == 0x20) {
				return (T) new SmartBuleLockResponse(pkt);
			} else if (pkt.getDeviceVersion() == 0x30) {
				return (T) new SmartNBLockResponse(pkt);
			}
			
			return (T) new SmartLockResponse(pkt);
			
		case 113:
			return (T) new FeiBiSmartLockResponse(pkt);
			
		case 100:
			
			return (T) new SmartRoomSenorResponse(pkt);
			
		case 98:
			
			return (T) new TouchSwitchStatus(pkt);
			
		case 99:
			
			return (T) new VoiceSceneBoxResponse(pkt);
			
		default:
			return (T) null;
		}
	}
}
