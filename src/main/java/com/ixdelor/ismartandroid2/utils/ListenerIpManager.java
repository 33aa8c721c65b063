/*
 * Tracks the device's local IPv4 address in the background. The first getInstance call creates the
 * singleton, whose constructor starts an endless worker that every 2 seconds takes getLocalIP's
 * result, stores a changed value in GConstant.LOCAL_IP and tells the one IpListener set through
 * setListener. Polling starts before any listener can be set, so an address found earlier is not
 * reported again; GConstant.LOCAL_IP holds it.
 */
package com.ixdelor.ismartandroid2.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ListenerIpManager
{
  private static final String TAG = ListenerIpManager.class.getName();
  /**
   * volatile lets the double-checked locking in getInstance hand other threads a fully constructed
   * instance.
   */
  private static volatile ListenerIpManager mInstance = null;
  public IpListener listener;
  private ExecutorService mListenerIpPoo = Executors.newCachedThreadPool();

  private ListenerIpManager()
  {
    this.mListenerIpPoo.execute(new ListenerIpWorker());
  }

  public static ListenerIpManager getInstance()
  {
    if (mInstance == null)
      synchronized (ListenerIpManager.class)
      {
        if (mInstance == null)
          mInstance = new ListenerIpManager();
      }
    return mInstance;
  }

  public void setListener(IpListener listener)
  {
    this.listener = listener;
  }

  // 每2秒检查一次本机IP，变化时通知监听器
  class ListenerIpWorker
    implements Runnable
  {
    ListenerIpWorker()
    {
    }

    public void run()
    {
      while (true)
        try
        {
          String hostaddress = ListenerIpManager.this.getLocalIP();
          // getLocalIP returns "" when nothing matches, so losing the address also counts as a
          // change and the listener receives ipChanger(true, "").
          if ((hostaddress != null) && (!GConstant.LOCAL_IP.equals(hostaddress)))
          {
            GConstant.LOCAL_IP = hostaddress;
            if (ListenerIpManager.this.listener != null)
              ListenerIpManager.this.listener.ipChanger(true, hostaddress);
          }
          Thread.sleep(2000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
    }
  }

  public static abstract interface IpListener
  {
    public abstract void ipChanger(boolean changed, String ip);
  }
  private String getLocalIP() {
		String sIP = "";
		InetAddress ip = null;
		boolean bFindIP = false;
		try {

			for (Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces(); netInterfaces.hasMoreElements();) {
				NetworkInterface ni = netInterfaces.nextElement();
				for (Enumeration<InetAddress> ips = ni.getInetAddresses(); ips
						.hasMoreElements();) {
					ip = ips.nextElement();
					if ((ip.isSiteLocalAddress())
							&& (!ip.isLoopbackAddress())
							&& (ip.getHostAddress().indexOf(":") == -1)) {
						bFindIP = true;
						break;
					}
				}

				if (bFindIP) {
					break;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// ip keeps the last address examined even when none matched, so bFindIP decides; no match
		// or a scan failure yields "".
		if (ip != null && bFindIP) {
			sIP = ip.getHostAddress();
		}
		return sIP;
	}
}
