/*
 * Contract for turning a given string into a server base URL.
 */
package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

public interface IServer {
    String serverUrl(String former);
}
