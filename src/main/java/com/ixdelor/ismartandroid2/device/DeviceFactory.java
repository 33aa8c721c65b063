/*
 * Turns a numeric device type code and firmware version into a concrete IDevice object. The first
 * buildDevice takes a DeviceInfo, reads its type, version and address, delegates to the second
 * overload and then attaches the same info to whatever came back. The second overload switches on
 * the type code, and for several types also on the version, to pick the class to construct. Type
 * codes that match no case yield null, which the first overload returns unchanged. No state is
 * kept between calls.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;

public class DeviceFactory {
    /**
     * info must be non-null because its getters are called unconditionally; a null result means
     * its type code matched no case.
     */
    public static IDevice buildDevice(DeviceInfo info, String passKey) {
        IDevice device = buildDevice(info.getDevicetype(), info.getVer(), info.getAddr(), passKey);

        // Skipping setInfo on null lets an unknown type come back as null instead of throwing.
        if (device != null) {
            device.setInfo(info);
        }
        return device;
    }

    /**
     * Cases match exact codes, so 0x20 (32) and 0xF620 are separate cases even though both build
     * IRemoteBase; some constructors, such as Gateway, FeiBiGateway and GatewayInterBox, take only
     * addr, and passKey is not passed to them.
     */
    public static IDevice buildDevice(final int devicetype, final int ver, final String addr, final String passKey) {
        // No default branch exists, so this null is what an unmatched type code returns.
        IDevice device = null;
        switch (devicetype) {
            case 0:
                // Any version other than 16, 32, 48, 64 or 0x90 falls back to a plain Gateway.
                // 0x20 is the lock gateway and 0x30 the intel box (DeviceType, GatewayInterBox).
                if (ver == 16)
                    device = new OutletGateway(addr, passKey);
                else if (ver == 32)
                    device = new GatewayLock(addr, passKey);
                else if (ver == 48)
                    device = new GatewayInterBox(addr);
                else if (ver == 64 || ver == 0x90)
                    device = new GatewayRouter(devicetype, ver, addr);
                else
                    device = new Gateway(addr);
                break;
            case 1:
                device = new FeiBiGateway(addr);
                break;
            case 16:
                // Versions 16, 32 and 0x21 (33) give YWLight, while 0x81, 0x82 and 0x85 pick the
                // control variants; any other version, for example 0, ends in RGBLight.
                if (ver == 16 || ver == 32 || ver == 0x21) {
                    device = new YWLight(addr, passKey);
                } else if (ver == 0x81) {
                    device = new WLightControl(addr, passKey);
                } else if (ver == 0x82) {
                    device = new YWLightControl(addr, passKey);
                } else if (ver == 0x85) {
                    device = new RGBYWLightControl(addr, passKey);
                } else
                    device = new RGBLight(addr, passKey);
                break;
            case 21:
                device = new SmartAirSwitch(devicetype, ver, addr, passKey);
                break;
            case 0x20:
                device = new IRemoteBase(devicetype, ver, addr, passKey);
                break;
            // Type codes 24 through 31 share one branch; SmartWallSwitch and WallSwitch receive
            // the actual type code, but HtxRf (version 48) receives only addr and passKey.
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                if (ver == 16)
                    device = new SmartWallSwitch(devicetype, ver, addr, passKey);
                else if (ver == 48)
                    device = new HtxRf(addr, passKey);
                else
                    device = new WallSwitch(devicetype, ver, addr, passKey);
                break;
            case 0x30:
                if (ver == 16)
                    device = new PIREnvironment(addr, passKey);
                else
                    device = new Environment(addr, passKey);
                break;
            // Both Safety groups pass the caller's type code and version through to the
            // constructor.
            case 51:
            case 0xF231:
            case 0xF331:
            case 0xF372:
                device = new Safety(devicetype, ver, addr, passKey);
                break;
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                device = new Safety(devicetype, ver, addr, passKey);
                break;
            case 64:
                if (ver == 16)
                    device = new PowerControlCaculator(addr, passKey);
                else
                    device = new PowerControlCaculator(addr, passKey);
                break;
            // 0x41 is 65; version 16 gives LampHolder, 32 gives PowerControl and any other version
            // gives Outlet.
            case 0x41:
                if (ver == 16)
                    device = new LampHolder(addr, passKey);
                else if (ver == 32)
                    device = new PowerControl(addr, passKey);
                else
                    device = new Outlet(addr, passKey);
                break;
            // All three codes construct Curtain with the fixed type 0x42 (66) and version 0 rather
            // than the incoming type and version.
            case 66:
            case 0xF442:
            case 0xF642:
                device = new Curtain(0x42, 0, addr, passKey);
                break;
            case 67:
                device = new WindowSliding(devicetype, ver, addr, passKey);
                break;
            case 69:
                device = new PowerControlCaculator(addr, passKey);
                break;
            case 70:
                device = new OpenDoorMachine(devicetype, ver, addr, passKey);
                break;
            case 73:
                device = new BEDDO(addr, passKey);
                break;
            case 80:
                device = new Robot(addr, passKey);
                break;
            // Locks are chosen by version: 16, 32 and 48 each pick a variant, and any other
            // version gives SmartLock.
            case 112:
                if (ver == 16)
                    device = new SmartHotelLock(addr, passKey);
                else if (ver == 32)
                    device = new SmartBuleLock(addr, passKey);
                else if (ver == 48)
                    device = new SmartNBLock(addr, passKey);
                else
                    device = new SmartLock(addr, passKey);
                break;
            case 113:
                device = new FeiBiSmartLock(addr, passKey);
                break;
            // As a type code, 0x90 (144) is unrelated to the 0x90 version checked under type 0.
            case 0x90:
                device = new AudibleAlarm(devicetype, ver, addr, passKey);
                break;
            case 98:
                device = new TouchSwitch(addr, passKey);
                break;
            case 99:
                device = new VoiceSceneBox(addr, passKey);
                break;
            case 100:
                device = new SmartRoomSenor(addr, passKey);
                break;
            case 0xa0:
                device = new SmartFace(addr, passKey);
                break;
            case 0xF420:
                device = new TVBOX(addr, passKey);
                break;
            case 0xF920:
                device = new Projector(addr, passKey);
                break;
            case 0xFA20:
                device = new IPTV(addr, passKey);
                break;
            case 0xF320:
                device = new DVD(addr, passKey);
                break;
            case 0xF880:
                device = new Music(devicetype, ver, addr, passKey);
                break;
            case 0xF120:
                device = new Television(addr, passKey);
                break;
            case 0xF520:
                device = new Fan(addr, passKey);
                break;
            // addr must be non-null here because split is called on it; "A&B" gives two parts and
            // DoubleCurtain, while "A" or "A&B&C" gives Curtain, both built with type 0x42 and
            // version 0.
            case 0xF542:
            case 0xF742:
                // an address holding two parts joined by '&' is a double curtain
                device = addr.split("&").length == 2 ? new DoubleCurtain(0x42, 0, addr, passKey) : new Curtain(0x42, 0, addr, passKey);
                break;
            // These three codes, like 0x20, pass the incoming type and version into IRemoteBase.
            case 0xF620:
                device = new IRemoteBase(devicetype, ver, addr, passKey);
                break;
            case 0xF820:
                device = new IRemoteBase(devicetype, ver, addr, passKey);
                break;
            case 0xFB20:
                device = new IRemoteBase(devicetype, ver, addr, passKey);
                break;
            case 0xF220:
                device = new Aircondition(addr, passKey);
                break;
            case 0xF221:
                device = new CellingLamp(addr, passKey);
                break;
            case 0xF222:
                device = new CellingLampMulti(addr, passKey);
                break;
        }

        return device;
    }
}
