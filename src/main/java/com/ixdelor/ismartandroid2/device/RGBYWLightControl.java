/*
 * Drives an RGB plus warm/white light through sendCMD, encoding colour and brightness as five
 * channel bytes and keeping the local status object in step with what it sends. Operations that
 * depend on the current brightness run in two steps. Step 1 sends func 0xff under a per-operation
 * sequence group and records its seq in a *SeqTemp field. callbackSuccess replaces status with the
 * reply, spots that seq and calls step 2, which computes and sends the new colour. setCMD maps a
 * reply's sequence group back to the func code that executeCMD used, so the group fields are state
 * shared by all three paths.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.RGBYWLightControlStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class RGBYWLightControl extends SmartDevice<RGBYWLightControlStatus> {
    private static final String TAG = "RGBYWLight";
    /**
     * setColor sends any brightness under MIN as 0, and darker and darkest floor lit channels at
     * MIN. NATURAL is the middle step in darkerCalc and brighterCalc, and the ywRatio used for
     * natural light.
     */
    private static final int MIN = 5, MAX = 100, NATURAL = 50;
    /**
     * Each *SeqH field is taken from netService.getSeqH() the first time it is still 0, and setCMD
     * compares it with bits 8–15 of a reply's seq. Each *SeqTemp field holds the seq of the last
     * step-1 send, so callbackSuccess can match its reply.
     */
    private int freeSeqH, brighterSeqH, brighterSeqTemp, darkerSeqH, darkerSeqTemp, brightestSeqH, brightestSeqTemp,
            darkestSeqH, darkestSeqTemp, colorSeqH, naturalSeqH, naturalSeqTemp;
    /**
     * Seq of the status query blink sends when no status is held; callbackSuccess matches it and
     * calls blink again.
     */
    private int blinkSeqTemp;
    /**
     * The blink thread decrements this field, so calling blink while the thread runs changes how
     * many flashes remain.
     */
    private int blinkTimes; //闪灯的次数
    /**
     * Passed straight to Thread.sleep, so it is in milliseconds.
     */
    private int blinkInterval;  //闪灯间隔时间
    /**
     * A new thread is started only when this is null or no longer alive.
     */
    private Thread blinkThread;
    /**
     * Copy of the colour taken before flashing; the blink thread restores it at the end.
     */
    private RGBYWLightControlStatus preStatus;

    public RGBYWLightControl(String deviceTypeMac, String gwMac) {
        super(0x10, 0x85, deviceTypeMac, gwMac);
    }


    public RGBYWLightControlStatus getStatus() {
        return status;
    }

    /**
     * Sends func 1 and waits on a latch keyed by the seq. The callbacks store each reply under its
     * seq with addResponse, and getResponse reads it back. When addLatchSeqUion returns null,
     * nothing is sent and {"result":false} is returned.
     */
    public String turnOnSyn() {
        int seq = netService.getSeq(seqH);
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        if (latchUion != null) {
            sendCmd(seq, (byte) 1, null);
            requireWait(latchUion);
            JSONObject json = getResponse(seq);
            deleteLatchSeqUion(latchUion);
            return json.toString();
        }
        JSONObject jsonError = new JSONObject();
        try {
            jsonError.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonError.toString();
    }

    /**
     * Same flow as turnOnSyn, but sends func 2 under the offSeqH group.
     */
    public String turnOffSyn() {
        int seq = netService.getSeq(offSeqH);
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        if (latchUion != null) {
            sendCmd(seq, (byte) 2, null);
            requireWait(latchUion);
            JSONObject json = getResponse(seq);
            deleteLatchSeqUion(latchUion);
            return json.toString();
        }
        JSONObject jsonError = new JSONObject();
        try {
            jsonError.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonError.toString();
    }

    /**
     * Sends without a payload and drops the seq, so the caller cannot match a reply.
     */
    public void toggle() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 0x10, null);
    }

    public void nightLight() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 5, null);
    }

    public int setFreeMode(boolean free) {
        if (freeSeqH == 0) {
            freeSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(freeSeqH);
        byte[] data = new byte[1];
        if (free) {
            data[0] = 0x01;
        } else {
            data[0] = 0x00;
        }
        sendCmd(seq, (byte) 4, data);
        return seq;
    }

    public void setTimer(int time) {
        int seq = netService.getSeq(seqH);
        byte[] data = new byte[1];
        // Only the low 8 bits are sent, so a time of 300 goes out as 44.
        data[0] = (byte) time;
        sendCmd(seq, (byte) 7, data);
    }

    /**
     * Returns the seq so callers can match the reply, which setCMD marks as func 3. ywRatio is
     * passed on unclamped; calcData clamps it.
     */
    public int setColor(int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        // Values under MIN turn the channel off: a brightness of 4 is sent as 0, while 5 stays 5.
        if (rgbBrightness < MIN) {
            rgbBrightness = 0;
        }
        if (ywBrightness < MIN) {
            ywBrightness = 0;
        }
        setColor(seq, red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        return seq;
    }

    /**
     * 从红，绿，蓝中，随机选一个设置最大值
     */
    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        int[] value = new int[3];
        Random random = new Random();
        // One channel, picked at random, is set to redfixfull. The other two get random values
        // below their own full scale, and the warm/white part is sent as 0.
        int index = random.nextInt(3);
        // nextInt(95) yields 0..94, so the RGB brightness falls in 5..99.
        int rgbBright = MIN + random.nextInt(100 - MIN);
        value[0] = random.nextInt(RGBYWLightControlStatus.redfixfull);
        value[1] = random.nextInt(RGBYWLightControlStatus.greenfixfull);
        value[2] = random.nextInt(RGBYWLightControlStatus.bluefixfull);
        value[index] = RGBYWLightControlStatus.redfixfull;
        setColor(seq, value[0], value[1], value[2], rgbBright, 0, 0);
        return seq;
    }

    /**
     * Step 1 sends func 0xff. Step 2 is called from callbackSuccess once status holds the reply;
     * it lowers both brightness values with darkerCalc and resends the current colours. Both steps
     * return darkerSeqTemp, the step-1 seq.
     */
    public int darker(int step) {
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        int rgbBrightness;
        int ywBrightness;
        if (step == 1) {
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, (byte) 0xff, null);
        } else {
            // darkerCalc with MIN gives two lit levels: 80 becomes 50, 50 becomes 5, and 3 stays
            // 3.
            rgbBrightness = darkerCalc(status.getRGBBrightness(), MIN);
            ywBrightness = darkerCalc(status.getYWBrightness(), MIN);
            int seq = netService.getSeq(darkerSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), rgbBrightness, status.getYWRatio(), ywBrightness);
        }
        return darkerSeqTemp;
    }

    /**
     * 调亮rgbw, 需要查询状态 在查询的回调中处理亮度
     *
     * @param step 1，发出的查询，但是不处理，2，收到查询回调，处理亮度
     */
    public int brighter(int step) {
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        int rgbBrightness;
        int ywBrightness;
        if (step == 1) {
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, (byte) 0xff, null);
        } else {
            // With everything off, the light restarts at MIN. The ratio is written to status first
            // because setColor below reads status.getYWRatio().
            if (status.getRGBBrightness() == 0 && status.getYWBrightness() == 0) {
                status.setYWRatio(NATURAL);
                status.setYWBrightness(MIN);
                rgbBrightness = MIN;
                ywBrightness = MIN;
            } else {
                // brighterCalc: 5 becomes 50, 45 becomes MAX, and an off channel at 0 stays 0.
                rgbBrightness = brighterCalc(status.getRGBBrightness(), MAX);
                ywBrightness = brighterCalc(status.getYWBrightness(), MAX);
            }
            int seq = netService.getSeq(brighterSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), rgbBrightness, status.getYWRatio(), ywBrightness);
        }
        return brighterSeqTemp;
    }

    /**
     * 调最亮rgbw, 需要查询状态 在查询的回调中处理亮度
     *
     * @param step 1，发出的查询，但是不处理，2，收到查询回调，处理亮度
     */
    public int brightest(int step) {
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        int rgbBrightness;
        int ywBrightness;
        if (step == 1) {
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, (byte) 0xff, null);
        } else {
            int seq = netService.getSeq(brightestSeqH);
            rgbBrightness = status.getRGBBrightness();
            ywBrightness = status.getYWBrightness();
            // With both parts off, only warm/white lights, at MAX brightness with the NATURAL
            // ratio. Otherwise each lit part jumps to MAX and an off part stays 0.
            if (rgbBrightness == 0 && ywBrightness == 0) {
                status.setYWRatio(NATURAL);
                status.setYWBrightness(MAX);
                ywBrightness = MAX;
            } else {
                if (rgbBrightness > 0) {
                    rgbBrightness = MAX;
                }
                if (ywBrightness > 0) {
                    ywBrightness = MAX;
                }
            }
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), rgbBrightness, status.getYWRatio(), ywBrightness);
        }
        return brightestSeqTemp;
    }

    /**
     * 调最暗rgbw, 需要查询状态 在查询的回调中处理亮度
     *
     * @param step 1，发出的查询，但是不处理，2，收到查询回调，处理亮度
     */
    public int darkest(int step) {
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        int rgbBrightness;
        int ywBrightness;
        if (step == 1) {
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, (byte) 0xff, null);
        } else {
            int seq = netService.getSeq(darkestSeqH);
            rgbBrightness = status.getRGBBrightness();
            ywBrightness = status.getYWBrightness();
            // With both parts off, warm/white is sent at MIN with the NATURAL ratio. The NATURAL
            // value written to status YW brightness is overwritten by setStatusColor inside
            // setColor.
            if (rgbBrightness == 0 && ywBrightness == 0) {
                status.setYWRatio(NATURAL);
                status.setYWBrightness(NATURAL);
                ywBrightness = MIN;
            } else {
                if (rgbBrightness > 0) {
                    rgbBrightness = MIN;
                }
                if (ywBrightness > 0) {
                    ywBrightness = MIN;
                }
            }
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), rgbBrightness, status.getYWRatio(), ywBrightness);
        }
        return darkestSeqTemp;
    }

    /**
     * Step 2 ignores the current colour: RGB is switched off and both ratio and warm/white
     * brightness are set to NATURAL.
     */
    public int natural(int step) {
        if (naturalSeqH == 0) {
            naturalSeqH = netService.getSeqH();
        }
        if (step == 1) {
            naturalSeqTemp = netService.getSeq(naturalSeqH);
            sendCmd(naturalSeqTemp, (byte) 0xff, null);
        } else {
            int seq = netService.getSeq(naturalSeqH);
            setColor(seq, 0, 0, 0, 0, NATURAL, NATURAL);
        }
        return naturalSeqTemp;
    }

    /**
     * status is updated before the send, so a later step 2, saveStatus or getStatus sees the sent
     * values even before a reply arrives to replace them.
     */
    private void setColor(final int seq, int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {
        setStatusColor(red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        byte[] data = calcData(red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        sendCmd(seq, (byte) 3, data);
    }

    /**
     * 接收到请求的回执
     */
    @Override
    public void callbackSuccess(RGBYWLightControlStatus obj) {
        // status is replaced first because every step-2 handler reads it. A reply whose seq
        // matches a pending step-1 or blink seq only triggers its follow-up and returns, so it is
        // neither stored by addResponse nor passed to callbackInterface.
        this.status = obj;
        GLog.v("LZP", "callbackSuccess   obj.getSeq():" + obj.getSeq());
        if (obj.getSeq() == darkerSeqTemp) {
            darker(2);
            return;
        }
        if (obj.getSeq() == brighterSeqTemp) {
            brighter(2);
            return;
        }
        if (obj.getSeq() == brightestSeqTemp) {
            brightest(2);
            return;
        }
        if (obj.getSeq() == darkestSeqTemp) {
            darkest(2);
            return;
        }
        if (obj.getSeq() == blinkSeqTemp) {
            blink(blinkTimes, blinkInterval);
            return;
        }
        if (obj.getSeq() == naturalSeqTemp) {
            natural(2);
            return;
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
        }
        super.callbackSuccess(obj);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    @Override
    public void callbackFail(RGBYWLightControlStatus obj) {
        // When obj is not null, a failure is stored with false under its seq, which is what
        // turnOnSyn and turnOffSyn read back.
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
        }
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        // Bits 8–15 of the seq name the sequence group; for example, seq 0x0312 gives tag 3.
        int tag = (status.getSeq() >> 8) & 255;
        GLog.v("LZP", "setCMD ---tag:" + tag);
        //查询状态也要区分，是不是我的单身狗
        if (tag == freeSeqH) {
            status.setFunc(4);
        } else if (tag == colorSeqH) {
            status.setFunc(3);
        } else if (tag == darkerSeqH) {
            // For two-step operations, the seq is also reset to the step-1 value, so the reply
            // equals the *SeqTemp that callbackSuccess compares against.
            status.setFunc(64515);
            status.setSeq(darkerSeqTemp);
        } else if (tag == brighterSeqH) {
            status.setFunc(64771);
            status.setSeq(brighterSeqTemp);
        } else if (tag == brightestSeqH) {
            status.setFunc(65283);
            status.setSeq(brightestSeqTemp);
        } else if (tag == darkestSeqH) {
            status.setFunc(65027);
            status.setSeq(darkestSeqTemp);
        } else if (tag == naturalSeqH) {
            status.setFunc(50435);
            status.setSeq(naturalSeqTemp);
        }
    }

    @Override
    public int executeCMD(int func, String data) {
        // Returns the seq of the command sent, or 0 if none; for two-step operations this is the
        // step-1 seq. Codes not listed here go to the superclass.
        int seq = 0;
        if (func == 64003) {
            seq = pink();
        } else if (func == 61443) {
            seq = purple();
        } else if (func == 49155) {
            seq = yellow();
        } else if (func == 49411) {
            seq = white();
        } else if (func == 49667) {
            seq = blue();
        } else if (func == 49923) {
            seq = green();
        } else if (func == 50179) {
            seq = red();
        } else if (func == 64515) {
            //调暗RGBW  64515
            seq = darker(1);
        } else if (func == 64771) {
            //调亮RGBW  64771
            seq = brighter(1);
        } else if (func == 65027) {
            seq = darkest(1);
        } else if (func == 65283) {
            seq = brightest(1);
        } else if (func == 4) {
            //设置自由模式
            seq = setFreeMode(true);
        } else if (func == 64259) {
            //场景选择-----随机色 		CMD_SMART_RAND_COLOR = 0XFB03,
            seq = randomColor();
        } else if (func == 50435) {
            seq = natural(1);
        } else if (func == 3) {
            //设置颜色
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            seq = netService.getSeq(colorSeqH);
            // The data string is parsed by boxAddrStringToByteArray and sent unchanged as the
            // colour payload, without calcData or a status update.
            sendCmd(seq, (byte) func, ConvertUtils.boxAddrStringToByteArray(data));
        } else {
            seq = super.executeCMD(func, data);
        }
        return seq;
    }

    private void sendCmd(final int seq, final byte func, final byte[] data) {
        // Every command in this class goes through here; only the func, seq and payload vary.
        sendCMD(false, func, seq, data, null);
    }

    public int blink(int times, int interval) {
        // If status is still null, only a query is sent, and callbackSuccess calls blink again
        // with these stored values. If the light is off, nothing happens. Returns 0 in every case.
        this.blinkTimes = times;
        this.blinkInterval = interval;
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else {
            if (status.isOn()) {
                if (blinkThread == null || !blinkThread.isAlive()) {
                    blinkThread = new Thread() {
                        @Override
                        public void run() {
                            // The colour is saved before the loop because each randomColor call
                            // rewrites status through setStatusColor.
                            saveStatus();
                            while (blinkTimes > 0) {
                                blinkTimes--;
                                randomColor();
                                try {
                                    sleep(blinkInterval);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Restores through the public setColor, so a saved brightness below
                            // MIN is sent as 0.
                            setColor(preStatus.getRed(), preStatus.getGreen(), preStatus.getBlue(), preStatus.getRGBBrightness(), preStatus.getYWRatio(), preStatus.getYWBrightness());
                        }
                    };
                    blinkThread.start();
                }
            }
        }
        return 0;
    }

    public int alarm(int times, int interval) {
        // 34-byte payload, zero except for the fixed bytes and two big-endian 16-bit counters at
        // the end.
        byte[] data = new byte[0x22];
        int seq = netService.getSeq(seqH);
        data[8] = 0x02;
        data[0x11] = 0x05;
        data[0x18] = 0x02;
        data[0x1b] = 0x02;
        data[0x1d] = 0x10;
        data[0x1e] = (byte) (times >> 8);
        data[0x1f] = (byte) times;
        // interval is divided by 40 before packing: 1000 becomes 25, sent as 0x00 0x19. Values
        // above 65535 lose their high bits, as do times above 65535.
        interval /= 40;
        data[0x20] = (byte) (interval >> 8);
        data[0x21] = (byte) interval;
        sendCmd(seq, (byte) 64, data);
        return seq;
    }

    /**
     * Each preset goes through the public setColor, so it updates status and returns a seq from
     * colorSeqH.
     */
    private int pink() {
        return setColor(255, 72, 253, 80, 0, 0);
    }

    private int purple() {
        return setColor(139, 0, 255, 80, 0, 0);
    }

    private int yellow() {
        // A ratio of 100 gives white 0, so the whole warm/white share goes to yellow; white() uses
        // ratio 0 for the opposite split.
        return setColor(0, 0, 0, 0, 100, 80);
    }

    private int white() {
        return setColor(0, 0, 0, 0, 0, 80);
    }

    private int blue() {
        return setColor(0, 1, 255, 80, 0, 0);
    }

    private int green() {
        return setColor(0, 255, 0, 80, 0, 0);
    }

    private int red() {
        return setColor(255, 0, 0, 80, 0, 0);
    }

    private void saveStatus() {
        // A separate object is needed because status is modified in place while flashing. White
        // and yellow are copied, but the restore uses only the ratio and brightness.
        preStatus = new RGBYWLightControlStatus(null);
        preStatus.setRed(status.getRed());
        preStatus.setGreen(status.getGreen());
        preStatus.setBlue(status.getBlue());
        preStatus.setRGBBrightness(status.getRGBBrightness());
        preStatus.setWhite(status.getWhite());
        preStatus.setYellow(status.getYellow());
        preStatus.setYWRatio(status.getYWRatio());
        preStatus.setYWBrightness(status.getYWBrightness());
    }

    private void setStatusColor(int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {
        // Skipped while no status has arrived. The white share uses integer division, and yellow
        // takes the remainder: ratio 30 gives white 70% of whitefixfull.
        if (status != null) {
            status.setRed(red);
            status.setGreen(green);
            status.setBlue(blue);
            status.setRGBBrightness(rgbBrightness);
            int white = (100 - ywRatio) * RGBYWLightControlStatus.whitefixfull / 100;
            int yellow = RGBYWLightControlStatus.whitefixfull - white;
            status.setWhite(white);
            status.setYellow(yellow);
            status.setYWRatio(ywRatio);
            status.setYWBrightness(ywBrightness);
        }
    }

    /**
     * 变暗
     *
     * @param bright   亮度, 这个值只是用来区别是0还是有值，实际处理的是可调节的亮度，即illumination
     */
    public static int darkerCalc(int bright, int min) {
        // Only values at or above min change. Subtracting 10 from anything above 60 lands on
        // NATURAL; anything else lands on min. So 80 becomes 50, 55 becomes 5, and 3 stays 3.
        if (bright >= min) {
            bright -= 10;
            if (bright > NATURAL) {
                bright = NATURAL;
            } else {
                bright = min;
            }
        }
        return bright;
    }

    /**
     * 调亮rgbw
     *
     * @param bright 亮度, 这个值只是用来区别是0还是有值，实际处理的是可调节的亮度，即illumination
     * @param max 最大值
     */
    public static int brighterCalc(int bright, int max) {
        // Only lit values change. Adding 10 that reaches NATURAL or more gives max; anything less
        // gives NATURAL. So 5 becomes 50, 45 becomes max, and 0 stays 0.
        if (bright > 0) {
            bright += 10;
            if (bright >= NATURAL) {
                bright = max;
            } else {
                bright = NATURAL;
            }
        }
        return bright;
    }

    public static byte[] calcData(int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {
        // Brightness is clamped to 0..100 and becomes a fraction of each channel's full scale.
        if (rgbBrightness <= 0) {
            rgbBrightness = 0;
        } else if (rgbBrightness >= 100) {
            rgbBrightness = 100;
        }
        float rgbPerc = (float) rgbBrightness / 100;

        int preRed = red;
        int preGreen = green;
        int preBlue = blue;
        int preRgbMax = preRed > preGreen ? preRed : preGreen;
        preRgbMax = preRgbMax > preBlue ? preRgbMax : preBlue;

        // Channels are scaled relative to the strongest one. When all three are 0, the float
        // division gives NaN, and Math.round(NaN) is 0, so the channels come out 0 without an
        // exception.
        float redperc = (float) preRed / (float) preRgbMax;
        float greenperc = (float) preGreen / (float) preRgbMax;
        float blueperc = (float) preBlue / (float) preRgbMax;

        // Example: red 255, green 128, blue 0 at brightness 50 give red round(0.5 × redfixfull),
        // green round(0.5 × greenfixfull) × 128/255, and blue 0.
        int rednum = Math.round(rgbPerc * RGBYWLightControlStatus.redfixfull);
        rednum = Math.round(rednum * redperc);
        if (rednum < 0) {
            rednum = 0;
        }
        if (rednum > RGBYWLightControlStatus.redfixfull) {
            rednum = RGBYWLightControlStatus.redfixfull;
        }

        int greennum = Math.round(rgbPerc * RGBYWLightControlStatus.greenfixfull);
        greennum = Math.round(greennum * greenperc);
        if (greennum < 0) {
            greennum = 0;
        }
        if (greennum > RGBYWLightControlStatus.greenfixfull) {
            greennum = RGBYWLightControlStatus.greenfixfull;
        }

        int bluenum = Math.round(rgbPerc * RGBYWLightControlStatus.bluefixfull);
        bluenum = Math.round(bluenum * blueperc);
        if (bluenum < 0) {
            bluenum = 0;
        }
        if (bluenum > RGBYWLightControlStatus.bluefixfull) {
            bluenum = RGBYWLightControlStatus.bluefixfull;
        }

        if (ywRatio <= 0) {
            ywRatio = 0;
        } else if (ywRatio >= 100) {
            ywRatio = 100;
        }
        // The ratio splits whitefixfull between white and yellow, as setStatusColor does. Both
        // shares are then scaled by ywBrightness/100; ratio 0 at brightness 80 gives white
        // round(0.8 × whitefixfull) and yellow 0.
        int preWhite = (100 - ywRatio) * RGBYWLightControlStatus.whitefixfull / 100;
        int preYellow = RGBYWLightControlStatus.whitefixfull - preWhite;

        if (ywBrightness <= 0) {
            ywBrightness = 0;
        } else if (ywBrightness >= 100) {
            ywBrightness = 100;
        }
        float ywPerc = (float) ywBrightness / 100;

        int whitenum = Math.round(preWhite * ywPerc);
        if (whitenum < 0) {
            whitenum = 0;
        }
        if (whitenum > RGBYWLightControlStatus.whitefixfull) {
            whitenum = RGBYWLightControlStatus.whitefixfull;
        }

        int yellownum = Math.round(preYellow * ywPerc);
        if (yellownum < 0) {
            yellownum = 0;
        }
        if (yellownum > RGBYWLightControlStatus.yellowfixfull) {
            yellownum = RGBYWLightControlStatus.yellowfixfull;
        }
        GLog.i("xgw", "rednum:" + rednum + ",greennum:" + greennum + ",bluenum:" + bluenum + ",whitenum:" + whitenum + ",yellownum:" + yellownum);
        // Byte order is red, green, blue, white, yellow; the cast keeps values up to 255 as their
        // low 8 bits.
        return new byte[]{(byte) rednum, (byte) greennum, (byte) bluenum, (byte) whitenum, (byte) yellownum};
    }

    public static int[] calcColor(byte[] data) {
        int[] color = new int[5];
        // Returns five zeros for null data or data that is not exactly five bytes long.
        if (data == null || data.length != 5) {
            return color;
        }
        //rgb
        int red = Integer.valueOf(data[0]) & 0xff;
        int green = Integer.valueOf(data[1]) & 0xff;
        int blue = Integer.valueOf(data[2]) & 0xff;

        // RGB is stretched so the largest channel is 255: 100, 50, 0 becomes 255, 127, 0. All-zero
        // input stays zero.
        int rgbMaxNum = red > green ? red : green;
        rgbMaxNum = rgbMaxNum > blue ? rgbMaxNum : blue;
        if (rgbMaxNum > 0) {
            red = (int) (255.0 * red / rgbMaxNum);
            green = (int) (255.0 * green / rgbMaxNum);
            blue = (int) (255.0 * blue / rgbMaxNum);
        }
        red = red > 255 ? 255 : red;
        green = green > 255 ? 255 : green;
        blue = blue > 255 ? 255 : blue;
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        GLog.d("xgw", "data---------red:" + red + ",green:" + green + ",blue:" + blue);

        //ww
        int white = Integer.valueOf(data[3]) & 0xff;
        int yellow = Integer.valueOf(data[4]) & 0xff;
        // White's share of white plus yellow is rescaled to 0..255. For 60 and 60, brightperc is
        // about 0.47, so white is 127 and yellow 128. When both are 0, white is 255. ywBrightness
        // only chooses the branch and is not returned.
        float brightperc = (float)(white + yellow) / 255;
        int ywBrightness = Math.round(brightperc * 100);
        ywBrightness = ywBrightness < 0 ? 0 : ywBrightness;
        ywBrightness = ywBrightness > 100 ? 100 : ywBrightness;
        if (ywBrightness > 0) {
            white = (int) (white / brightperc);
            white = white > 255 ? 255 : white;
        } else {
            white = 255;
        }
        yellow = 255 - white;
        // The output places yellow before white, the reverse of the input byte order.
        color[3] = yellow;
        color[4] = white;
        GLog.d("xgw", "data----------white:" + white + ",yellow:" + yellow);
        return color;
    }

}
