package com.evsabex.ismartandroid2.robot.server;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.GConstant;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * TCP link to a robot on the LAN: hands it the account (user name and password) so that the robot
 * logs in by itself, and reports the robot's answer to the listener.
 *
 * Byte layout of a robot frame (also used by the UDP search of RobotUDPFindActivity), big-endian:
 * device_type(1) device_version(1) dst_mac(8) src_mac(8) control_func(3) func(1) seq(4)
 * frameNum(1) frameCnt(1) dataLen(2) data(dataLen). Over TCP each frame is preceded by its length
 * (2 bytes); a payload longer than one frame goes as frameCnt frames of one seq (PacketAssemble).
 *
 * The account frame has func FUNC_SYNC_ACCOUNT and a JSON payload {"userName","password"}; the
 * robot answers with the same func and data[0] = SYNC_OK when it saved the account. A link that
 * fails or times out reports -1.
 */
public class RobotTCPClientServer {

	private static final String TAG = RobotTCPClientServer.class.getSimpleName();
	public static final byte ROBOT_TYPE = 0x50;
	public static final byte FUNC_SYNC_ACCOUNT = 0x21;
	public static final int SYNC_OK = 2;
	/**
	 * 30 = 1+1+8+8+3+1+4+1+1+2 bytes of header before the data.
	 */
	public static final int HEAD_LEN = 30;
	/** Settings key of the robot's TCP port (GConstant.BORADCAST_ROBOT_BOX_PORT without it). */
	public static final String KEY_ROBOT_TCP_PORT = "ROBOT_TCP_PORT";
	/**
	 * Bounds both the connect and every read; a robot that never answers ends the sync with -1
	 * after 5 s.
	 */
	private static final int TIMEOUT = 5000;

	public interface RobotTcpListener {
		void robotTcpResult(int status);
	}

	private RobotTcpListener listener;
	private Socket socket;
	/**
	 * Raised by one per sync, so each account packet of this client gets a new seq.
	 */
	private int seq;

	public void setRobotTcpListener(RobotTcpListener listener) {
		this.listener = listener;
	}

	public static int getPort() {
		return ConfigUtils.getPort(KEY_ROBOT_TCP_PORT, GConstant.BORADCAST_ROBOT_BOX_PORT);
	}

	/**
	 * Sends the account to the robot at ip on a thread of its own; the result comes to the
	 * listener on that thread.
	 */
	public void sendData(final String ip, final String userName, final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = sync(ip, userName, password);
				GLog.i(TAG, "robot " + ip + " sync status " + status);
				if (listener != null) {
					listener.robotTcpResult(status);
				}
			}
		}, TAG).start();
	}

	private int sync(String ip, String userName, String password) {
		JSONObject account = new JSONObject();
		account.put("userName", userName);
		account.put("password", password);
		byte[] data = account.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		Packet packet = new Packet(ROBOT_TYPE, (byte) 0, FUNC_SYNC_ACCOUNT, ++seq, null, data, null);
		try {
			Socket s = new Socket();
			// Published before connect so destory() from another thread can close it, which ends a
			// blocked connect or read with an IOException and a -1 result.
			synchronized (this) {
				socket = s;
			}
			s.connect(new InetSocketAddress(ip, getPort()), TIMEOUT);
			s.setSoTimeout(TIMEOUT);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			List<Packet> frames = new PacketAssemble().splitPacket(packet);
			// Frames are numbered from 1 and each carries the total, so the receiver can tell when
			// the payload is complete.
			for (int i = 0; i < frames.size(); i++) {
				Packet frame = frames.get(i);
				frame.setFrameNum(i + 1);
				frame.setFrameCnt(frames.size());
				// toBytes writes only min(dataLen, data length) bytes, so each frame's dataLen
				// must be its own data length.
				frame.setDataLen((short) frame.getData().length);
				writeFrame(out, frame);
			}
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			PacketAssemble assemble = new PacketAssemble();
			// Frames that fail to parse or are not a complete account answer with data are
			// skipped; the loop ends only with a result, the read timeout or a closed socket.
			while (true) {
				Packet frame = readFrame(in);
				Packet reply = frame == null ? null : assemble.assemblePacket(frame);
				if (reply != null && reply.getFunc() == FUNC_SYNC_ACCOUNT && reply.getDataLen() > 0) {
					// The status byte is sign-extended: 0x02 gives SYNC_OK (2), 0xFF gives -1, the
					// same value as a failed link.
					return reply.getData()[0];
				}
			}
		} catch (IOException e) {
			GLog.e(TAG, "robot link failed: " + e);
			return -1;
		} finally {
			destory();
		}
	}

	public static void writeFrame(DataOutputStream out, Packet p) throws IOException {
		byte[] b = toBytes(p);
		// The 2-byte prefix is read back unsigned by readFrame, so a frame must fit in 65535
		// bytes.
		out.writeShort(b.length);
		out.write(b);
	}

	public static Packet readFrame(DataInputStream in) throws IOException {
		// readFully waits for the whole frame and throws EOFException if the stream ends first.
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return fromBytes(b, b.length);
	}

	public static byte[] toBytes(Packet p) {
		byte[] data = p.getData() == null ? new byte[0] : p.getData();
		// Clipped to the data present: dataLen 100 with 40 data bytes writes 40 bytes and a length
		// field of 40.
		int len = Math.min(p.getDataLen() & 0xFFFF, data.length);
		ByteBuffer b = ByteBuffer.allocate(HEAD_LEN + len);
		b.put(p.getDeviceType()).put(p.getDeviceVersion()).put(p.getDstMac()).put(p.getSrcMac()).put(p.getControlFunc())
				.put(p.getFunc()).putInt(p.getSeq()).put((byte) p.getFrameNum()).put((byte) p.getFrameCnt()).putShort((short) len)
				.put(data, 0, len);
		return b.array();
	}

	/**
	 * @return the frame in buf, or null when buf is shorter than the header and its length
	 */
	public static Packet fromBytes(byte[] buf, int length) {
		if (length < HEAD_LEN) {
			return null;
		}
		// Bounded by length, so stale bytes past it in a reused receive buffer are never parsed.
		ByteBuffer b = ByteBuffer.wrap(buf, 0, length);
		Packet p = new Packet(false);
		p.setDeviceType(b.get());
		p.setDeviceVersion(b.get());
		byte[] mac = new byte[8];
		b.get(mac);
		p.setDstMac(mac);
		b.get(mac);
		p.setSrcMac(mac);
		byte[] cf = new byte[3];
		b.get(cf);
		p.setControlFunc(cf);
		p.setFunc(b.get());
		p.setSeq(b.getInt());
		// Read unsigned, 0 to 255.
		p.setFrameNum(b.get() & 0xFF);
		p.setFrameCnt(b.get() & 0xFF);
		int len = b.getShort() & 0xFFFF;
		// A frame shorter than its declared data is dropped; bytes after the data are ignored.
		if (b.remaining() < len) {
			return null;
		}
		byte[] data = new byte[len];
		b.get(data);
		p.setData(data);
		p.setDataLen((short) len);
		return p;
	}

	/**
	 * The socket is taken under the lock, so only one caller closes it; a later call finds null
	 * and does nothing.
	 */
	public void destory() {
		Socket s;
		synchronized (this) {
			s = socket;
			socket = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				GLog.e(TAG, "close: " + e);
			}
		}
	}
}
