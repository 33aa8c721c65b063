/*
 * Decodes a reply from a light with red, green, blue, yellow and white channels into on/off, mode,
 * timer, colour and brightness values. The constructor parses only when the reply's func is not 0.
 * parseData reads bytes 0-2 itself, then hands the same array to resultRGB for bytes 3-5 and to
 * resultYW for bytes 6-7. At least 8 data bytes are therefore needed; a shorter array throws
 * inside the constructor's try and is only logged.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class RGBYWLightControlStatus extends Status {

    private static final long serialVersionUID = 3706665843158557214L;
    /**
     * redfixfull and whitefixfull are read by the brightness and ratio maths, so changing either
     * alters the results of every later parse in every instance.
     */
    public static int yellowfixfull = 255;
    public static int whitefixfull = 255;
    public static int redfixfull = 255;
    public static int greenfixfull = 255;
    public static int bluefixfull = 255;


    //灯的开关
    private boolean ison;

    //灯的模式
    private boolean freedommode;

    //红色和最大值的比值
    private int red = 0;

    //绿色和最大值的比值
    private int green = 0;

    //蓝色和最大值的比值
    private int blue = 0;

    //红绿蓝的亮度(0-100)
    private int rgbBrightness = 0;

    //黄色和最大值的比值
    private int yellow = 0;

    //白色和最大值的比值
    private int white = 0;

    //黄色和白色的色温比例
    private int ywRatio = 0;

    //黄色和白色的亮度
    private int ywBrightness = 0;

    //红绿蓝中最大的值
    private int rgbMaxNum = 0;

    //黄色和白色中最大的值
    private int ywMaxNum = 0;

    //定时关闭的时间
    private int timer = 0;

    public RGBYWLightControlStatus(Packet pkt) {
        super(pkt);
        if (pkt == null) {
            return;
        }
        try {
            // With func 0 nothing is parsed, so every field keeps its initial value, including
            // ison false.
            if (pkt.getFunc() == 0) {
                GLog.d("CallbackManager", "rgbywLightCallBack回调失败函数 seq:" + seq);
            } else {
                GLog.d("CallbackManager", "rgbywLightCallBack回调成功函数 seq:" + seq);
                parseData(pkt.getData(), true);
                setSignal(pkt.getSignal());
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "rgbywLightCallBack解析数据错误 seq:" + seq);
        }
    }

    public void setIson(boolean ison) {
        this.ison = ison;
    }

    public void setFreeMode(boolean freeMode) {
        this.freedommode = freeMode;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setRGBBrightness(int rgbBrightness) {
        this.rgbBrightness = rgbBrightness;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public void setYWRatio(int ywRatio) {
        this.ywRatio = ywRatio;
    }

    public void setYWBrightness(int ywBrightness) {
        this.ywBrightness = ywBrightness;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    //灯的开关
    public boolean isOn() {
        return ison;
    }

    //灯的模式
    public boolean isFreeMode() {
        return freedommode;
    }

    //红色和最大值的比值
    public int getRed() {
        return red;
    }

    //绿色和最大值的比值
    public int getGreen() {
        return green;
    }

    //蓝色和最大值的比值
    public int getBlue() {
        return blue;
    }

    //红绿蓝的亮度(0-100)
    public int getRGBBrightness() {
        return rgbBrightness;
    }

    //白色和最大值的比值
    public int getWhite() {
        return white;
    }

    //黄色和最大值的比值
    public int getYellow() {
        return yellow;
    }

    //黄色和白色的色温比例(0-100)
    public int getYWRatio() {
        return ywRatio;
    }

    //黄色和白色的亮度(0-100)
    public int getYWBrightness() {
        return ywBrightness;
    }

    //定时关闭的时间
    public int getTimer() {
        return timer;
    }

    /**
     * The constructor always calls this with isSuccess true. False would reset on, mode and every
     * colour value to 0 and set status 0 instead of reading the array.
     */
    private void parseData(byte[] status, boolean isSuccess) {
        if (!isSuccess) {
            ison = false;
            this.status = 0;
            freedommode = false;
            rgbMaxNum = 0;
            blue = 0;
            green = 0;
            red = 0;
            ywMaxNum = 0;
            yellow = 0;
            white = 0;
        } else {
            GLog.d("xgw", "data---------status[0]:" + (status[0] & 0xff));
            // The byte is compared signed: 0, 1 and raw values 0x80-0xFF count as on (status 1),
            // while 2 to 127 count as off (status 2).
            if (status[0] > 1) {
                ison = false;
                this.status = 2;
            } else {
                ison = true;
                this.status = 1;
            }

            GLog.d("xgw", "data---------ison:" + ison);
            if (status[1] == 0) {
                freedommode = false;
            } else {
                freedommode = true;
            }
            // Masked to 0-255, so a raw byte 0xC8 reads as 200 rather than -56.
            timer = (status[2] & 0xff);
            GLog.d("xgw", "data---------timer:" + timer);
            resultRGB(status);
            resultYW(status);
        }
    }

    //获取红,绿,蓝三个值及其中的最大值,并求出亮度值(0-100)
    private void resultRGB(byte[] data) {
        red = Integer.valueOf(data[3]) & 0xff;
        green = Integer.valueOf(data[4]) & 0xff;
        blue = Integer.valueOf(data[5]) & 0xff;
        GLog.d("xgw", "data---------red:" + red + ",green:" + green + ",blue:" + blue);

        // Example: red 51, green 102, blue 0 gives max 102 and brightness round(102/255*100) = 40.
        // Stretching then yields red (int)(255*51/102) = 127, green 255 and blue 0.
        int temp = red > green ? red : green;
        rgbMaxNum = temp > blue ? temp : blue;

        float perc = (float) rgbMaxNum / redfixfull;
        rgbBrightness = Math.round(perc * 100);
        //注意,rgb的这里只是进行了数值拉伸,红绿蓝之间的比例是没有改变的
        if (rgbMaxNum > 0) {
            red = (int) (255.0 * red / rgbMaxNum);
            green = (int) (255.0 * green / rgbMaxNum);
            blue = (int) (255.0 * blue / rgbMaxNum);
        }

        red = red > 255 ? 255 : red;
        green = green > 255 ? 255 : green;
        blue = blue > 255 ? 255 : blue;
        GLog.d("xgw", "red:" + red + ",green:" + green + ",blue:" + blue + ",rgbBrightness:" + rgbBrightness);
    }

    //白色和黄色之和占255的百分比即为亮度,按该百分比还原白色值,黄色取255的剩余部分,再由黄色求出色温比例
    private void resultYW(byte[] data) {
        white = Integer.valueOf(data[6]) & 0xff;
        yellow = Integer.valueOf(data[7]) & 0xff;
        GLog.d("xgw", "data----------white:" + white + ",yellow:" + yellow);
        // Example: white 60, yellow 40 gives perc 100/255 and brightness 39. White becomes
        // (int)(60/0.392) = 153, yellow 255-153 = 102, and ywRatio 40. With white 200 and yellow
        // 200 the brightness rounds to 157 and is clamped to 100.
        float perc = (float) (white + yellow) / whitefixfull;
        ywBrightness = Math.round(perc * 100);

        ywBrightness = ywBrightness < 0 ? 0 : ywBrightness;
        ywBrightness = ywBrightness > 100 ? 100 : ywBrightness;
        // The test uses the rounded brightness, so a sum of 1 (brightness 0) takes the else branch
        // and reports white 255, yellow 0 and ratio 0.
        if (ywBrightness > 0) {
            white = (int) (white / perc);
            white = white > 255 ? 255 : white;
        } else {
            white = whitefixfull;
        }

        // Yellow is recomputed as the remainder, so white plus yellow equals whitefixfull from
        // here on.
        yellow = whitefixfull - white;

        ywMaxNum = white > yellow ? white : yellow;

        // ywRatio is yellow's share of full scale: yellow 102 gives round(40.0) = 40.
        float per = (float) yellow / whitefixfull;
        ywRatio = Math.round(per * 100);

        GLog.d("xgw", "white:" + white + ",yellow:" + yellow + ",ywBrightness:" + ywBrightness
                + ",ywRatio:" + ywRatio);

    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

}
