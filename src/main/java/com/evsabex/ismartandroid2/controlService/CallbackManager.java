/*
 * Routes received packets to waiting callbacks by sequence number, through one shared instance. A
 * caller takes a head byte from getSeqHead and passes it to getSeq, which draws an unused sequence
 * and reserves it with the empty placeholder callback. registerCallback then stores the real
 * callback under that number. callback finds the entry for an incoming packet and reports success
 * or failure to it. It then uses the packet's function code, device type and learning state to
 * decide whether to drop the entry or keep it for further replies.
 */
package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.device.FeiBiGateway;
import com.ixdelor.ismartandroid2.response.ResponseFactory;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackManager<T> {
    private static volatile CallbackManager<?> mInstance;
    private SeqRandomGeneration seqRandomGeneration;//随机数算法
    /**
     * Any present key counts as a sequence in use, so getSeq will not hand it out again until it
     * is removed.
     */
    private Map<Integer, ICallback<T>> mCallback = new ConcurrentHashMap<>();

    private CallbackManager(){
        seqRandomGeneration = new SeqRandomGeneration();
    }

    public synchronized  byte getSeqHead(){
        return seqRandomGeneration.getSeqH();
    }

    /**
     * Draws repeatedly until the map has no entry for the value, then stores the placeholder at
     * once so another caller cannot get the same sequence before registerCallback runs.
     */
    public synchronized int getSeq(byte h) {
        int seq;
        do {
            seq = seqRandomGeneration.getSeq(h);
        }while (mCallback.get(seq)!=null);
        mCallback.put(seq, callback);
        return seq;
    }

    /**
     * Double-checked locking: the volatile field lets other threads see the instance only after
     * construction is complete.
     */
    public static CallbackManager<?> getInstance() {
        if (mInstance == null) {
            synchronized (CallbackManager.class) {
                if (mInstance == null) {
                    mInstance  = new CallbackManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Replaces whatever is stored at seq, including the placeholder from getSeq.
     */
    public void registerCallback(int seq, ICallback ICallback) {
        mCallback.put(seq, ICallback);
        GLog.d("CallbackManager", "添加回调函数"+seq);

    }

    public void unregisterCallback(int seq) {

        mCallback.remove(seq);
        // Only the low byte of the sequence is logged.
        GLog.d("CallbackManager", "删除回调函数："+(seq&0xff));
    }

    /**
     * Removes every key whose bits 8 to 15 equal the low byte of seqh, e.g. seqh 0x1A3 becomes
     * 0xA3 and removes key 0xA305.
     */
    public void deleteCallbackBySeqH(int seqh) {
        seqh  =  seqh & 0xff;
        Iterator<Integer> it = mCallback.keySet().iterator();
        while (it.hasNext()) {
            int  key = it.next();
            int h = (key>>8) & 0xff;
            if(seqh == h){
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void callback(Packet pkt) {
        int seq = pkt.getSeq();
        ICallback<T> fun = mCallback.get(seq);
        if (fun == null) {
            GLog.d("没找到回调函数！！seq:" + seq);
            return;
        }
        // Function code 0x00 marks a failure reply, and the destination MAC is copied into the
        // source MAC before the response is built.
        if (pkt.getFunc() == 0x00) {
            GLog.d("回调失败函数 seq:" + seq + " DeviceType:" +
                    pkt.getDeviceType() + " Version:" + pkt.getDeviceVersion());
            pkt.setSrcMac(pkt.getDstMac());
            fun.callbackFail((T) ResponseFactory.getResponse(pkt));
        } else {
            GLog.d("回调成功函数 seq:" + seq + " DeviceType:" +
                    pkt.getDeviceType() + " Version:" + pkt.getDeviceVersion() + " signal:" + pkt.getSignal());
            fun.callbackSuccess((T) ResponseFactory.getResponse(pkt));
        }
        //回调函数是多个返回的不需要移除
        if(pkt.isReciveMult()){
            // A multi-reply entry stays registered for later packets; only a failure ends it.
            if (pkt.getFunc() == 0x00) {
                //回调函数是多个返回
                //错误处理，不会多个返回，第一个就返回
                //不需要等待多个返回函数
                mCallback.remove(seq);
            }
        }else {
            // While learning, the entry is kept until a reply with function 0x02, 0x12, 0x42 or
            // 0xA6 arrives.
            if(pkt.getIsLearningState()){
                //判断是否处于学习状态
                if (pkt.getFunc() == 0x02 || pkt.getFunc() == 0x12 || pkt.getFunc() == 0x42 || pkt.getFunc() == (byte) 0xA6){
                    mCallback.remove(seq);
                }
            }else {
                // Device type 113 keeps its entry until a reply with function 0xA6.
                if(pkt.getDeviceType() == 113){
                    //mtmt 设备
                    if(pkt.getFunc() == (byte) 0xA6){
                        mCallback.remove(seq);
                        GLog.i("", "移除seq-2-mtmt--getIsLearningState:" + pkt.getIsLearningState());
                    }
                }else {
                    if (pkt.getDeviceType() == 1) {
                        //等待霏比网关入网结果
                        GLog.i("", "等待入网 seq:--" + "FeiBiGateway.getCallBackSeH():"+FeiBiGateway.getCallBackSeH()+"--pkt.getSeq():"+pkt.getSeq());
                        // For device type 1, the gateway's saved sequence waits for function 0x01;
                        // any other sequence is removed on its first reply.
                        if (pkt.getSeq() == FeiBiGateway.getCallBackSeH()){
                            if (pkt.getFunc() == 0x01) {
                                //接收入网信息
                                mCallback.remove(seq);
                                GLog.i("", "移除seq-RECEIVED_INFO_ON_NETWORK_WQUIP-mtmt--getIsLearningState:" + pkt.getIsLearningState());
                            }
                        }else {
                            mCallback.remove(seq);
                            GLog.i("", "else;;--getIsLearningState:" + pkt.getIsLearningState());
                        }
                    }else {
                        // All other single-reply packets release their sequence after the first
                        // reply.
                        mCallback.remove(seq);
                        GLog.i("", "else;--getIsLearningState:" + pkt.getIsLearningState());
                    }
                }
            }
        }
    }


    //占位用的空回调
    private ICallback<T> callback = new ICallback<T>() {
        @Override
        public void callbackSuccess(T data) {
        }

        @Override
        public void callbackFail(T error) {
        }
    };
}
