package standin.gateway;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for a gateway device on the LAN, which this project does not have. One UDP socket on
 * 127.0.0.1 speaking the datagram layout written at the top of src/main/jni/network.c. It keeps
 * its state (its sub-devices and their state, the devices waiting to join) and computes each reply
 * from the request:
 * - the gateway search (type 0, func 0xFF, dst MAC all zero): func 0xFE from its MAC with its
 *   kind as device version and its IP and port (4 + 2 bytes) as data;
 * - to its own MAC: 0xFF status (0xFE, data [main switch, socket], 1 on / 2 off), 0x08 device
 *   list (4 bytes a device: short MAC, road bits u16), 0x44/0x45 start/stop the sub-device search, 0x47 the
 *   devices found (func 70, 10 bytes a device: type, version, MAC) while searching; other
 *   commands go to the DeviceFamily registered for their func (see Families), with the gateway's
 *   own state (self: road bit 0 = main switch, on at start; "devices" and "joining");
 * - to a sub-device: the DeviceFamily registered for its device type (see Families);
 * - of another type than 0 to its own MAC: the gateway as a FeiBi gateway (type 1), with its own
 *   state (self);
 * - a command it does not know gets func 0; a packet for a MAC it does not have gets no answer.
 * A second one can stand at a control server's address for a gateway off the LAN: it answers the
 * remote packets (src MAC = its MAC) a control server would relay to it.
 *
 * Start: java -cp ... standin.gateway.GatewayStandIn [port] [mac] [kind]
 */
public class GatewayStandIn {

	/**
	 * A device family's commands: the reply's data, or null for a command it does not know, or
	 * NO_REPLY to answer nothing (yet). Further replies on the same seq go in reply.next.
	 */
	public interface DeviceFamily {
		byte[] NO_REPLY = new byte[0];

		byte[] handle(SubDevice device, Frame request, Frame reply);
	}

	/** A device behind the gateway and the state its family keeps. */
	public static class SubDevice {
		public final String mac;
		public final int type;
		public final int ver;
		/** One bit per road, bit n = road n on (the gateway's device list reports it). */
		public volatile int roads;
		public final Map<String, Object> state = new ConcurrentHashMap<String, Object>();

		public SubDevice(String mac, int type, int ver) {
			this.mac = mac.toLowerCase();
			this.type = type;
			this.ver = ver;
		}
	}

	private static final Map<Integer, DeviceFamily> FAMILIES = new ConcurrentHashMap<Integer, DeviceFamily>();
	private static final Map<Integer, DeviceFamily> GATEWAY_COMMANDS = new ConcurrentHashMap<Integer, DeviceFamily>();

	/** Adds the commands of a device type; Families.registerAll lists the families there are. */
	public static void registerFamily(int deviceType, DeviceFamily family) {
		FAMILIES.put(deviceType & 0xFF, family);
	}

	/** Adds a command that the gateway answers itself, sent to its own MAC. */
	public static void registerGatewayCommand(int func, DeviceFamily family) {
		GATEWAY_COMMANDS.put(func & 0xFF, family);
	}

	static {
		Families.registerAll();
	}

	private final String mac;
	private final int kind;
	private final DatagramSocket socket;
	private final Map<String, SubDevice> devices = new ConcurrentHashMap<String, SubDevice>();
	private final List<SubDevice> joining = new CopyOnWriteArrayList<SubDevice>();
	private final SubDevice self;
	private volatile boolean searching;
	private volatile boolean running = true;
	private final List<Frame> received = new CopyOnWriteArrayList<Frame>();

