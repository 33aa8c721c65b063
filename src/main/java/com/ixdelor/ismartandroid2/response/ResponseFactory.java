/*
 * Turns a received Packet into a device-specific response model by choosing the class from the
 * packet's device type and, for several types, from its device version. Callers pick the result
 * type through the generic parameter. The cast is unchecked, so a wrong expectation only fails as
 * a ClassCastException where the caller assigns the result. Device types with no case, such as 50
 * or 52, give null.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

public class ResponseFactory {

    public ResponseFactory() {}

    /**
     * Returns null when the device type matches no case; a null param throws NullPointerException
     * at getSeq before any dispatch.
     */
    public static <T> T getResponse(Packet param) {
        T model = null;
        int seq = param.getSeq();
        switch (param.getDeviceType()) {
            case 0:
                // The log treats func 0x00 as the failure callback and any other func as the
                // success callback, but both paths end in the same GatewayResponse construction.
                if (param.getFunc() == 0x00) {
                    // failed reply: the gateway address is taken from the destination
                    GLog.d("CallbackManager", "gatewayCallBack回调失败函数 seq:" + seq);
                    param.setSrcMac(param.getDstMac());
                } else {
                    GLog.d("CallbackManager", "gatewayCallBack回调成功函数 seq:" + seq);
                }
                model = (T) new GatewayResponse(param);
                break;
            case 1:
                model = (T) new FeiBiGatewayResponse(param);
                break;
            // Types 24 through 31 all go through the same version test; any version other than
            // 0x30 or 0x10 falls back to WallSwitchStatus.
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                if(param.getDeviceVersion() == 0x30){
                    model = (T) new HtxRfStatus(param);
                }else if(param.getDeviceVersion() == 0x10){
                    model = (T) new SmartWallSwitchStatus(param);
                } else{
                    model = (T) new WallSwitchStatus(param);
                }
                break;
            case 32:
                model = (T) new IRemoteResponse(param);
                break;
            // This group holds 49, 51 and the run 53 to 57; 50 and 52 reach no case and return
            // null.
            case 49:
            case 51:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                model = (T) new SafetyMatchResponse(param);
                break;
            case 48:
                if(param.getDeviceVersion() == 0x10){
                    model = (T) new PIREnvironmentStatus(param);
                }else{
                    model = (T) new EnvironmentStatus(param);
                }
                break;
            case 65:
                if (param.getDeviceVersion() == (byte) 0x10) {
                    model = (T) new LampHolderStatus(param);
                } else if(param.getDeviceVersion() == (byte) 0x20){
                    model = (T) new PowerControlStatus(param);
                } else {
                    model = (T) new OutletStatus(param);
                }
                break;
            case 64:
                model = (T) new PowerControlCaculatorGroupStatus(param);
                break;
            case 66:
                model = (T) new CurtainStatus(param);
                break;
            case 67:
                model = (T) new WindowSlidingStatus(param);
                break;
            case 21:
                model = (T) new SmartAirSwitchStatus(param);
                break;
            case 70:
                model = (T) new OpenDoorMachineStatus(param);
                break;
            // For type 112 the version picks the lock model: 0x10, 0x20 and 0x30 each have their
            // own class and any other version falls back to SmartLockResponse. Type 113 always
            // gets FeiBiSmartLockResponse.
            case 112:
                if(param.getDeviceVersion() == (byte) 0x10){
                    model = (T) new SmartHotelLockResponse(param);
                }else if(param.getDeviceVersion() == (byte) 0x20){
                    model = (T) new SmartBuleLockResponse(param);
                }else if(param.getDeviceVersion() == (byte) 0x30){
                    model = (T) new SmartNBLockResponse(param);
                }else {
                    model = (T) new SmartLockResponse(param);
                }

                break;
            case 113:
                model = (T) new FeiBiSmartLockResponse(param);
                break;
            case 16:
                // The tests run in order, so a version matching none of the six values listed here
                // ends in RgbLightStatus.
                if(param.getDeviceVersion() == (byte) 0x10 || param.getDeviceVersion() == (byte) 0x20
                        || param.getDeviceVersion() == (byte) 0x21) {
                    model = (T) new YwLightStatus(param);
                }else if((param.getDeviceVersion() & 0xFF) == 0x81) {
                    model = (T) new WLightControlStatus(param);
                }else if((param.getDeviceVersion() & 0xFF) == 0x82) {
                    model = (T) new YWLightControlStatus(param);
                }else if((param.getDeviceVersion() & 0xFF) == 0x85) {
                    model = (T) new RGBYWLightControlStatus(param);
                }else {
                    model = (T) new RgbLightStatus(param);
                }
                break;
            case 98:
                model = (T) new TouchSwitchStatus(param);
                break;
            case 99:
                model = (T) new VoiceSceneBoxResponse(param);
                break;
            case 100:
                model = (T) new SmartRoomSenorResponse(param);
                break;
            // These negative labels match only when getDeviceType() yields negative values, as a
            // signed byte does for codes of 0x80 and above: -112 is the signed form of 0x90 and
            // -96 that of 0xA0.
            case -112:
                model = (T) new AudibleAlarmStatus(param);
                break;
            case -96:
                model = (T) new SmartFaceResponse(param);
                break;
            case 73:
                model = (T) new BedDoStatus(param);
                break;
            case 80:
                model = (T) new RobotStatus(param);
                break;
        }
        return model;
    }

}
