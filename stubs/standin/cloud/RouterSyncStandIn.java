package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for a router gateway's TCP sync service (port 6004 on the device; ROUTER_TCP_PORT in
 * the settings), started by CloudStandIn on 127.0.0.1. Frames both ways: [total length u32 BE]
 * [ver 0x01][cmd][request u16][message length u32][message]. cmd 3 keeps the home JSON it is
 * sent, 6 answers the router's clock, 7 sets it; the reply echoes the command with
 * {"result":bool} or the time as its message.
 */
public class RouterSyncStandIn implements Runnable {
	private final ServerSocket server;
	private String syncedData;
	/** router clock = this machine's UTC seconds + offset */
	private long clockOffset;

	public RouterSyncStandIn(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this, "RouterSyncStandIn");
		t.setDaemon(true);
		t.start();
	}

	public synchronized String getSyncedData() {
		return syncedData;
	}

	public void close() {
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				int len = in.readInt();
				byte[] rest = new byte[len - 4];
				in.readFully(rest);
				ByteBuffer head = ByteBuffer.wrap(rest);
				head.get();
				byte cmd = head.get();
				short req = head.getShort();
				String msg = null;
				if (rest.length >= 8) {
					byte[] m = new byte[Math.min(head.getInt(), rest.length - 8)];
					head.get(m);
					msg = new String(m, StandardCharsets.UTF_8);
				}
				byte[] answer = answer(cmd, msg).getBytes(StandardCharsets.UTF_8);
				ByteBuffer out = ByteBuffer.allocate(12 + answer.length);
				out.putInt(12 + answer.length).put((byte) 1).put(cmd).putShort(req).putInt(answer.length).put(answer);
				OutputStream os = s.getOutputStream();
				os.write(out.array());
				os.flush();
			} catch (IOException e) {
				// a client gone or the server closed
			}
		}
	}

	private synchronized String answer(byte cmd, String msg) {
		JSONObject result = new JSONObject();
		switch (cmd) {
		case 3:
			try {
				JSONObject.parseObject(msg);
				syncedData = msg;
				result.put("result", true);
			} catch (RuntimeException e) {
				result.put("result", false);
			}
			return result.toJSONString();
		case 6:
			return String.valueOf(System.currentTimeMillis() / 1000 + clockOffset);
		case 7:
			try {
				clockOffset = Long.parseLong(msg.trim()) - System.currentTimeMillis() / 1000;
				result.put("result", true);
			} catch (RuntimeException e) {
				result.put("result", false);
			}
			return result.toJSONString();
		default:
			result.put("result", false);
			return result.toJSONString();
		}
	}
}
