/*
 * Declares no members, so it behaves exactly as DeviceCMD does.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class FeiBiGatewayCMD extends DeviceCMD {
}
