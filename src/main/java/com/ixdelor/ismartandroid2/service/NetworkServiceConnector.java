/*
 * Routes outgoing device packets to gateways over UDP and hands replies to registered callbacks. A
 * single shared instance builds each packet on a cached thread pool and looks up the target
 * gateway's status through GatewayManager. sendPkt then picks a local or control-server address
 * and passes the packet to UDPManager. Packets that cannot be addressed are answered at once with
 * func set to 0 through CallbackManager. Packets for a gateway whose status is -1 wait in
 * packetBufferQueue until the status-change listener sees another status and routes them again.
 * The high byte of a sequence number (seq >> 8) groups callbacks and queued packets so they can be
 * cleared together.
 */
package com.ixdelor.ismartandroid2.service;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.LanSettings;
import com.ixdelor.ismartandroid2.utils.PublishHelper;
import com.evsabex.ismartandroid2.controlService.CallbackManager;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.controlService.UDPManager;
import com.evsabex.ismartandroid2.robot.RobotUDPFindActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkServiceConnector implements UDPManager.CallBackPacket {

    // log tag
    private final static String TAG = NetworkServiceConnector.class.getSimpleName();
    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile NetworkServiceConnector mInstance = null;
    private CallbackManager mCallbackManager;
    private UDPManager mUDPManager;
    private GatewayManager mNetworkManager;

    private ExecutorService mSendService;

    /**
     * Holds packets whose gateway status was -1 when they were sent, keyed by seq, so a later
     * packet with the same seq replaces the earlier one. It is concurrent because pool threads add
     * to it while the listener and clearSameTypePacket iterate and remove.
     */
    public Map<Integer, Packet> packetBufferQueue = new ConcurrentHashMap<Integer, Packet>();

    /**
     * Field initializers run before this body, so listener is already set when it is registered
     * below. Setting this object as the UDP listener makes replies arrive in callBack.
     */
    private NetworkServiceConnector() {
        mSendService = Executors.newCachedThreadPool();
        mCallbackManager = CallbackManager.getInstance();
        mUDPManager = UDPManager.getInstance();
        mUDPManager.setListener(NetworkServiceConnector.this);

        if (mNetworkManager == null) {
            mNetworkManager = GatewayManager.getInstance();
            mNetworkManager.registerGateStatusChangedListner(listener);
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each building one.
     */
    public static NetworkServiceConnector getInstance() {
        if (mInstance == null) {
            synchronized (NetworkServiceConnector.class) {
                if (mInstance == null) {
                    mInstance = new NetworkServiceConnector();
                }
            }
        }
        return mInstance;
    }

    public void setNetworkDebug(boolean debug) {
        mUDPManager.setDebug(debug);
    }

    public void registerCallback(int seq, ICallback cb) {
        mCallbackManager.registerCallback(seq, cb);
    }

    /**
     * Removes the callback for this exact seq, but clears UDP packets for its whole high-byte
     * group. For example, seq 0x0305 clears group 3.
     */
    public void unregisterCallback(int seq) {
        mCallbackManager.unregisterCallback(seq);
        mUDPManager.clearSameTypePacket(seq >> 8);
    }

    /**
     * Clears one high-byte group in three places: UDPManager, the callbacks, and the local buffer.
     * Buffered packets are matched by seq >> 8, so with seqH 3, seqs 0x0300 to 0x03FF are dropped.
     */
    public void clearSameTypePacket(int seqH) {
        mUDPManager.clearSameTypePacket(seqH);
        mCallbackManager.deleteCallbackBySeqH(seqH);
        for (Iterator<Packet> iter = packetBufferQueue.values().iterator(); iter.hasNext(); ) {
            Packet packet = iter.next();
            if (packet.getSeq() >> 8 == seqH) {
                iter.remove(); // 必须使用iter提供的remove
            }
        }
    }

    /**
     * The mask keeps only the low 8 bits, so a head that comes back as -2 is returned as 254.
     */
    public int getSeqH() {
        return mCallbackManager.getSeqHead() & 0x000000ff;
    }

    /**
     * The cast keeps the low byte, so 200 is passed on as -56.
     */
    public int getSeq(int seqH) {
        return mCallbackManager.getSeq((byte) seqH);
    }

    public GatewayStatus getGatewayStatus(String mac) {
        return mNetworkManager.getGatewayStatus(mac);
    }

    public List<GatewayStatus> getGatewayList() {
        return mNetworkManager.getBoxesOnlineStatus();
    }

    /**
     * Stores the MAC in upper case with status -1. The duplicate check uses the list's contains,
     * so it depends on GatewayStatus equality. A refresh is requested even when the gateway was
     * already listed, and with the MAC as given.
     */
    public void addGateway(int ver, String gwMac) {
        GLog.i(" ver:" + ver + "    gwMac:" + gwMac);
        GatewayStatus gw = new GatewayStatus(gwMac.toUpperCase(Locale.CHINA), -1);
        gw.setVer(ver);
        if (!mNetworkManager.getBoxesOnlineStatus().contains(gw)) {
            mNetworkManager.getBoxesOnlineStatus().add(gw);
        }
        mNetworkManager.RefreshGatewayStatus(gwMac);
    }

    /**
     * 刷新全部网关.
     */
    public void refreshGatewayStatus() {
        mNetworkManager.RefreshGatewayStatus(null);
    }

    /**
     * Returns at once. Building, lookup and routing run on a cached pool thread, so packets from
     * successive calls may be sent in any order.
     */
    public void sendPacket(final boolean isLearningState, final boolean isRemote, final byte deviceType, final byte deviceVersion,
                           final byte fun, final int seq, final byte[] deviceMac, final byte[] data, final byte[] control_func, final String gw) {
        mSendService.execute(new Runnable() {
            @Override
            public void run() {
                Packet dataPacket = new Packet(deviceType, deviceVersion, fun, seq, deviceMac, data, control_func);
                dataPacket.setRemote(isRemote);
                dataPacket.setIsLearningState(isLearningState);
                GatewayStatus gs = getGatewayStatus(gw);
                sendPkt(dataPacket, gs);
            }
        });
    }

    /**
     * Skips any gateway lookup and always broadcasts. An ignore MAC is applied only when it is
     * non-null and non-empty.
     */
    public void sendPktFindDevice(final byte deviceType, final byte deviceVersion, final byte fun,
                                  final int seq, final byte[] deviceMac, final String ignoreMac, final boolean isReciveMult) {
        mSendService.execute(new Runnable() {
            @Override
            public void run() {
                Packet dataPacket = new Packet(deviceType, deviceVersion, fun, seq, deviceMac, null, null);
                if (ignoreMac != null && !ignoreMac.isEmpty()) {
                    dataPacket.setIgnoreMac(ignoreMac);
                }
                dataPacket.setIsReciveMult(isReciveMult);
                sendPktFindDevice(dataPacket);
            }
        });
    }

    /**
     * Fills in the destination from the gateway's status and sends the packet. Every path that
     * cannot reach a destination instead calls back with func 0 and returns without sending.
     */
    private void sendPkt(Packet pkt, GatewayStatus gw) {
        if (gw != null) {
            // Device type 0 with func -1 or 8 skips the online-status checks and goes straight to
            // the chosen address.
            GLog.i("   pkt.getDeviceType():" + pkt.getDeviceType() + "   pkt.getFunc():" + pkt.getFunc());
            GLog.i(TAG," status:"+gw.getOnlineStatus()+"   local ip:"+gw.getLocalIP());
            //resetTimeout key  directly reply
            if (pkt.getDeviceType() == 0 && (pkt.getFunc() == -1 || pkt.getFunc() == 8)) {
                //send to gateway,reset/timeout ,then return result directly to UI(when could not connect to the gateway)
                if (pkt.isRemote()) {
                    //必须判断控制服务器不为空
                    if (gw.getControlSrvIpaddr() == null || gw.getControlSrvIpaddr().equals("")) {
                        // Remote with no control-server address: the packet is answered as failed
                        // rather than sent.
                        pkt.setFunc((byte) 0);
                        mCallbackManager.callback(pkt);
                        return;
                    }
                    // 发送远程包
                    pkt.setDestIp(gw.getControlSrvIpaddr());
                    pkt.setDestPort(gw.getControlSrvPort());
                    pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gw.getMac()));
                } else {
                    // 发送本地包
                    pkt.setDestIp(gw.getLocalIP());
                    pkt.setDestPort(gw.getLocalPort());
                }
                // Only this branch sets a delay on the packet.
                pkt.setDelay(10);

            } else {
                // The source MAC is stored so the status listener can match this packet to its
                // gateway later.
                if (gw.getOnlineStatus() == -1) { //网关当前状态未知，需要把此包放到缓冲列表，待到网关状态变化时进行发送或返回上层
                    GLog.v("NetworkServiceConnector", "该包网关状态未知，加入缓冲队列等待 seq:" + pkt.getSeq() + " gMac:" + gw.getMac() + " func:" + pkt.getFunc());
                    pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gw.getMac()));
                    packetBufferQueue.put(pkt.getSeq(), pkt);
                    return;
                }
                if (pkt.isRemote()) {
                    // A remote send needs a status other than 0 and a non-empty control-server
                    // address.
                    if (gw.getOnlineStatus() == 0 || gw.getControlSrvIpaddr() == null || gw.getControlSrvIpaddr().equals("")) {
                        pkt.setFunc((byte) 0);
                        mCallbackManager.callback(pkt);
                        return;
                    }
                    GLog.v("NetworkServiceConnector", "gw.getControlSrvIpaddr():" + gw.getControlSrvIpaddr());
                    pkt.setDestIp(gw.getControlSrvIpaddr());
                    pkt.setDestPort(gw.getControlSrvPort());
                    pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gw.getMac()));
                } else {
                    // For a local send, status 0 fails at once. Status 2 is redirected to the
                    // control server and marked remote. Any other status uses the gateway's local
                    // IP and port.
                    if (gw.getOnlineStatus() == 0) {
                        pkt.setFunc((byte) 0);
                        mCallbackManager.callback(pkt);
                        return;
                    }
                    if (gw.getOnlineStatus() == 2) {
                        if (gw.getControlSrvIpaddr() == null || gw.getControlSrvIpaddr().equals("")) {
                            pkt.setFunc((byte) 0);
                            mCallbackManager.callback(pkt);
                            pkt.setRemote(true);
                            return;
                        }
                        pkt.setDestIp(gw.getControlSrvIpaddr());
                        pkt.setDestPort(gw.getControlSrvPort());
                        pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gw.getMac()));
                        pkt.setRemote(true);
                    } else {
                        pkt.setDestIp(gw.getLocalIP());
                        pkt.setDestPort(gw.getLocalPort());
                        pkt.setSrcMac(ConvertUtils.boxAddrStringToByteArray(gw.getMac()));
                    }
                }
            }
        } else {
            // 当无法获取盒子状态时
            // 只发设备连接控制服务器为远程包
            if (pkt.getDeviceType() != 1 && pkt.getDeviceType() != 113) {
                // With no status for the gateway, only device types 1 and 113 are sent. All other
                // types are answered as failed.
                pkt.setFunc((byte) 0);
                mCallbackManager.callback(pkt);
                return;
            } else {
                if (pkt.getFunc() == 153) {
                    pkt.setDestIp("1.1.1.1");
                    pkt.setDestPort(1);
                    pkt.setRemote(true);
                } else {
                    // With no gateway status, the packet goes to the control server given by
                    // PublishHelper and is marked remote.
                    pkt.setDestIp(PublishHelper.getControlServerIP());
                    pkt.setDestPort(PublishHelper.getControlServerPort());
                    pkt.setRemote(true);
                }
            }
        }
        GLog.i(TAG,"sending packet:" + pkt.getSeq() + " isremote:" + pkt.isRemote() + " target ip:" + pkt.getDestIp() +"fun:"+pkt.getFunc() +"isLearning:"+pkt.getIsLearningState() );
        // Reached only after a destination has been set on one of the paths above.
        mUDPManager.sendPacket(pkt);
    }

    /**
     * Broadcasts on the LAN; the port depends on the device type.
     */
    private void sendPktFindDevice(Packet pkt) {
        // 局域网广播
        pkt.setDestIp(LanSettings.getBroadcastIP());

        // Discovery packets are broadcast on the LAN. Device type 80 listens on the robots' port
        // (RobotUDPFindActivity.getPort, 3300 without a setting), all other types on the gateways'.
        if (pkt.getDeviceType() == 80) {
            pkt.setDestPort(RobotUDPFindActivity.getPort());
        } else {
            pkt.setDestPort(LanSettings.getGatewayPort());
        }
        mUDPManager.sendPacket(pkt);
    }

    /**
     * Unlike the MAC overload, this requests a refresh only when the gateway is newly added and
     * its status is -1.
     */
    public void addGateway(GatewayStatus gw) {
        if (!mNetworkManager.getBoxesOnlineStatus().contains(gw)) {
            mNetworkManager.getBoxesOnlineStatus().add(gw);
            if (gw.getOnlineStatus() == -1) {
                mNetworkManager.RefreshGatewayStatus(gw.getMac());
            }
        }
    }

    public void deleteGateway(String mac) {
        mNetworkManager.deleteGateway(mac);
    }

    /**
     * Empties the gateway list only. Packets already in packetBufferQueue stay there.
     */
    public void clearGateway() {
        mNetworkManager.getBoxesOnlineStatus().clear();
    }

    /**
     * When a gateway's status changes, buffered packets whose source MAC matches it (ignoring
     * case) are routed again with the new status and removed. Because the new status is not -1
     * here, sendPkt cannot put them back in the buffer. Packets are kept while the status is still
     * -1.
     */
    private GatewayManager.GatewayStatusChangedListener listener = new GatewayManager.GatewayStatusChangedListener() {

        @Override
        public void onGatewayStatusChanged(GatewayStatus status, int oldStatus) {
            // 在缓冲队列中找到该网关相关的包并发送
            GLog.v("NetworkServiceConnector", "缓冲队列大小:" + packetBufferQueue.size());

            for (Iterator<Packet> iter = packetBufferQueue.values().iterator(); iter.hasNext(); ) {
                Packet packet = iter.next();
                String packetSrcMac = ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac());
                if (packetSrcMac.equalsIgnoreCase(status.getMac())) {
                    GLog.v("NetworkServiceConnector", "缓冲队列中找到该网关相关的包 网关状态:" + status.getOnlineStatus());
                    if (status.getOnlineStatus() != -1) {
                        GLog.v("NetworkServiceConnector", "缓冲队列中找到该网关相关的包  ===发送 并清除缓冲队列中的该包,seq:" + packet.getSeq());
                        sendPkt(packet, status);
                        iter.remove(); // 移除本包
                    }
                }
            }
        }
    };

    /**
     * Called by UDPManager for each reply. The log shows the high byte, so seq 0x0412 logs seqH 4.
     */
    @Override
    public void callBack(Packet packet) {
        GLog.d("NetworkServiceConnector", "callback==================seqH:" + ((packet.getSeq() >> 8) & 0x000000ff));
        mCallbackManager.callback(packet);
    }
}
