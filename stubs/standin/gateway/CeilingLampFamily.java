package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): ceiling lamps, which the gateway drives by radio; the app
 * sends their commands to the gateway's own MAC with func 0xC0. The data is the 8-byte radio
 * frame: 53, kind (4D one-colour lamp, 50 yellow/white lamp), command, two parameters, the lamp's
 * two address bytes, and the low byte of the sum of the seven before it. Commands: 4D 26 on,
 * 4D 22 off; 50 25 on, 50 29 off, 50 21 colour (yellow ratio, brightness; it also switches the
 * lamp on). The gateway keeps each lamp's state [on, ratio, brightness] by its address; a frame
 * it cannot read fails. The reply has no data.
 */
class CeilingLampFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice gateway, Frame request, Frame reply) {
		byte[] f = request.data;
		if (f.length != 8 || f[0] != 0x53) {
			return null;
		}
		byte sum = 0;
		for (int i = 0; i < 7; i++) {
			sum += f[i];
		}
		if (sum != f[7]) {
			return null;
		}
		String key = "lamp " + Frame.macString(new byte[] { f[5], f[6] });
		synchronized (gateway) {
			byte[] lamp = (byte[]) gateway.state.get(key);
			lamp = lamp == null ? new byte[3] : lamp.clone();
			int command = ((f[1] & 0xFF) << 8) | (f[2] & 0xFF);
			switch (command) {
			case 0x4D26:
			case 0x5025:
				lamp[0] = 1;
				break;
			case 0x4D22:
			case 0x5029:
				lamp[0] = 0;
				break;
			case 0x5021:
				lamp[0] = 1;
				lamp[1] = f[3];
				lamp[2] = f[4];
				break;
			default:
				return null;
			}
			gateway.state.put(key, lamp);
			return new byte[0];
		}
	}
}
