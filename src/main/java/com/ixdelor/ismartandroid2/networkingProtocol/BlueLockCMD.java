/*
 * Adds remote-open, password and ID-card command bytes to DeviceCMD's; getDeviceCMD returns it for
 * productID 112 with subProductID 0x20.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class BlueLockCMD extends DeviceCMD {
    public static final byte REMOTE_OPEN = 0x10;	            //远程开锁
    public static final byte ADD_PWD = 0x11;	                //添加密码开
    public static final byte DELETE_PWD = 0x12;	            //删除密码
    public static final byte ADD_IDCARD = 0x13;	            //添加ID卡
    public static final byte DELETE_IDCARD = 0x14;	        //删除ID卡

}
