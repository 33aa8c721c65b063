/*
 * Runs the search on a background thread and hands each answer to the UI thread. search owns the
 * UDP socket, and found adds each new sender address to robotIps, which backs the list adapter.
 * close runs from both search's finally and onDestroy, and the lock makes only the first of those
 * calls close the socket.
 */
package com.evsabex.ismartandroid2.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.robot.server.Packet;
import com.evsabex.ismartandroid2.robot.server.RobotTCPClientServer;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.GConstant;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.LanSettings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the robots on the LAN: broadcasts a robot status query (func ROBOT_STATUS) over UDP to
 * the robots' port and lists every robot that answers (ROBOT_STATUS_BACK). Tapping one opens
 * RobotTCPSyncActivity for its address. The port is the setting ROBOT_FIND_PORT
 * (GConstant.BORADCAST_VOICE_BOX_PORT without it), the address LanSettings' broadcast address.
 */
public class RobotUDPFindActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = RobotUDPFindActivity.class.getSimpleName();
	public static final String KEY_ROBOT_FIND_PORT = "ROBOT_FIND_PORT";
	/**
	 * Three rounds of about 1000 ms each: every round resends the query and then listens until its
	 * deadline.
	 */
	private static final int SEARCH_ROUNDS = 3;
	private static final int ROUND_MS = 1000;

	/**
	 * Backing list of the adapter; it is read and changed only inside UI-thread code (found,
	 * onItemClick and the final tips update).
	 */
	private final List<String> robotIps = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView tips;
	private DatagramSocket socket;
	private String vendorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_robot_find);
		vendorId = getIntent().getStringExtra("vendorId");
		tips = (TextView) findViewById(R.id.tips);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, robotIps);
		ListView list = (ListView) findViewById(R.id.robots);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// search blocks on socket I/O, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				search();
			}
		}, TAG).start();
	}

	public static int getPort() {
		return ConfigUtils.getPort(KEY_ROBOT_FIND_PORT, GConstant.BORADCAST_VOICE_BOX_PORT);
	}

	private void search() {
		try {
			DatagramSocket s = new DatagramSocket();
			// If onDestroy already ran, its close found no socket, so this new one is closed here.
			// Otherwise storing it lets a later onDestroy close it, which makes the blocked
			// receive throw and ends the search.
			synchronized (this) {
				if (isDestroyed()) {
					s.close();
					return;
				}
				socket = s;
			}
			s.setBroadcast(true);
			// The receive timeout equals the round length, so a silent network ends the round
			// through SocketTimeoutException.
			s.setSoTimeout(ROUND_MS);
			Packet query = new Packet(RobotTCPClientServer.ROBOT_TYPE, (byte) 0, DeviceCMD.ROBOT_STATUS, 1, null, null, null);
			byte[] out = RobotTCPClientServer.toBytes(query);
			InetAddress to = InetAddress.getByName(LanSettings.getBroadcastIP());
			byte[] buf = new byte[512];
			for (int round = 0; round < SEARCH_ROUNDS; round++) {
				s.send(new DatagramPacket(out, out.length, to, getPort()));
				// A receive started just before this deadline can still wait up to another
				// ROUND_MS, so a round can last up to about 2 s.
				long end = System.currentTimeMillis() + ROUND_MS;
				while (System.currentTimeMillis() < end) {
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					try {
						s.receive(in);
					} catch (SocketTimeoutException e) {
						break;
					}
					// A datagram longer than the 512-byte buffer is cut to fit, and fromBytes then
					// returns null if its dataLen no longer fits. Short or foreign replies are
					// skipped.
					Packet reply = RobotTCPClientServer.fromBytes(in.getData(), in.getLength());
					if (reply != null && reply.getDeviceType() == RobotTCPClientServer.ROBOT_TYPE
							&& reply.getFunc() == DeviceCMD.ROBOT_STATUS_BACK) {
						// The same robot answers every round; found drops the repeats.
						found(in.getAddress().getHostAddress());
					}
				}
			}
		} catch (IOException e) {
			// Also reached when onDestroy closes the socket during the search.
			GLog.e(TAG, "robot search ended: " + e);
		} finally {
			close();
		}
		// Runs after the socket is closed, whether the search finished or failed: it shows
		// no_device when no robot answered and clears the tip otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tips.setText(robotIps.isEmpty() ? getString(R.string.no_device) : "");
			}
		});
	}

	private void found(final String ip) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!robotIps.contains(ip)) {
					GLog.i(TAG, "robot at " + ip);
					robotIps.add(ip);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, RobotTCPSyncActivity.class);
		// The position indexes robotIps directly because the adapter shows that list in order.
		intent.putExtra("ip", robotIps.get(position));
		intent.putExtra("vendorId", vendorId);
		startActivity(intent);
	}

	private void close() {
		DatagramSocket s;
		// Swapping in null under the lock means a second call finds null and does nothing.
		synchronized (this) {
			s = socket;
			socket = null;
		}
		if (s != null) {
			s.close();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		close();
	}
}
