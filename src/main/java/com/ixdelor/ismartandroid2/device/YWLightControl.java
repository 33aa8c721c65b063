/*
 * Drives a white/yellow light through the shared SmartDevice command path: each action takes a
 * sequence number from netService and hands a command byte plus an optional payload to sendCMD.
 * Colour changes first update the cached status, then send a five-byte payload whose last two
 * bytes hold white and yellow levels. The relative actions (darker, brighter, brightest, darkest,
 * natural) run in two phases. With which == 1 they send command byte -1 under a remembered
 * sequence; when callbackSuccess sees that sequence come back, it calls the same method with 2 to
 * compute the new colour from the fresh status. setCMD maps a reply's high byte back to a function
 * code.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.YWLightControlStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class YWLightControl extends SmartDevice<YWLightControlStatus> {

    private static final String TAG = YWLightControl.class.getSimpleName();
    private static final int MIN = 5;
    private static final int MAX = 100;
    private static final int NATURAL = 50;
    /**
     * Sequence high bytes, one per action family; 0 means not yet reserved, and each is fetched
     * from netService.getSeqH() on first use so setCMD can tell replies apart by bits 8–15 of
     * their sequence.
     */
    private int colorSeqH, freeSeqH, darkerSeqH, brighterSeqH, darkestSeqH, brightestSeqH, naturalSeqH;
    /**
     * Sequence of the last phase-one send for each two-phase action; callbackSuccess compares
     * incoming sequences against these to pick the phase two to run, and setCMD rewrites matching
     * replies to them.
     */
    private int darkerSeqTemp, brighterSeqTemp, brightestSeqTemp, darkestSeqTemp, naturalSeqTemp, blinkSeqTemp;
    /**
     * Copy of white, yellow, ratio and brightness taken by saveStatus before blinking; the blink
     * thread restores ratio and brightness from it when it finishes.
     */
    private YWLightControlStatus preStatus;
    private Thread blinkThread;
    /**
     * Kept in fields so the second blink call from callbackSuccess reuses them; the running thread
     * also reads blinkTimes live, so a later blink call changes its remaining count.
     */
    private int blinkTimes, blinkInterval;

    public YWLightControl(String mac, String gwmac) {

        super(16, 130, mac, gwmac);

    }

    @Override
    public YWLightControlStatus getStatus() {
        return status;
    }

    /**
     * Registers the latch before sending command byte 1 so the reply cannot arrive unregistered,
     * blocks in requireWait, then reads and removes the stored response. If no latch is obtained
     * nothing is sent and {"result":false} is returned.
     */
    public String turnOnSyn() {
        int seq = netService.getSeq(seqH);
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        if (latchUion != null) {
            sendCmd(seq, (byte) 1, null);
            requireWait(latchUion);
            JSONObject res = getResponse(seq);
            deleteLatchSeqUion(latchUion);
            return res.toString();
        } else {
            JSONObject jsonObject_error = new JSONObject();
            try {
                jsonObject_error.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject_error.toString();
        }
    }

    /**
     * Same blocking pattern as turnOnSyn, but with command byte 2 under offSeqH.
     */
    public String turnOffSyn() {
        int seq = netService.getSeq(offSeqH);
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        if (latchUion != null) {
            sendCmd(seq, (byte) 2, null);
            requireWait(latchUion);
            JSONObject res = getResponse(seq);
            deleteLatchSeqUion(latchUion);
            return res.toString();
        } else {
            JSONObject jsonObject_error = new JSONObject();
            try {
                jsonObject_error.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject_error.toString();
        }
    }

    /**
     * 互控
     */
    public void toggle() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 16, null);
    }

    /**
     * 定时
     */
    public void setTimer(int timer) {
        // Only the low 8 bits of timer are sent, e.g. 300 becomes 44.
        int seq = netService.getSeq(seqH);
        byte[] data = new byte[1];
        data[0] = (byte) timer;
        sendCmd(seq, (byte) 7, data);
    }

    /**
     * 夜灯
     */
    public void nightLight() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 5, null);
    }

    /**
     * Brightness below MIN is forced to 0, so 4 switches the light dark while 5 is kept; the
     * returned sequence is the one later callbacks carry.
     */
    public int setColor(int ywRatio, int ywBrightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        GLog.i(TAG, "set color,ywRatio:" + ywRatio + " ywBrightness:" + ywBrightness + " seq:" + seq);
        if (ywBrightness < MIN) {
            ywBrightness = 0;
        }
        setColor(seq, 0, 0, 0, 0, ywRatio, ywBrightness);
        return seq;
    }

    /**
     * Overload that reserves its own colour sequence; the blink thread uses it to restore the
     * saved colour.
     */
    private int setColor(int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        setColor(seq, red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        return seq;
    }

    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        int whitenum[] = new int[1];
        Random rand = new Random();

        // Brightness is uniform over 15..100, since nextInt(86) yields 0..85.
        int ywBright = 15 + rand.nextInt(86);
        whitenum[0] = rand.nextInt(YWLightControlStatus.whitefixfull);
        // ratio as a percentage of the full white value
        int ywRatio = whitenum[0] * 100 / YWLightControlStatus.whitefixfull;
        setColor(seq, 0, 0, 0, 0, ywRatio, ywBright);
        return seq;
    }

    /**
     * Phase one sends command byte -1 and remembers its sequence; phase two, called from
     * callbackSuccess, sends a dimmer colour computed from the current brightness with MIN as
     * floor. Both phases return the phase-one sequence.
     */
    public int darker(int which) {
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        if (which == 1) {
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, (byte) -1, null);
        } else {
            int ywBrightness = RGBYWLightControl.darkerCalc(status.getYWBrightness(), MIN);
            int seq = netService.getSeq(darkerSeqH);
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), ywBrightness);
        }
        return darkerSeqTemp;
    }

    public int brighter(int which) {
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        if (which == 1) {
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, (byte) -1, null);
        } else {
            int ywBrightness = MIN;
            // A light at brightness 0 is not scaled up from zero; it restarts at MIN with the
            // NATURAL ratio, and the cached status is changed first so the ratio read below is
            // NATURAL.
            if (status.getYWBrightness() == 0) {
                status.setYWRatio(NATURAL);
                status.setYWBrightness(MIN);
            } else {
                ywBrightness = RGBYWLightControl.brighterCalc(status.getYWBrightness(), MAX);
            }
            int seq = netService.getSeq(brighterSeqH);
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), ywBrightness);
        }
        return brighterSeqTemp;
    }

    /**
     * Phase two keeps the current ratio and sends MAX brightness.
     */
    public int brightest(int which) {
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        if (which == 1) {
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, (byte) -1, null);
        } else {
            int seq = netService.getSeq(brightestSeqH);
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), MAX);
        }
        return brightestSeqTemp;
    }

    /**
     * Phase two keeps the current ratio and sends MIN brightness.
     */
    public int darkest(int which) {
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        if (which == 1) {
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, (byte) -1, null);
        } else {
            int seq = netService.getSeq(darkestSeqH);
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), MIN);
        }
        return darkestSeqTemp;
    }

    /**
     * Phase two sends ratio and brightness both at NATURAL, ignoring the current status.
     */
    public int natural(int which) {
        if (naturalSeqH == 0) {
            naturalSeqH = netService.getSeqH();
        }
        if (which == 1) {
            naturalSeqTemp = netService.getSeq(naturalSeqH);
            sendCmd(naturalSeqTemp, (byte) -1, null);
        } else {
            int seq = netService.getSeq(naturalSeqH);
            setColor(seq, 0, 0, 0, 0, NATURAL, NATURAL);
        }
        return naturalSeqTemp;
    }

    /**
     * Ratio 100 makes calcData's white share 0, so everything goes to yellow at 80 percent.
     */
    public int yellow() {
        return setColor(100, 80);
    }

    /**
     * Ratio 0 gives the whole value to white at 80 percent.
     */
    public int white() {
        return setColor(0, 80);
    }

    /**
     * The cached status is updated before sending, so it reflects the request before any reply
     * arrives.
     */
    private void setColor(int seq, int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {
        setStatusColor(red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        byte[] data = calcData(red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        sendCmd(seq, (byte) 3, data);
    }

    /**
     * Status is replaced first so any phase two reads the reply's values. Replies matching a
     * remembered phase-one sequence are consumed here: they are not stored and not passed to the
     * listener.
     */
    @Override
    public void callbackSuccess(YWLightControlStatus obj) {
        status = obj;
        if (obj.getSeq() == darkerSeqTemp) {
            darker(2);
        } else if (obj.getSeq() == brighterSeqTemp) {
            brighter(2);
        } else if (obj.getSeq() == brightestSeqTemp) {
            brightest(2);
        } else if (obj.getSeq() == darkestSeqTemp) {
            darkest(2);
        } else if (obj.getSeq() == blinkSeqTemp) {
            blink(blinkTimes, blinkInterval);
        } else if (obj.getSeq() == naturalSeqTemp) {
            natural(2);
        } else {
            if (obj != null) {
                addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
            }
            super.callbackSuccess(obj);
            if (callbackInterface != null) {
                callbackInterface.onSuccess(obj);
            }
        }
    }

    /**
     * The stored response, marked false, is what a waiting turnOnSyn or turnOffSyn reads back.
     */
    @Override
    public void callbackFail(YWLightControlStatus obj) {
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
        // Bits 8–15 pick the action family, e.g. sequence 0x1A05 gives 0x1A; the first matching
        // field wins.
        int seqh = ((status.getSeq()) >> 8) & 0xff;

        if (seqh == colorSeqH) {
            status.setFunc(3);
        } else if (seqh == darkerSeqH) {
            status.setFunc(64515);
            status.setSeq(darkerSeqTemp);
        } else if (seqh == brighterSeqH) {
            status.setFunc(64771);
            status.setSeq(brighterSeqTemp);
        } else if (seqh == brightestSeqH) {
            status.setFunc(65283);
            status.setSeq(brightestSeqTemp);
        } else if (seqh == darkestSeqH) {
            status.setFunc(65027);
            status.setSeq(darkestSeqTemp);
        } else if (seqh == naturalSeqH) {
            status.setFunc(50435);
            status.setSeq(naturalSeqTemp);
        }
    }

    @Override
    public int executeCMD(int func, String data) {
        int seq = 0;
        if (func == 49155) {
            seq = yellow();
        } else if (func == 49411) {
            seq = white();
        } else if (func == 64515) {
            seq = darker(1);
        } else if (func == 64771) {
            seq = brighter(1);
        } else if (func == 65027) {
            seq = darkest(1);
        } else if (func == 65283) {
            seq = brightest(1);
        } else if (func == 50435) {
            seq = natural(1);
        } else if (func == 3) {
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            seq = netService.getSeq(colorSeqH);
            sendCmd(seq, (byte) func, ConvertUtils.boxAddrStringToByteArray(data));
        } else {
            seq = super.executeCMD(func, data);
        }
        return seq;
    }

    /**
     * Every command from this class goes through sendCMD with false and a null last argument.
     */
    private void sendCmd(int seq, byte cmd, byte[] data) {
        sendCMD(false, cmd, seq, data, null);
    }

    /**
     * Without a status it requests one and remembers the sequence, so callbackSuccess calls blink
     * again with the stored times and interval. A thread is only started when the light is on and
     * no blink thread is alive. Always returns 0.
     */
    public int blink(int times, int interval) {
        blinkTimes = times;
        blinkInterval = interval;
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else {
            if (status.isOn()) {
                if (blinkThread == null || !blinkThread.isAlive()) {
                    blinkThread = new Thread() {
                        @Override
                        public void run() {
                            // Saved before the loop because each randomColor overwrites the cached
                            // status.
                            saveStatus();
                            while (blinkTimes > 0) {
                                blinkTimes--;
                                randomColor();
                                try {
                                    // Interval is in milliseconds; an interruption is printed and
                                    // the loop carries on.
                                    sleep(blinkInterval);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            setColor(0, 0, 0, 0, preStatus.getYWRatio(), preStatus.getYWBrightness());
                        }
                    };
                    blinkThread.start();
                }
            }
        }
        return 0;
    }

    /**
     * 闹钟
     */
    public int alarm(int timeOn, int timeOut) {
        byte[] sendBuffer = new byte[34];
        int status = netService.getSeq(seqH);
        sendBuffer[8] = 0x02;
        sendBuffer[17] = 0x05;
        sendBuffer[24] = 0x02;
        sendBuffer[27] = 0x02;
        sendBuffer[29] = 0x10;
        sendBuffer[30] = (byte) (timeOn >> 8);
        sendBuffer[31] = (byte) timeOn;
        timeOut = timeOut / 40;
        sendBuffer[32] = (byte) (timeOut >> 8);
        sendBuffer[33] = (byte) timeOut;
        sendCmd(status, (byte) 64, sendBuffer);
        return status;
    }

    /**
     * Builds a separate object, so later changes to status leave the saved copy untouched; needs
     * status to be non-null, which blink checks first.
     */
    private void saveStatus() {
        preStatus = new YWLightControlStatus(null);
        preStatus.setWhite(status.getWhite());
        preStatus.setYellow(status.getYellow());
        preStatus.setYWRatio(status.getYWRatio());
        preStatus.setYWBrightness(status.getYWBrightness());
    }

    /**
     * Applies the same white/yellow split as calcData, but without clamping or brightness scaling.
     * It does nothing before a first status has been received.
     */
    private void setStatusColor(int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {
        if (status != null) {
            int whitenum = (100 - ywRatio) * YWLightControlStatus.whitefixfull / 100;
            int yellownum = YWLightControlStatus.whitefixfull - whitenum;
            status.setWhite(whitenum);
            status.setYellow(yellownum);
            status.setYWRatio(ywRatio);
            status.setYWBrightness(ywBrightness);
        }
    }

    /**
     * Only bytes 3 and 4 carry data; the RGB arguments do not reach the payload. Example: ratio
     * 30, brightness 50 gives white = 70 percent of whitefixfull and yellow = the rest, each
     * halved and rounded. Yellow is capped at yellowfixfull, and the byte casts keep only the low
     * 8 bits.
     */
    private byte[] calcData(int red, int green, int blue, int rgbBrightness, int ywRatio, int ywBrightness) {

        if (ywRatio <= 0) {
            ywRatio = 0;
        } else if (ywRatio >= 100) {
            ywRatio = 100;
        }

        int preWhite = (100 - ywRatio) * YWLightControlStatus.whitefixfull / 100;
        int preYellow = YWLightControlStatus.whitefixfull - preWhite;

        if (ywBrightness <= 0) {
            ywBrightness = 0;
        } else if (ywBrightness >= 100) {
            ywBrightness = 100;
        }
        float ywPerc = ywBrightness / 100f;
        int whitenum = Math.round(preWhite * ywPerc);
        if (whitenum < 0)
            whitenum = 0;
        if (whitenum > YWLightControlStatus.whitefixfull)
            whitenum = YWLightControlStatus.whitefixfull;

        int yellownum = Math.round(preYellow * ywPerc);
        if (yellownum < 0)
            yellownum = 0;
        if (yellownum > YWLightControlStatus.yellowfixfull)
            yellownum = YWLightControlStatus.yellowfixfull;

        GLog.d("xgw", ",whitenum:" + whitenum + ",yellownum:" + yellownum);

        byte[] data = new byte[5];
        data[3] = (byte) whitenum;
        data[4] = (byte) yellownum;
        return data;
    }

}
