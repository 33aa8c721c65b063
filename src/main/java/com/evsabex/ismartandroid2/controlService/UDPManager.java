/*
 * Queues outgoing device packets keyed by sequence number, resends them through a native UDP
 * layer, and hands received and expired packets to one listener. The static block loads the native
 * library before the constructor opens the socket. A timer task scans the queue, picks at most one
 * due packet per run, and passes its seq to a sender. The sender re-reads the queue, waits the
 * packet's delay and sends it. Packets that run out of resends are removed and reported through
 * the same listener, with func set to 0.
 */
package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UDPManager {

    //static variable
    private static volatile UDPManager mInstance = null;

    //member variable
    private String mLocalIP;
    private final int SendPktInterval = 150;
    //发包次数，可修改
    private final int mLocalSendPktTimes = 5;
    private final int mRemoteSendPktTimes = 10;
    final private String TAG = "UDPManager";
    //member object
    private volatile Map<Integer, Packet> mPacketQueue;
    private Timer mSendTimer;

    /*Member Thread Pool*/
    private ExecutorService mRecvFilterService = Executors.newCachedThreadPool();
    private ExecutorService mSendService;


    public CallBackPacket mCallBackPacket;

    public interface CallBackPacket {
        void callBack(Packet packet);
    }

    public void setListener(CallBackPacket cbp) {
        this.mCallBackPacket = cbp;
    }

    private native void  initUDPSocket(int mode);

    private native String getLocalSocketIP();

    private native void sendData(long cPtr);

    private native void deletePacketBySeqH(int seqH);

    private native void freeSocket();
    public native void  setDebug(boolean flag);

    static {
        System.loadLibrary("network");
    }

    public static UDPManager getInstance() {
        if (mInstance == null) {
            synchronized (UDPManager.class) {
                if (mInstance == null)
                    mInstance = new UDPManager();
                }
        }
        return mInstance;
    }

    private UDPManager() {
        // This runs once, inside getInstance, so the native socket is set up a single time before
        // the local IP is read from it.
        initUDPSocket(0);
        mLocalIP = getLocalSocketIP();
        setDebug(true);
    }

    public void sendPacket(Packet packet) {
        // Sends at once through the native pointer and bypasses the queue, so no resend or expiry
        // reporting applies.
        sendData(packet.getcPtr());
    }

    private void addPacket(Packet mPacket) {
        int seq = mPacket.getSeq();
        // The high byte groups packets by type. For example, seq 0x1234 gives seqH 0x12, so 0x12FF
        // shares its group and 0x1334 does not.
        int seqH = mPacket.getSeq() >> 8;

        Iterator<Map.Entry<Integer, Packet>> iter = mPacketQueue.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Packet> entry = iter.next();
            Packet packet = entry.getValue();
            if ((packet.getSeq() >> 8) == seqH) {
                // An older packet in the group is dropped only when the new one asks for it, both
                // target the same MAC (compared as formatted strings), and either the function
                // matches or the old packet is in learning state.
                if (mPacket.getIsClearSameTypePacket() && ConvertUtils.boxAddrByteArrayToString(packet.getDstMac()).equals(ConvertUtils.boxAddrByteArrayToString(mPacket.getDstMac())) && (packet.getFunc() == mPacket.getFunc() || packet.getIsLearningState()) ) {
                    GLog.d("", "删除旧数据包，seq：" + packet.getSeq());
                    iter.remove();
                    continue;
                }

            }
            // An entry with the same seq is removed whatever its group.
            if (packet.getSeq() == seq) {
                iter.remove();
            }
        }

        GLog.d("", "数据包入列，seq：" + mPacket.getSeq());
        mPacketQueue.put(mPacket.getSeq(), mPacket);
    }

    public void clearSameTypePacket(int seq) {
        // Callers pass the high part (seq >> 8), the group that addPacket files a type under.
        deletePacketBySeqH(seq & 0xFF);
    }

    public void onReceiveData(long cptr) {
        GLog.i(TAG, "onReceiveData");
        // Wrapping and dispatch run on the cached pool, so the caller returns at once and the
        // listener runs on a pool thread.
        mRecvFilterService.execute(new ReceiveFilter(new Packet(cptr, true)));
    }

    class ReceiveFilter implements Runnable {

        private Packet mPkt;

        ReceiveFilter(Packet pkt) {
            this.mPkt = pkt;
        }

        @Override
        public void run() {
            // The listener is read at run time, so one set or cleared after dispatch decides who
            // gets the packet. With none set, the packet is dropped.
            if (UDPManager.this.mCallBackPacket != null) {
                UDPManager.this.mCallBackPacket.callBack(this.mPkt);
            }
        }
    }

    class SendTask extends TimerTask {
        @Override
        public void run() {
            long delta = 0;
            Packet packet = null;
            long currentTime = 0;
            int remoteSendPktTimes;
            int tempSendPktTimes;

            Iterator<Map.Entry<Integer, Packet>> iter = mPacketQueue.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Packet> entry = iter.next();
                packet = entry.getValue();
                currentTime = System.currentTimeMillis();
                //如果是远程数据包，最大重发次数为远程最大重发次数。否则为本地最大重发次数
                remoteSendPktTimes = packet.isRemote() ? mRemoteSendPktTimes : mLocalSendPktTimes;
                //重发间隔按已重发次数递增，最多按3次计算
                tempSendPktTimes = packet.getResendTimes() > 3 ? 3 : packet.getResendTimes();
                delta = currentTime - packet.getLastSendTime();
                // The wait is 300 ms per resend so far, capped at three. With 0 resends the packet
                // sends at once, 1 waits 300 ms, 2 wait 600 ms, and 4 still wait 900 ms.
                if (delta < 300 * tempSendPktTimes) {
                    continue;
                } else if (packet.getResendTimes() >= 1 && !packet.getIsResend()) {
                    iter.remove();
                    packet.setFunc((byte) 0);
                    GLog.d("la", "不需重发的数据包，第二次丢弃：" + packet.getSeq());
                    if (UDPManager.this.mCallBackPacket != null) {
                        UDPManager.this.mCallBackPacket.callBack(packet);
                    }
                    continue;
                } else if (packet.getResendTimes() >= remoteSendPktTimes && !packet.getIsLearningState()) {
                    iter.remove();
                    packet.setFunc((byte) 0);
                    GLog.d("xgw", "重发次数达到最大值：" + packet.getSeq());
                    if (UDPManager.this.mCallBackPacket != null) {
                        UDPManager.this.mCallBackPacket.callBack(packet);
                    }
                    continue;
                } else if (packet.getResendTimes() >= remoteSendPktTimes && packet.getIsLearningState()) {
                    Packet p = new Packet(true);
                    p.setSeq(packet.getSeq());
                    p.setFunc((byte) 0);
                    if (UDPManager.this.mCallBackPacket != null) {
                        UDPManager.this.mCallBackPacket.callBack(p);
                    }
                    GLog.d("xgw", "红外学习不超时：" + packet.getSeq());
                    packet.resetResendTimes();
                }
                //学习状态的数据包至少间隔5秒钟重发
                if (packet.getIsLearningState()) {
                   if (currentTime - packet.getLastSendTime() < 5000L) {
                       continue;
                   }
                }
                GLog.d("la", "数据包：" + packet.getSeq() + "第" + packet.getResendTimes() + "次重发");
                // Stamping a time 30 s ahead makes later timer runs see a negative delta and skip
                // this packet until PktSender writes the real send time.
                packet.setLastSendTime(System.currentTimeMillis() + 30000);
                //发送新数据包
                UDPManager.this.mSendService.execute(new PktSender(packet.getSeq()));
                // Only one packet is dispatched per timer run, and the rest wait for the next
                // tick.
                break;
            }
        }
    }

    class PktSender implements Runnable {
        private Packet mPkt;
        private int mSeq;

        PktSender(int seq) {
            this.mSeq = seq;
        }

        @Override
        public void run() {
            // The packet is looked up again by seq, so one removed since SendTask picked it is
            // skipped.
            mPkt = UDPManager.this.mPacketQueue.get(mSeq);
            if (mPkt == null) {
                GLog.d("", "数据包已经被删除 ---> seq:" + mSeq);
                return;
            }
            try {
                Thread.sleep(mPkt.getDelay());
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            GLog.d("", "发送数据包：" + mPkt.getSeq() + "目标ip:" + mPkt.getDestIp() + ",端口:" + mPkt.getDestPort());
            // Time and count are updated before sending, so a send that throws still counts as an
            // attempt.
            mPkt.setLastSendTime(System.currentTimeMillis());
            mPkt.increaseResendTimes();
            try {
                UDPManager.this.sendData(mPkt.getcPtr());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    @Override
    protected void finalize() throws Throwable {
        GLog.i(TAG, "freeSocket.");
        // Releases the native socket when the instance is collected.
        freeSocket();
    }




}
