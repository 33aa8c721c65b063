/*
 * Keeps one shared TCP endpoint (an ip and port pair) and a single status listener, and opens a
 * plain socket to that endpoint on request. Set ip and port through the setters before calling
 * buildConnection, because the socket is built from whatever those fields hold at that moment.
 */
package com.evsabex.ismartandroid2.controlService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPManager {

    private static TCPManager mInstance;
    private String ip;
    private int port;
    private Socket socket;
    private InputStream in;
    private OutputStream osSend;
    private TcpCallBack tcpCallBackInterface;

    public static TCPManager getInstance() {
        if (mInstance == null) {
            synchronized (UDPManager.class) {
                if (mInstance == null) {
                    mInstance = new TCPManager();
                }
            }
        }
        return mInstance;
    }

    /*
    * 增加TCP回调监听
    * */
    public void addTcpCallBackInterface(TcpCallBack tcpCallBackInterface) {
        // Only one listener is held, so a second call replaces the first.
        this.tcpCallBackInterface = tcpCallBackInterface;
    }

    /*
   * 移除TCP回调监听
   * */
    public void removeTcpCallBackInterface() {
        this.tcpCallBackInterface = null;
    }

    private TCPManager() {

    }

    /**
     * 建立tcp连接
     */
    public void buildConnection() throws UnknownHostException, IOException {
        // The Socket constructor both resolves and connects. An unresolvable host raises
        // UnknownHostException, and a failed connect raises IOException. Any earlier socket
        // reference is overwritten.
        socket = new Socket(ip, port);
    }

    public void writeData(String data) {

    }

    /*tcp是否连接成功回调接口*/
    public interface TcpCallBack {
        void sysSuccess();

        void sysFailed();

        void connectedFailed();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }


}
