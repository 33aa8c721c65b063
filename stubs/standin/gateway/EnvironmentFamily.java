package standin.gateway;

import java.util.Calendar;

/**
 * STAND-IN part (see GatewayStandIn): environment sensors, version 0 (type 0x30). The sensor's
 * readings are its state, set by a run or test under the names below (0 until set); 0xFF reads
 * them. Reply, 21 bytes: smoke alarm, then temperature, humidity, PM1.0, PM2.5, AQI,
 * illumination and lumen as u16 big-endian, then the sensor's clock: year (two digits), month,
 * day, hour, minute, second.
 */
class EnvironmentFamily implements GatewayStandIn.DeviceFamily {
	private static final String[] READINGS = { "temperature", "humidity", "pm1.0", "pm2.5", "aqi", "illumination", "lumen" };

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		if (device.ver != 0 || (request.func & 0xFF) != 0xFF) {
			return null;
		}
		byte[] out = new byte[21];
		out[0] = (byte) reading(device, "smoke");
		for (int i = 0; i < READINGS.length; i++) {
			int v = reading(device, READINGS[i]);
			out[1 + 2 * i] = (byte) (v >> 8);
			out[2 + 2 * i] = (byte) v;
		}
		Calendar now = Calendar.getInstance();
		out[15] = (byte) (now.get(Calendar.YEAR) % 100);
		out[16] = (byte) (now.get(Calendar.MONTH) + 1);
		out[17] = (byte) now.get(Calendar.DAY_OF_MONTH);
		out[18] = (byte) now.get(Calendar.HOUR_OF_DAY);
		out[19] = (byte) now.get(Calendar.MINUTE);
		out[20] = (byte) now.get(Calendar.SECOND);
		return out;
	}

	private static int reading(GatewayStandIn.SubDevice device, String name) {
		Object v = device.state.get(name);
		return v == null ? 0 : (Integer) v;
	}
}
