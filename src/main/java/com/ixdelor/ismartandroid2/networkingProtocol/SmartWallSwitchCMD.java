/*
 * Declares no members, so it behaves exactly as DeviceCMD does.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class SmartWallSwitchCMD extends DeviceCMD {
}
