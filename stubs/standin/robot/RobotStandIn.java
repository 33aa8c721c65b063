package standin.robot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.gateway.Frame;

/**
 * Stands in for a robot on the LAN (device type 0x50): answers the UDP search (func 0xF6) with
 * 0xF7 and its MAC, and the app's search for it through the gateway link (Robot.sentAckToBox:
 * layout of src/main/jni/network.c, func 0xFF to its MAC) with 0xFE from its MAC; it takes an
 * account over TCP (func 0x21, JSON {"userName","password"}, frames possibly split in several
 * of one seq), keeping it and answering data[0] = 2 when both fields are filled, 1 otherwise. Frame layout as the app's RobotTCPClientServer writes down:
 * type(1) ver(1) dst(8) src(8) control(3) func(1) seq(4) frameNum(1) frameCnt(1) len(2) data;
 * over TCP each frame is preceded by its length (2 bytes). Binds 127.0.0.1 only.
 */
public class RobotStandIn {
	private static final int HEAD = 30;
	private final DatagramSocket udp;
	private final ServerSocket tcp;
	private final byte[] mac = {0, 0, 0x12, 0x34, 0x56, 0x78, (byte) 0x9A, 0x50};
	private final Map<String, String> account = new HashMap<String, String>();
	private volatile boolean running = true;

	/** Ports 0 pick free ones. */
	public RobotStandIn(int udpPort, int tcpPort) throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		udp = new DatagramSocket(udpPort, lo);
		tcp = new ServerSocket(tcpPort, 5, lo);
		thread(this::serveUdp);
		thread(this::serveTcp);
	}

	public int getUdpPort() { return udp.getLocalPort(); }
	public int getTcpPort() { return tcp.getLocalPort(); }

	/** The account last received, "userName" and "password", or an empty map. */
	public synchronized Map<String, String> getAccount() { return new HashMap<String, String>(account); }

	private static void thread(Runnable r) {
		Thread t = new Thread(r, "robot-standin");
		t.setDaemon(true);
		t.start();
	}

	private static byte[] frame(byte func, int seq, byte[] src, byte[] data) {
		ByteBuffer b = ByteBuffer.allocate(HEAD + data.length);
		b.put((byte) 0x50).put((byte) 0).put(new byte[8]).put(src).put(new byte[3]).put(func).putInt(seq)
				.put((byte) 1).put((byte) 1).putShort((short) data.length).put(data);
		return b.array();
	}

	private void serveUdp() {
		byte[] buf = new byte[1024];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				ByteBuffer b = ByteBuffer.wrap(p.getData(), 0, p.getLength());
				if (p.getLength() >= HEAD && b.get(0) == 0x50 && b.get(21) == (byte) 0xF6) {
					byte[] reply = frame((byte) 0xF7, b.getInt(22), mac, new byte[0]);
					udp.send(new DatagramPacket(reply, reply.length, p.getAddress(), p.getPort()));
				}
				Frame f = Frame.parse(p.getData(), p.getLength());
				if (f != null && f.type == 0x50 && f.func == (byte) 0xFF && Arrays.equals(f.dstMac, mac)) {
					byte[] reply = f.replyFrom(Frame.macString(mac), 0x50, 0).toBytes();
					udp.send(new DatagramPacket(reply, reply.length, p.getAddress(), p.getPort()));
				}
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serveTcp() {
		while (running) {
			try (Socket s = tcp.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				ByteBuffer payload = ByteBuffer.allocate(4096);
				int seq;
				while (true) {
					byte[] f = new byte[in.readUnsignedShort()];
					in.readFully(f);
					ByteBuffer b = ByteBuffer.wrap(f);
					seq = b.getInt(22);
					int num = b.get(26) & 0xFF, cnt = b.get(27) & 0xFF, len = b.getShort(28) & 0xFFFF;
					payload.put(f, HEAD, len);
					if (f[21] != 0x21 || num >= cnt) {
						break;
					}
				}
				String json = new String(payload.array(), 0, payload.position(), StandardCharsets.UTF_8);
				String user = field(json, "userName"), pwd = field(json, "password");
				boolean ok = user != null && !user.isEmpty() && pwd != null && !pwd.isEmpty();
				if (ok) {
					synchronized (this) {
						account.put("userName", user);
						account.put("password", pwd);
					}
				}
				byte[] reply = frame((byte) 0x21, seq, mac, new byte[]{(byte) (ok ? 2 : 1)});
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				out.writeShort(reply.length);
				out.write(reply);
				out.flush();
			} catch (IOException e) {
				if (!running) {
					return;
				}
			}
		}
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	public void stop() {
		running = false;
		udp.close();
		try {
			tcp.close();
		} catch (IOException e) {
			// closing anyway
		}
	}
}
