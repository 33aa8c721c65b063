package standin.cloud;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the control server's UDP side (port 4002 on the vendor's server; CONTROL_SERVER_PORT
 * in the settings), started by CloudStandIn on 127.0.0.1. It relays remote packets between the app
 * and a gateway that is not on the app's LAN: a packet from the app names its gateway by the src
 * MAC (bytes 12-19 of the layout in src/main/jni/network.c) and goes to the address that gateway
 * last reported (CloudStandIn.setGatewayOnline); what comes back from that address goes to the app
 * that last wrote to the gateway. Packets for a gateway that is not online are dropped, as the
 * real server does, so the app's resends time out.
 */
public class ControlRelayStandIn implements Runnable {
	private static final int SRC_MAC = 12;

	private final DatagramSocket socket;
	/** gateway MAC (16 hex digits) -> its address, while online */
	private final Map<String, SocketAddress> gateways = new HashMap<String, SocketAddress>();
	/** gateway address -> the app that last wrote to it */
	private final Map<SocketAddress, SocketAddress> apps = new HashMap<SocketAddress, SocketAddress>();

	public ControlRelayStandIn(int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this, "ControlRelayStandIn");
		t.setDaemon(true);
		t.start();
	}

	/** A gateway's address ("ip" on the gateways' UDP port, or "ip:port"); null when it goes offline. */
	public synchronized void setGateway(String mac, String address, int defaultPort) {
		if (address == null) {
			gateways.remove(hex(mac));
			return;
		}
		int colon = address.lastIndexOf(':');
		gateways.put(hex(mac), colon < 0 ? new InetSocketAddress(address, defaultPort)
				: new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))));
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				SocketAddress to = route(in);
				if (to != null) {
					socket.send(new DatagramPacket(in.getData(), in.getLength(), to));
				}
			} catch (IOException e) {
				// closed, or a bad datagram
			}
		}
	}

	private synchronized SocketAddress route(DatagramPacket in) {
		SocketAddress from = in.getSocketAddress();
		if (apps.containsKey(from) || gateways.containsValue(from)) {
			return apps.get(from);
		}
		if (in.getLength() < SRC_MAC + 8) {
			return null;
		}
		StringBuilder mac = new StringBuilder();
		for (int i = SRC_MAC; i < SRC_MAC + 8; i++) {
			mac.append(String.format("%02x", in.getData()[i] & 0xFF));
		}
		SocketAddress gw = gateways.get(mac.toString());
		if (gw != null) {
			apps.put(gw, from);
		}
		return gw;
	}

	/** MAC text in any of the app's forms to 16 hex digits, zero-filled in front like macFillZero */
	private static String hex(String mac) {
		String h = mac.replaceAll("[^0-9a-fA-F]", "").toLowerCase();
		while (h.length() < 16) {
			h = "0" + h;
		}
		return h;
	}
}
