package standin.gateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN part (see GatewayStandIn): the gateway as a FeiBi gateway (type 1, packets to its own
 * MAC). 0x9F opens the join window for two minutes; 0x9E waits for a device to join, and the app
 * answers each reply that is not a join with 0x99 on the same seq. A device waiting to join
 * (GatewayStandIn.addJoiningDevice) joins while the window is open, and the wait (0x9E or 0x99)
 * is answered func 1 [type, version, MAC]; with nobody joining, 0x9E is answered as it is and
 * 0x99 not at all (the app sends it again). 0x81 lists the gateway's devices (10 bytes a device:
 * type, version, MAC), 0xA1 [55 AA 50] resets it (forgets its devices, closes the window),
 * 0xFF reads its state (0xFE [1]).
 */
class FeiBiGatewayFamily implements GatewayStandIn.DeviceFamily {
	private static final long JOIN_WINDOW_MS = 2 * 60 * 1000;

	@Override
	@SuppressWarnings("unchecked")
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		Map<String, GatewayStandIn.SubDevice> devices = (Map<String, GatewayStandIn.SubDevice>) device.state.get("devices");
		List<GatewayStandIn.SubDevice> joining = (List<GatewayStandIn.SubDevice>) device.state.get("joining");
		synchronized (device) {
			Object until = device.state.get("joinUntil");
			boolean open = until != null && (Long) until > System.currentTimeMillis();
			switch (request.func & 0xFF) {
			case 0x9F:
				device.state.put("joinUntil", System.currentTimeMillis() + JOIN_WINDOW_MS);
				return new byte[0];
			case 0x9E:
			case 0x99: {
				if (!open || joining.isEmpty()) {
					return request.func == (byte) 0x99 ? NO_REPLY : new byte[0];
				}
				GatewayStandIn.SubDevice d = joining.remove(0);
				devices.put(d.mac, d);
				reply.func = 1;
				return record(d);
			}
			case 0x81: {
				List<GatewayStandIn.SubDevice> list = new ArrayList<GatewayStandIn.SubDevice>(devices.values());
				byte[] data = new byte[10 * list.size()];
				for (int i = 0; i < list.size(); i++) {
					System.arraycopy(record(list.get(i)), 0, data, 10 * i, 10);
				}
				return data;
			}
			case 0xA1:
				if (request.data.length != 3 || request.data[0] != 0x55 || request.data[1] != (byte) 0xAA
						|| request.data[2] != 0x50) {
					return null;
				}
				devices.clear();
				device.state.remove("joinUntil");
				return new byte[0];
			case 0xFF:
				return new byte[] { 1 };
			default:
				return null;
			}
		}
	}

	private static byte[] record(GatewayStandIn.SubDevice d) {
		byte[] r = new byte[10];
		r[0] = (byte) d.type;
		r[1] = (byte) d.ver;
		System.arraycopy(Frame.macBytes(d.mac), 0, r, 2, 8);
		return r;
	}
}
