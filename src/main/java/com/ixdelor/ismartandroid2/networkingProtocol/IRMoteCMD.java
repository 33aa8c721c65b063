/*
 * Extends DeviceCMD with command bytes for learning and sending infrared, M315 and M433 remote
 * data, and for IR plugs. Several values overlap: SEND_IR_DATA_V2 equals SEND_M315_DATA (0x14) and
 * IRLEARNED_DATA_BACK_V2 equals M315LEARNED_DATA_BACK (0x12), so the context decides which one is
 * meant.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class IRMoteCMD extends DeviceCMD {
    //本地遥控器
    public static final byte IRLEARNING_MODE = 1;            //进入学习模式
    public static final byte IRLEARNED_DATA_BACK = 2;        //已学习数据回传
    public static final byte IRLEARNING_MODE_EXIT = 3;    //退出学习模式
    public static final byte SEND_IR_DATA = 4;                //发射红外数据

    public static final byte SEND_M315_DATA = 0x14;                //发射M315数据
    public static final byte M315LEARNED_DATA_BACK = (byte) 0x12;        //已学习数据回传

    public static final byte SEND_M433_DATA = 0x24;                //发射M433数据
    public static final byte M433LEARNED_DATA_BACK = 0x22;        //已学习数据回传

    public static final byte IRLEARNING_MODE_V2 = 0x11;        //进入学习模式
    public static final byte IRLEARNING_MODE_EXIT_V2 = 0x13;    //退出学习模式

    public static final byte SEND_IR_DATA_V2 = 0x14;                //发射红外数据
    public static final byte IRLEARNED_DATA_BACK_V2 = 0x12;        //已学习数据回传

    public static final byte[] _IRREMOTE_V2_LEARNING_DATA_METHOD_ONE = {0x03, 0x30, 0x10, 0x40, 0x03, 0x30, 0x52, 0x31};
    public static final byte[] _IRREMOTE_V2_LEARNING_DATA_METHOD_TWO = {0x03, 0x30, 0x20, 0x50, 0x03, 0x30, 0x62, 0x31};

    //插座
    public static final byte IRREMOTE_PLUG_DATA_BACK = 0x42;        //插座已学习数据回传
    public static final byte IRREMOTE_PLUG_SEND_V2 = 0x44;                //向插座发射红外数据


    /**
     * Names four int command codes; 301 lies outside byte range, so these are not the byte
     * constants above. Language 0 gives Chinese. Any other code falls back to DeviceCMD, so cmd 2
     * with language 1 returns " turn off " and codes unknown to both return an empty string.
     */
    @Override
    public String getCMDName(int language, int cmd) {
        String name = "";
        if (language == 0) {
            switch (cmd) {
                default:
                    break;
                case 99:
                    name = "打开";
                    break;
                case 100:
                    name = "关闭";
                    break;
                case 301:
                    name = "设置摇头";
                    break;
                case 0x65:
                    name = "静音";
                    break;
            }
        } else {
            switch (cmd) {
                default:
                    break;
                case 99:
                    name = " turn on ";
                    break;
                case 100:
                    name = " turn off ";
                    break;
                case 301:
                    name = "shake";
                    break;
                case 0x65:
                    name = "mute";
                    break;
            }
        }
        // 未识别的命令交给通用命令名处理
        return name.isEmpty() ? super.getCMDName(language, cmd) : name;
    }
}
