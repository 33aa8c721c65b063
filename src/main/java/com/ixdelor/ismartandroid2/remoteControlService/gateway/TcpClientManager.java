/*
 * Sends one framed command at a time over TCP to a router and hands the reply to a listener. Each
 * public request method checks syncStatus and either queues the shared Sender on the send executor
 * or reports SYNC_ING to the listener at once. Sender builds the frame, opens mSocket and starts a
 * Reciever on the second executor before writing. Reciever reads one length-prefixed reply,
 * reports it, and closes the socket. Only then does it reset syncStatus to SYNC, which admits the
 * next request.
 */
package com.ixdelor.ismartandroid2.remoteControlService.gateway;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpClientManager {
	private final static String TAG = TcpClientManager.class.getSimpleName();
	private static volatile TcpClientManager mInstance;
	/**
	 * Two single-thread executors, so a blocking read in Reciever never stalls the thread that
	 * connects and writes.
	 */
	private ExecutorService mSendService;
	private ExecutorService mRecieveService;
	
	/**
	 * Command codes written as the single command byte at offset 5 of each frame.
	 */
	public final static int SYNC_DATA = 3;
	public final static int QUERY_ROUTER_TIME = 6;
	public final static int SET_ROUTER_TIME = 7;
	
	/**
	 * Status values kept in syncStatus and passed as the result argument to the listener.
	 */
	public final static int SYNC = 2000;
	public final static int SYNC_ING = 2001;
	public final static int SYNC_SUCCESS = 2002;
	public final static int SYNC_FAIL = 2003;
	public final static int TCP_PORT = 6004;
	/**
	 * Shared between Sender and Reciever; only one socket exists at a time because requests are
	 * serialized through syncStatus.
	 */
	private Socket mSocket;
	private volatile int syncStatus = SYNC;
	/**
	 * One Sender instance is reused; setData overwrites its fields, which the busy check allows
	 * only while no request is in flight.
	 */
	private Sender sender;

	/**
	 * Called on the executor threads rather than the caller's thread; data is the raw reply frame
	 * only with SYNC_SUCCESS.
	 */
	public interface SyncResultListener {
		public void syncResult(int result, int cmd, byte[] data);
	}

	private SyncResultListener listener;

	public void setSyncListener(SyncResultListener listener) {
		this.listener = listener;
	}

	private TcpClientManager() {
		mSendService = Executors.newSingleThreadExecutor();
		mRecieveService = Executors.newSingleThreadExecutor();
	}

	public static TcpClientManager getInstance() {
		if (mInstance == null) {
			synchronized (TcpClientManager.class) {
				if (mInstance == null) {
					mInstance = new TcpClientManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Synchronized so that checking SYNC and claiming SYNC_ING happen as one step; a call that
	 * finds a request in flight is rejected, not queued.
	 */
	public synchronized void syncData(String jsonData, String ip) {
		int cmd = SYNC_DATA;
		if (syncStatus == SYNC) {
			syncStatus = SYNC_ING;
			if (sender == null) {
				sender = new Sender(cmd, jsonData, ip);
			} else {
				sender.setData(cmd, jsonData, ip);
			}
			mSendService.execute(sender);
		} else {
			if (listener != null) {
				listener.syncResult(SYNC_ING, cmd, null);
			}
		}
	}

	public synchronized void queryRouterGatewayTime(String ip) {
		int cmd = QUERY_ROUTER_TIME;
		if (syncStatus == SYNC) {
			syncStatus = SYNC_ING;
			if (sender == null) {
				sender = new Sender(cmd, null, ip);
			} else {
				sender.setData(cmd, null, ip);
			}
			mSendService.execute(sender);
		} else {
			if (listener != null) {
				listener.syncResult(SYNC_ING, cmd, null);
			}
		}
	}

	public synchronized void syncRouterGatewayTime(String utcTime, String ip) {
		int cmd = SET_ROUTER_TIME;
		if (syncStatus == SYNC) {
			syncStatus = SYNC_ING;
			if (sender == null) {
				sender = new Sender(cmd, utcTime, ip);
			} else {
				sender.setData(cmd, utcTime, ip);
			}
			mSendService.execute(sender);
		} else {
			if (listener != null) {
				listener.syncResult(SYNC_ING, cmd, null);
			}
		}
	}

	private class Sender implements Runnable {

		private byte[] data;
		private int sendCmd;
		private String ip;

		public Sender(int sendCmd, String msg, String ip) {
			this.ip = ip;
			this.sendCmd = sendCmd;
			buildData(msg);
		}

		public void setData(int sendCmd, String msg, String ip) {
			this.ip = ip;
			this.sendCmd = sendCmd;
			buildData(msg);
		}

		/**
		 * Frame layout: a 4-byte total length, a version byte, the command byte, a 2-byte request
		 * number, then, with a message, its 4-byte length and its bytes from offset 12. For
		 * example, "abc" gives len 12 + 3 = 15 and a 15-byte array.
		 */
		private void buildData(String msg) {
			byte ver = 0x01;// 协议版本号
			byte cmd = (byte) sendCmd;// 协议命令
			short req = 0x0C;
			int len = 0x0C;
			byte[] bmsg = null;
			if (msg != null) {
				bmsg = msg.getBytes();
				len += bmsg.length;
			}
			byte[] blen = ConvertUtils.intToBytes2(len);
			data = new byte[len];
			// 添加四个字节的数据长度
			System.arraycopy(blen, 0, data, 0, 4);
			// 添加一个字节的版本
			data[4] = ver;
			// 添加一个字节的命令和两个字节的请求号
			data[5] = cmd;
			// The request number is written high byte first: 0x0C gives 0x00 then 0x0C.
			data[6] = (byte) (req >> 8);
			data[7] = (byte) (req);
			// Without a message, bytes 8 to 11 stay zero and the frame is exactly 12 bytes.
			if (bmsg != null) {
				byte[] blens = ConvertUtils.intToBytes2(bmsg.length);
				System.arraycopy(blens, 0, data, 8, 4);
				System.arraycopy(bmsg, 0, data, 0x0C, bmsg.length);
			}
		}

		@Override
		public void run() {
			try {
				OutputStream m_Send = null;
				syncStatus = SYNC_ING;
				if (listener != null) {
					listener.syncResult(SYNC_ING, sendCmd, null);
				}
				GLog.i(TAG,
						"send data:"
								+ ConvertUtils.boxAddrByteArrayToString(data));
				mSocket = new Socket();
				InetSocketAddress address = new InetSocketAddress(ip, ConfigUtils.getPort("ROUTER_TCP_PORT", TCP_PORT));
				mSocket.connect(address, 5000);
				// The reader is started before the write so a reply is consumed as soon as it
				// arrives.
				mRecieveService.execute(new Reciever(sendCmd));
				m_Send = mSocket.getOutputStream();
				mSocket.setSendBufferSize(data.length);
				m_Send.write(data);
				m_Send.flush();
			} catch (IOException e) {
				e.printStackTrace();
				syncStatus = SYNC;
				if (listener != null) {
					listener.syncResult(SYNC_FAIL, sendCmd, null);
				}
			}

		}
	}

	private class Reciever implements Runnable {
		private int sendCmd;

		public Reciever(int sendCmd) {
			this.sendCmd = sendCmd;
		}

		@Override
		public void run() {
			InputStream is = null;
			try {
				byte[] data = new byte[1024];
				byte[] pack = null;
				ByteArrayOutputStream buffer = null;
				int read = 0;
				int filled = 0;
				int len = 0;
				int pending = 0;
				is = mSocket.getInputStream();
				// Once the length is known, each read refills data from offset 0. Before that,
				// pending keeps the bytes already read, and the next read appends after them until
				// more than 4 bytes are in.
				while ((read = is.read(data, pending, data.length - pending)) != -1) {
					read += pending;
					pending = 0;
					GLog.i(TAG, "receive data:" + read);
					// For example, if a 20-byte reply arrives as 3 bytes then 17, the first pass
					// saves 3 as pending. The second read lands at offset 3 and returns 17, so
					// read becomes 20 and the length is parsed.
					if (read > 4 && buffer == null) {
						len = ConvertUtils.byteToInt(data);
						if (len < 0) {
							throw new IOException("invalid packet length:" + len);
						}
						buffer = new ByteArrayOutputStream();
					} else if (buffer == null) {
						pending = read;
						continue;
					}
					GLog.i(TAG, "len:" + len);
					if (buffer != null) {
						// Copies no more than the bytes still missing from len, so bytes beyond
						// the packet in the same read are dropped.
						int count = Math.min(read, len - filled);
						buffer.write(data, 0, count);
						filled += count;
					}
					GLog.i(TAG, "filled:" + filled);
					if (filled >= len) {
						break;
					}
				}
				if (buffer != null) {
					pack = buffer.toByteArray();
				}
				GLog.i(TAG,
						"receive data:"
								+ ConvertUtils.boxAddrByteArrayToString(pack));
				// The listener gets the bytes collected up to len; with no received header, buffer
				// and pack stay null.
				if (listener != null) {
					listener.syncResult(SYNC_SUCCESS, sendCmd, pack);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (listener != null) {
					listener.syncResult(SYNC_FAIL, sendCmd, null);
				}
			} finally {
				GLog.i(TAG, "isFinish:");
				try {
					if (is != null) {
						is.close();
					}
					mSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only now may the next request open its socket, which mSocket.close() above would
				// otherwise close under it.
				syncStatus = SYNC;
			}
		}

	}

}
