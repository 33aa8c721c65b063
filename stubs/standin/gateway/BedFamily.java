package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): electric beds (type 73). Func 1 raises, 5 lowers, 2 stops,
 * 3/4 power on/off, 7/8 light on/off, 9 sets the 4-digit password; each is answered func 0x0A
 * [1 done / 0 refused: the bed is powered off]. 0xFF reads the state: [power, rising, lowering,
 * light, firmware 4 bytes] (1 = yes).
 */
class BedFamily implements GatewayStandIn.DeviceFamily {
	private static final byte[] FIRMWARE = { 1, 0, 2, 0 };

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		synchronized (device) {
			byte[] s = (byte[]) device.state.get("bed");
			if (s == null) {
				s = new byte[4];
				device.state.put("bed", s);
			}
			int func = request.func & 0xFF;
			if (func == 0xFF) {
				byte[] out = new byte[8];
				System.arraycopy(s, 0, out, 0, 4);
				System.arraycopy(FIRMWARE, 0, out, 4, 4);
				return out;
			}
			boolean done = true;
			switch (func) {
			case 3:
				s[0] = 1;
				break;
			case 4:
				s[0] = s[1] = s[2] = s[3] = 0;
				break;
			case 1:
			case 5:
			case 2:
				done = s[0] == 1;
				if (done) {
					s[1] = (byte) (func == 1 ? 1 : 0);
					s[2] = (byte) (func == 5 ? 1 : 0);
				}
				break;
			case 7:
			case 8:
				done = s[0] == 1;
				if (done) {
					s[3] = (byte) (func == 7 ? 1 : 0);
				}
				break;
			case 9:
				if (request.data.length != 4) {
					return null;
				}
				device.state.put("password", request.data.clone());
				break;
			default:
				return null;
			}
			reply.func = 0x0A;
			return new byte[] { (byte) (done ? 1 : 0) };
		}
	}
}
