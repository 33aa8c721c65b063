package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): touch switches (type 0x62). Func 1 carries the 260-byte
 * match (name at 0, 13 bytes a device from 26, 26 bytes a scene from 104), which the switch keeps
 * and answers [1] (taken); anything else is refused.
 */
class TouchSwitchFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		if (request.func != 1 || request.data.length != 260) {
			return null;
		}
		device.state.put("match", request.data.clone());
		return new byte[] { 1 };
	}
}