	/** port 0 takes a free port (getPort). */
	public GatewayStandIn(int port, String mac, int kind) throws SocketException {
		this.mac = mac.toLowerCase();
		this.kind = kind;
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		self = new SubDevice(mac, 1, 0);
		self.roads = 1;
		self.state.put("devices", devices);
		self.state.put("joining", joining);
		Thread t = new Thread(this::serve, "gateway-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public String getMac() {
		return mac;
	}

	public SubDevice addDevice(String mac, int type, int ver) {
		SubDevice d = new SubDevice(mac, type, ver);
		devices.put(d.mac, d);
		return d;
	}

	public SubDevice getDevice(String mac) {
		return devices.get(mac.toLowerCase());
	}

	/** A device that will be found by the next sub-device search and then belongs to the gateway. */
	public void addJoiningDevice(String mac, int type, int ver) {
		joining.add(new SubDevice(mac, type, ver));
	}

	/** Every request received, in order. */
	public List<Frame> getReceived() {
		return received;
	}

	public void close() {
		running = false;
		socket.close();
	}

	private void serve() {
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(in);
			} catch (IOException e) {
				return;
			}
			Frame req = Frame.parse(in.getData(), in.getLength());
			if (req == null)
				continue;
			received.add(req);
			for (Frame reply = answer(req); reply != null; reply = reply.next) {
				byte[] out = reply.toBytes();
				try {
					socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
				} catch (IOException e) {
					return;
				}
			}
		}
	}

	private Frame answer(Frame req) {
		String dst = Frame.macString(req.dstMac);
		if (req.type == 0 && req.func == (byte) 0xFF && dst.equals(Frame.macString(new byte[8]))) {
			Frame reply = req.replyFrom(mac, 0, kind);
			reply.func = (byte) 0xFE;
			byte[] ip = socket.getLocalAddress().getAddress();
			int port = getPort();
			reply.data = new byte[] { ip[0], ip[1], ip[2], ip[3], (byte) (port >> 8), (byte) port };
			return reply;
		}
		if (dst.equals(mac) && req.type == 0) {
			return answerGateway(req);
		}
		SubDevice device = dst.equals(mac) ? self : devices.get(dst);
		if (device == null) {
			return null;
		}
		Frame reply = req.replyFrom(device.mac, device.type, device.ver);
		DeviceFamily family = FAMILIES.get(device.type & 0xFF);
		byte[] data = family == null ? null : family.handle(device, req, reply);
		if (data == DeviceFamily.NO_REPLY) {
			return null;
		} else if (data == null) {
			reply.func = 0;
		} else {
			reply.data = data;
		}
		return reply;
	}

	private Frame answerGateway(Frame req) {
		Frame reply = req.replyFrom(mac, 0, kind);
		switch (req.func & 0xFF) {
		case 0xFF:
			reply.func = (byte) 0xFE;
			reply.data = OutletGatewayFamily.switches(self.roads);
			break;
		case 0x08: {
			List<SubDevice> list = new ArrayList<SubDevice>(devices.values());
			byte[] data = new byte[4 * list.size()];
			for (int i = 0; i < list.size(); i++) {
				byte[] m = Frame.macBytes(list.get(i).mac);
				data[4 * i] = m[6];
				data[4 * i + 1] = m[7];
				data[4 * i + 2] = (byte) (list.get(i).roads >> 8);
				data[4 * i + 3] = (byte) list.get(i).roads;
			}
			reply.data = data;
			break;
		}
		case 0x44:
			searching = true;
			break;
		case 0x45:
			searching = false;
			break;
		case 0x47: {
			List<SubDevice> found = searching ? new ArrayList<SubDevice>(joining) : new ArrayList<SubDevice>();
			byte[] data = new byte[10 * found.size()];
			for (int i = 0; i < found.size(); i++) {
				SubDevice d = found.get(i);
				data[10 * i] = (byte) d.type;
				data[10 * i + 1] = (byte) d.ver;
				System.arraycopy(Frame.macBytes(d.mac), 0, data, 10 * i + 2, 8);
				devices.put(d.mac, d);
				joining.remove(d);
			}
			reply.func = 70;
			reply.data = data;
			break;
		}
		default: {
			DeviceFamily family = GATEWAY_COMMANDS.get(req.func & 0xFF);
			byte[] data = family == null ? null : family.handle(self, req, reply);
			if (data == null) {
				reply.func = 0;
			} else {
				reply.data = data;
			}
		}
		}
		return reply;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
		String mac = args.length > 1 ? args[1] : "00-00-12-34-56-78-9a-bc";
		int kind = args.length > 2 ? Integer.decode(args[2]) : 0;
		GatewayStandIn gw = new GatewayStandIn(port, mac, kind);
		System.out.println("gateway stand-in " + gw.getMac() + " kind " + kind + " on 127.0.0.1:" + gw.getPort());
		Thread.currentThread().join();
	}
}
