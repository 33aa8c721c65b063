/*
 * Holds the protocol command bytes shared by all devices and a factory that picks the command
 * subclass for a device from its product and sub-product IDs. Many constants share a value:
 * MATCH_DEVICE, POWER_CONTROL_ON, TURN_ON and UPDATE_ERASE_PAGE are all 0x01, so a byte's meaning
 * depends on which command group the message belongs to. getCMDName turns a command code into a
 * display label; subclasses override it and may fall back to this version.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class DeviceCMD {
    //主控制状态查询
    public static final byte GET_STATUS = (byte) 0xFF;
    /**
     * Values above 0x7F need the cast because byte is signed: GET_STATUS_BACK is stored as -2, so
     * an int read as 254 equals it only after both sides are reduced to the same low byte.
     */
    public static final byte GET_STATUS_BACK = (byte) 0xFE;
    public static final byte GET_STATUS_FAIL = (byte) 0x00;

    //配置
    public static final byte MATCH_DEVICE = 0x01;    //配置模式

    //电源控制
    public static final byte POWER_CONTROL_ON = 0x01;
    public static final byte POWER_CONTROL_OFF = 0x02;
    public static final byte POWER_CONTROL_TIMMING = 0x03;
    public static final byte POWER_CONTROL_QUERY_TIMMING = 0x04;
    public static final byte POWER_CONTROL_SET_SUPERVISE = 0x05;
    public static final byte POWER_CONTROL_QUERY_SUPERVISE = 0x06;
    public static final byte POWER_CONTROL_CLEARN = 0x07;
    public static final byte POWER_CONTROL_TAKE_BACK = 0x10;

    //普通继电器
    public static final byte TURN_ON = 0x01;
    public static final byte TURN_OFF = 0x02;
    public static final byte TOGGLE = 0x10;

    //获取继电器状态
    public static final byte GET_INDEX_STATUS = 0x08;                //获取指定路继电器状态
    public static final byte GET_INDEX_STATUS_BACK = 0x09;            //指定路继电器状态返回
    public static final byte GET_TRANSMIT_STATUS = (byte) 0xFD;        //透传模式继电器状态


    //系统固件更新
    public static final byte UPDATE_CMD = (byte) 0xF9;                //升级命令

    //系统固件更新应答
    public static final byte UPDATE_CMD_BACK = (byte) 0xF8;            //升级命令回复
    public static final byte UPDATE_CMD_FAIL_BACK = (byte) 0x0C;    //命令执行失败应答
    public static final byte UPDATE_CMD_CRC_ERROR_BACK = (byte) 0x0D;//校验传输错误
    public static final byte UPDATE_CMD_PARAMETER_ERROR_BACK = (byte) 0x0E;    //参数错误
    public static final byte UPDATE_CMD_SUCCESS_BACK = (byte) 0x0F;    //执行成功
    //升级命令定义
    public static final byte UPDATE_ERASE_PAGE = (byte) 0x01;        //擦除固件存储页
    public static final byte UPDATE_SEND_PAGE = (byte) 0x02;        //传送一页固件
    public static final byte UPDATE_CHECK_PAGE = (byte) 0x03;        //校验固件页
    public static final byte UPDATE_PAGE_READY = (byte) 0x04;        //准备更新一个存储页
    public static final byte UPDATE_PAGE_READ = (byte) 0x05;        //准备读取一页存储页
    public static final byte UPDATE_PAGE_FLAG = (byte) 0x06;        //查询指定存储页是否为空
    public static final byte UPDATE_GET_DEVICE_VERSION = (byte) 0x07;    //获取设备固件型号和版本
    public static final byte UPDATE_START = (byte) 0x08;            //通知设备开始升级


    public static final byte SYS_TIME = (byte) 0xFB;            //通讯设备时间校准
    public static final byte UPDATE_LOCK = (byte) 0x09;            //禁止系统进入特殊模式
    public static final byte UPDATE_UNLOCK = (byte) 0x0A;        //解除禁止系统进入特殊模式命令

    public static final byte ROBOT_STATUS = (byte) 0xF6;            //机器人状态查询
    public static final byte ROBOT_STATUS_BACK = (byte) 0xF7;      //机器人状态返回查询

    /**
     * Branches are tested top to bottom and the first true one wins. Some tests look only at the
     * low byte of productID, so 0x1142 gives CurtainCMD. 61984 is 0xF220, whose low byte is 0x20,
     * so its AirConCMD check must stay above the IRMoteCMD low-byte test. IDs that match no branch
     * get a plain DeviceCMD.
     */
    public static DeviceCMD getDeviceCMD(int productID, int subProductID) {
        if (productID == 16) {
            return new RGBLightCMD();
        } else if ((productID & 0xff) == 0x42) {
            return new CurtainCMD();
        } else if ((productID & 0xff) == 67) {
            return new WindowSlidingCMD();
        } else if (productID == 61984) {
            return new AirConCMD();
        } else if ((productID & 0xff) == 0x20) {
            return new IRMoteCMD();
        } else if (productID == 62001 || productID == 62257 || productID == 51 || productID == 62322) {
            return new SecurityCMD();
        } else if (productID == 28
                || productID == 29
                || productID == 31
                || productID == 30
                || productID == 27
                || productID == 24
                || productID == 26
                || productID == 25) {
            // Within the wall-switch IDs, subProductID 16 selects the smart variant; any other
            // value gets WallSwitchCMD.
            if (subProductID == 16) {
                return new SmartWallSwitchCMD();
            }
            return new WallSwitchCMD();

        } else if (productID == 0 && subProductID != DeviceType.DEVICE_GATEWAY_LOCKBELL_VER) {
            // Reached for productID 0 unless subProductID is DEVICE_GATEWAY_LOCKBELL_VER; that
            // case passes the branches in between, none of which test for 0, and lands on
            // LockBellGatewayCMD below.
            return new GatewayOutletCMD();
        } else if (productID == 112) {
            // Lock IDs dispatch on subProductID 0x10, 0x20 or 0x30; any other value gets the
            // generic LockCMD.
            if (subProductID == 0x10) {
                return new HotelLockCMD();
            } else if (subProductID == 0x20) {
                return new BlueLockCMD();
            } else if (subProductID == 0x30) {
                return new NBLockCMD();
            }
            return new LockCMD();
        } else if (productID == 67) {
            return new WindowSlidingCMD();
        } else if (productID == 70) {
            return new OpenDoorMachineCMD();
        } else if (productID == 63616) {
            return new MusicCMD();
        } else if (productID == 1) {
            return new FeiBiGatewayCMD();
        } else if (productID == 0) {
            return new LockBellGatewayCMD();
        } else if (productID == 21) {
            return new SmartAirSwitchCMD();
        } else if (productID == 73) {
            return new BedDoCMD();
        }
        return new DeviceCMD();
    }

    /**
     * Language 0 gives Chinese labels and any other value gives English. Only codes 1 and 2 are
     * named (POWER_CONTROL_ON and POWER_CONTROL_OFF, which equal TURN_ON and TURN_OFF); every
     * other code returns an empty string.
     */
    public String getCMDName(int language, int cmd) {
        String name = "";
        if (language == 0) {
            switch (cmd) {
                default:
                    break;
                case POWER_CONTROL_ON:
                    name = "打开";
                    break;
                case POWER_CONTROL_OFF:
                    name = "关闭";
                    break;
            }
        } else {
            switch (cmd) {
                default:
                    break;
                case POWER_CONTROL_ON:
                    name = " turn on ";
                    break;
                case POWER_CONTROL_OFF:
                    name = " turn off ";
                    break;
            }
        }
        return name;
    }
}
