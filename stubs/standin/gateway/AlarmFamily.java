package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): sound and light alarms (type 0x90). Func 1/2 sound/stop,
 * 3 sets how many minutes a sounding lasts (data[0]), 0xFF reads the state. A sounding stops
 * by itself when its minutes are over. Replies: [1 sounding / 2 quiet, minutes].
 */
class AlarmFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		synchronized (device) {
			long now = System.currentTimeMillis();
			int minutes = device.state.containsKey("minutes") ? (Integer) device.state.get("minutes") : 1;
			Object until = device.state.get("until");
			if (until != null && (Long) until <= now) {
				device.roads = 0;
			}
			switch (request.func & 0xFF) {
			case 1:
				device.roads = 1;
				device.state.put("until", now + 60000L * minutes);
				break;
			case 2:
				device.roads = 0;
				break;
			case 3:
				if (request.data.length < 1) {
					return null;
				}
				minutes = request.data[0] & 0xFF;
				device.state.put("minutes", minutes);
				break;
			case 0xFF:
				break;
			default:
				return null;
			}
			return new byte[] { (byte) (device.roads != 0 ? 1 : 2), (byte) minutes };
		}
	}
}
