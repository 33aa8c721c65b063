package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): the device families the gateway stand-in knows. A family
 * lives in its own file here (a GatewayStandIn.DeviceFamily) and is listed below with the device
 * types it answers for; a device type with no family gets func 0. Commands the gateway answers
 * itself (sent to its own MAC) are listed by func the same way.
 */
class Families {
	static void registerAll() {
		for (int type = 24; type <= 31; type++) {
			GatewayStandIn.registerFamily(type, new SwitchFamily());
		}
		GatewayStandIn.registerFamily(16, new LightFamily());
		GatewayStandIn.registerFamily(0x20, new IRFamily());
		GatewayStandIn.registerFamily(0x41, new OutletFamily());
		GatewayStandIn.registerFamily(0x42, new CurtainFamily());
		GatewayStandIn.registerFamily(67, new CurtainFamily());
		GatewayStandIn.registerFamily(70, new DoorFamily());
		GatewayStandIn.registerFamily(112, new LockFamily()); // version 0 through it: SmartLockFamily
		GatewayStandIn.registerFamily(0xA0, new FaceFamily());
		GatewayStandIn.registerFamily(0x90, new AlarmFamily());
		GatewayStandIn.registerFamily(73, new BedFamily());
		GatewayStandIn.registerFamily(100, new RoomSensorFamily());
		GatewayStandIn.registerFamily(98, new TouchSwitchFamily());
		GatewayStandIn.registerFamily(99, new VoiceSceneBoxFamily());
		GatewayStandIn.registerFamily(113, new FeiBiLockFamily());
		GatewayStandIn.registerFamily(1, new FeiBiGatewayFamily());
		GatewayStandIn.registerFamily(21, new AirSwitchFamily());
		GatewayStandIn.registerFamily(0x30, new EnvironmentFamily());
		GatewayStandIn.registerFamily(51, new SafetyFamily());
		GatewayStandIn.registerGatewayCommand(0xC0, new CeilingLampFamily());
		OutletGatewayFamily outletGateway = new OutletGatewayFamily();
		for (int func : new int[] { 33, 34, 35, 36, 49, 50 }) {
			GatewayStandIn.registerGatewayCommand(func, outletGateway);
		}
	}
}
