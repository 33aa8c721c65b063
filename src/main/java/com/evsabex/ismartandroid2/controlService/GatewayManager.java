/*
 * Tracks the online state of the known gateways and keeps it fresh. The first getInstance call
 * starts a daemon timer with two tasks that repeat every ten seconds. One task refreshes the
 * status of all gateways, and the other asks the current room's gateway for its device list. On
 * WiFi a refresh first broadcasts a local search and, when that search ends, queries the remaining
 * gateways remotely; off WiFi it goes straight to remote queries. Status changes from the refresh
 * pass through updateGatewayStatus, which notifies the registered listeners with the previous
 * status.
 */
package com.evsabex.ismartandroid2.controlService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.Gateway;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GConstant;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.LanSettings;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Also implements DeviceListener itself, but its own callbacks only log; status handling is done
 * by the per-query listener objects defined below.
 */
public class GatewayManager implements DeviceListener<GatewayResponse>{
	
	public interface GatewayStatusChangedListener{
		void onGatewayStatusChanged(GatewayStatus gw,int oldStatus);
	}
	
	private static final String TAG = GatewayManager.class.getSimpleName();
	private static final String GATEWAY_LOCAL_QUERY="queryLocalGateway";
	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile GatewayManager instance;
	private GConstant.NetworkType netType;
	private String sIp;
	/**
	 * When false, both timer tasks skip their work and getGatewayStatus reports every MAC as
	 * remote online.
	 */
	private boolean mAutoRefresh = true;
	private Timer mGwTimer;
	private String curRoomGatwayMac="";
	/**
	 * Keyed by the exact MAC string, so lookups here are case sensitive, unlike the list lookups;
	 * it also holds one entry under GATEWAY_LOCAL_QUERY for the broadcast search.
	 */
	private Map<String,Gateway> cachaGateway=new HashMap<String, Gateway>();
	private List<GatewayStatusChangedListener> listenerList=new ArrayList<GatewayStatusChangedListener>();
	/**
	 * Copy-on-write, so the timer thread and callers can iterate while entries are removed.
	 * Statuses used: 1 local online, 2 remote online, 0 offline, -1 unknown.
	 */
	private List<GatewayStatus> BoxesOnlineStatus = new CopyOnWriteArrayList<GatewayStatus>();
	byte mSeqH;
	byte mRemoteSeqH;
	
	private GatewayManager() {
		// A daemon timer does not keep the process alive; both tasks start at once and run one
		// after another on the single timer thread.
		mGwTimer = new Timer(true);
		mGwTimer.schedule(qureyGWTask,0 , 10*1000 );
		mGwTimer.schedule(qureyCurGWDevicesTask, 0, 10*1000);
	}
	
	public static GatewayManager getInstance(){
		if (instance == null) {
			synchronized (GatewayManager.class) {
				if (instance == null) {
					instance = new GatewayManager();
				}
			}
		}
		return instance;
	}
	
	
	public void registerGateStatusChangedListner(GatewayStatusChangedListener listener){
		listenerList.add(listener);
	}
	
	public void unregisterGateStatusChangedListner(GatewayStatusChangedListener listener){
		listenerList.remove(listener);
	}
	
	public void setAutoRefresh(boolean autoRefresh) {
		mAutoRefresh = autoRefresh;
	}
	
	/**
	 * With auto refresh off, a new status 2 object aimed at the configured control server is
	 * returned; it is not stored in the list, so changes to it are not seen elsewhere. Otherwise
	 * the lookup ignores case and yields null for an unknown MAC.
	 */
	public GatewayStatus getGatewayStatus(String mac){
		if(!mAutoRefresh){
			// status 2: remote online
			GatewayStatus gs = new GatewayStatus(mac, 2);
			gs.setControlSrvIpaddr(PublishHelper.getControlServerIP());
			gs.setControlSrvPort( PublishHelper.getControlServerPort());
			return gs ;
		}
		
		for(GatewayStatus gatewayStatus:getBoxesOnlineStatus()){
			if(gatewayStatus.getMac().equalsIgnoreCase(mac)){
				return gatewayStatus;
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the first gateway found on the LAN (status 1), or null.
	 */
	public GatewayStatus getLocalGateway(){
		for(GatewayStatus gatewayStatus:getBoxesOnlineStatus()){
			if(gatewayStatus.getOnlineStatus()==1){
				return  gatewayStatus;
			}
		}
		return null;
	}
	
	/**
	 * Removing inside the loop works because copy-on-write iteration runs over a snapshot; only
	 * the first match is removed.
	 */
	public boolean deleteGateway(String mac){
		for(GatewayStatus gs:this.BoxesOnlineStatus){
			if(gs.getMac().equalsIgnoreCase(mac)){
				this.BoxesOnlineStatus.remove(gs);
				return true;
			}
		}
		return false;
	}
	
	public void setCurRoomGatewayMac(String mac){
		curRoomGatwayMac=mac;
		// Queries at once instead of waiting up to ten seconds for the next tick.
		queryGatewayDevicesStatus(mac);
	}
	
	/**
	 * Needs both a status entry and a cached Gateway object under the same MAC spelling. That
	 * object is created by an earlier remote status query. Gateways with status 0 or -1 are
	 * skipped, and any status other than 1 uses remote mode.
	 */
	private void queryGatewayDevicesStatus(String mac){
		GatewayStatus gs = getGatewayStatus(mac);
		if(gs==null)
			return ;
		Gateway gw = cachaGateway.get(gs.getMac());
		
		if(gs!=null){
			GLog.d("  getOnlineStatus:"+gs.getOnlineStatus());
		}
		if(gw!=null&&gs.getOnlineStatus()>0){
			gw.setRemoteMode((gs.getOnlineStatus()!=1));
			gw.setListener(new DeviceListener<GatewayResponse>() {
					
					@Override
					public void onSuccess(GatewayResponse sr) {
						
						// Both outcomes store the device list in the response and pass the current
						// status as oldStatus, so for device-list updates the listeners see an
						// unchanged status.
						GatewayStatus gw = findGateway(sr.getMac());
						if(gw!=null){
							GLog.d("  size:"+sr.getDeviceList().size());
							gw.setDeviceList(sr.getDeviceList());
							for(GatewayStatusChangedListener listener:listenerList){
								listener.onGatewayStatusChanged(gw, gw.getOnlineStatus());
							}
						}
						
					}
					
					@Override
					public void onFail(GatewayResponse sr) {
						GatewayStatus gw = findGateway(sr.getMac());
						if(gw!=null){
							GLog.d("  size:"+sr.getDeviceList().size());
							gw.setDeviceList(sr.getDeviceList());
							for(GatewayStatusChangedListener listener:listenerList){
								listener.onGatewayStatusChanged(gw, gw.getOnlineStatus());
							}
						}
						
					}
				});
			// The reply arrives through the listener set just above, which is why the listener
			// must be set before this call.
			gw.getDeviceList();
		}
		
	}
	
	
	private TimerTask qureyGWTask=new TimerTask() {
		
		@Override
		public void run() {
			if(mAutoRefresh)
				RefreshGatewayStatus(null);
		}
	};
	private TimerTask qureyCurGWDevicesTask=new TimerTask() {
		@Override
		public void run() {
			if(mAutoRefresh)
				queryGatewayDevicesStatus(curRoomGatwayMac);
		}
	};
	
	
	/**
	 * A null mac refreshes every known gateway. It returns false only when there is no network;
	 * true means the query was started, not that it succeeded.
	 */
	public boolean RefreshGatewayStatus(String mac)
	{		
		if(netType == GConstant.NetworkType.NoNetwork)
		{
			return false;
		}
		
		sentAckToBox(mac);
		return true;
	}
	
	
	private void sentAckToBox(String mac){
		if(netType==GConstant.NetworkType.WifiConnected){
			GLog.d("WIFI连接，先查询本地,本地发送广播，查询所有");
			// One shared Gateway under a fixed key does the broadcast. Each refresh gives it a new
			// listener, so the set of found MACs starts empty.
			Gateway gw = getGatewayDevice(GATEWAY_LOCAL_QUERY);
			gw.setRemoteMode(false);
			gw.setListener(new QueryGatewayLocalStatusListener(mac));
			gw.searchLocalAllGateway();
		}else{
			GLog.d("非WIFI连接，直接查询远程");
			// Off WiFi no broadcast is possible, so the known gateways are queried remotely.
			List<GatewayStatus> list=new ArrayList<GatewayStatus>();
			if (mac!=null) {
				for(GatewayStatus gs:BoxesOnlineStatus){
					if(gs.getMac().equalsIgnoreCase(mac)){
						list.add(gs);
						break;
					}
				}
			}else{
				// A null mac means every known gateway is queried remotely.
				list.addAll(BoxesOnlineStatus);
			}
			GetRemoteBoxOnlineStatus(list);
		}
	}
	
	
	@Override
	public void onSuccess(GatewayResponse sr) {
		GLog.d(TAG,"查询盒子成功:"+sr.getMac());
	}

	@Override
	public void onFail(GatewayResponse sr) {
		GLog.d(TAG,"查询盒子失败:"+sr.getMac());
	}
	
	
	/**
	 * onSuccess fires once per gateway that answers the broadcast, and onFail marks the end of the
	 * search.
	 */
	private class QueryGatewayLocalStatusListener implements DeviceListener<GatewayResponse> {
		private String gatewayMac;
		private List<String> loclGatewayMacList=new ArrayList<String>();
		
		public QueryGatewayLocalStatusListener(String gatewayMac){
			this.gatewayMac=gatewayMac;
		}
		
		@Override
		public void onSuccess(GatewayResponse obj) {
			// MACs are compared in lower case, so repeated answers from one gateway are handled
			// once.
			if(!loclGatewayMacList.contains(obj.getMac().toLowerCase())){
				loclGatewayMacList.add(obj.getMac().toLowerCase());
				GLog.d("搜索到新网关:"+obj.getMac()+"  继续搜索");
				String gatewayIp = obj.getIp();
				int gateport = obj.getPort();
				// Marks the gateway as local online; a MAC that is not already in the list is
				// ignored.
				updateGatewayStatus(1, obj.getMac(), gatewayIp, gateport);
				RouterGatewayInfoManager.getInstance().queryLinkageGatewayInfo(obj.getDeviceType(),obj.getDeviceVer(),obj.getMac()); 
			}
		}

		@Override
		public void onFail(GatewayResponse obj) {
			// local search finished
			GLog.d("本地搜索已完成,开始远程查询");
			String gatewayIp = obj.getIp();
			int gateport = obj.getPort();
			List<GatewayStatus> BoxesOnlineStatus = getBoxesOnlineStatus();
			for(GatewayStatus gatewayStatus:BoxesOnlineStatus){
				// unknown gateways and local ones not found in this search go offline
				if(gatewayStatus.getOnlineStatus()==-1||(gatewayStatus.getOnlineStatus()==1&&!loclGatewayMacList.contains(gatewayStatus.getMac().toLowerCase())))
					updateGatewayStatus(0, gatewayStatus.getMac(), gatewayIp, gateport);
				
			}
			// Only gateways not found on the LAN go to the remote query. Example: with gatewayMac
			// null and entries A (found), B (was 1, not found) and C (-1), B and C are set to 0
			// above and both are queried remotely. If a single requested MAC is local or unknown,
			// no remote query is made.
			List<GatewayStatus> list=new ArrayList<GatewayStatus>();
			if (gatewayMac==null) {
				for(GatewayStatus gs:BoxesOnlineStatus){
					if(gs.getOnlineStatus()!=1){
						list.add(gs);
					}
				}
			}else{
				GatewayStatus gw=findGateway(gatewayMac);
				if (gw!=null&&gw.getOnlineStatus()!=1) {
					list.add(gw);
				}else{
					return;
				}
			}
			GetRemoteBoxOnlineStatus(list);
		}

	}
	
	/**
	 * Maps a remote reply to status 2 and a failed query to 0.
	 */
	private class QueryGatewayRemoteStatusListener implements DeviceListener<GatewayResponse> {

		@Override
		public void onSuccess(GatewayResponse obj) {
			GLog.d("网关:"+obj.getMac()+"  远程在线");
			String gatewayIp = obj.getIp();
			int gateport = obj.getPort();
			updateGatewayStatus(2, obj.getMac(), gatewayIp, gateport);
		}

		@Override
		public void onFail(GatewayResponse obj) {
			GLog.d("网关:"+obj.getMac()+"  远程不在线");
			String gatewayIp = obj.getIp();
			int gateport = obj.getPort();
			updateGatewayStatus(0, obj.getMac(), gatewayIp, gateport);
		}

	}
	
	private boolean updateGatewayStatus(int curStatus,String gwMac,String gatewayIp,int gateport){
		GatewayStatus gw = findGateway(gwMac);
		GLog.d(TAG,"收到网关数据包 包内源地址 :"+gatewayIp +"端口"+ gateport);
		if(gw==null){
			GLog.d(TAG,"网关不存在!!");
			return false;
		}
		// a locally online gateway is not downgraded to remote online
		if(gw.getOnlineStatus()==1&&curStatus==2){
			return false;
		}
		// A missing or all-zero source address falls back to the LAN broadcast IP and the gateway
		// port from LanSettings.
		if(gatewayIp==null||gatewayIp.equals("0.0.0.0")){
			gatewayIp=LanSettings.getBroadcastIP();
			gateport = LanSettings.getGatewayPort();
		}
		// A remote answer leaves the stored local address untouched.
		if(curStatus!=2){
			gw.setLocalIP(gatewayIp);
			gw.setLocalPort(gateport);
		}
		if(curStatus==gw.getOnlineStatus()){
			return false;
		}else{
			int oldStauts = gw.getOnlineStatus();
			gw.setOnlineStatus(curStatus);
			for(GatewayStatusChangedListener listener:listenerList){
				listener.onGatewayStatusChanged(gw,oldStauts);
			}
			return true;
		}
	}
	
	
	/**
	 * Gateways with a known control server are queried one by one; the rest go into a single HTTP
	 * lookup that supplies their control server.
	 */
	private	void GetRemoteBoxOnlineStatus(List<GatewayStatus> queryGatewayStatus) {
		if( netType == GConstant.NetworkType.NoNetwork )
		{
			return ;
		}
		
		GLog.d(TAG,"GetRemoteBoxOnlineStatus");
		
		mRemoteSeqH = (byte)0xFF;
		
		List<String> queryGateway=new ArrayList<String>();
		for (GatewayStatus gs : queryGatewayStatus) {
			String ip = gs.getControlSrvIpaddr();
			int port = gs.getControlSrvPort();
			// A null or empty control server IP sends the gateway into the batched HTTP lookup.
			if(ip != null  && !"".equals(ip))
			{
				getGatewayRemoteStatus(gs.getMac(), ip, port);
			}else {
				queryGateway.add(gs.getMac());
			}
		}
			
		if(queryGateway.size() >0)
		{
			RemoteDeviceControlService.getinstance().GetBoxOnlineStatus(queryGateway,httpHandler);
		}
	}
	/**
	 * Returns without querying if getGatewayStatus knows no such MAC; the reply is handled by
	 * QueryGatewayRemoteStatusListener.
	 */
	private void getGatewayRemoteStatus(String gwMac,String ip,int port){
		GatewayStatus gatewayStatus = getGatewayStatus(gwMac);
		if(gatewayStatus==null)
			return ;
		Gateway gw=getGatewayDevice(gwMac);
		gw.setRemoteMode(true);
		gw.setListener(new QueryGatewayRemoteStatusListener());
		gw.queryStatus();
	}

	
	/**
	 * Creates a Gateway on first use and caches it, so later calls for the same MAC reuse the
	 * object and replace its listener and mode. The broadcast key gets a plain Gateway instead of
	 * a factory-built one.
	 */
	private Gateway getGatewayDevice(String gwMac){
		Gateway gw=cachaGateway.get(gwMac);
		if(gw==null){
			gw=(Gateway) DeviceFactory.buildDevice(0, 0, gwMac, null);
			if(GATEWAY_LOCAL_QUERY.equals(gwMac))
				gw=new Gateway();
			
		}
		cachaGateway.put(gwMac, gw);
		return gw;
	}
	
	/**
	 * Updates only the first entry whose MAC matches without regard to case.
	 */
	private void updateControlServerIP(String gateaddr,String ip,int port){
        for(int i=0;i<BoxesOnlineStatus.size();i++)
        {
            GatewayStatus bs= BoxesOnlineStatus.get(i);
            if(bs.getMac().equalsIgnoreCase(gateaddr))
            {    
                bs.setControlSrvIpaddr(ip);
                bs.setControlSrvPort(port);
                break;
            }    
        }  
    }
	
	private boolean UpdateBoxBinddingStatus(GatewayStatus bs,int onlineStatus,GatewayResponse response){
		boolean flag = true;
		String ip = response.getIp();
		int port = response.getPort();
		if(onlineStatus==bs.getOnlineStatus()){
			flag = false;
		}
		if(bs.getOnlineStatus() ==1&&onlineStatus==2)
		{	
			return false;				
		}
			
		bs.setDeviceList(response.getDeviceList());
		bs.setOnlineStatus(onlineStatus);
		if(!response.getMac().equalsIgnoreCase(bs.getMac())||ip == null  || ip.equals("0.0.0.0") ||ip.equals( sIp ))
		{
			ip = LanSettings.getBroadcastIP();
			port = LanSettings.getGatewayPort();

			GLog.d(TAG,"设置 本地 网关 的 ip "+ip);
		}

		if(onlineStatus!=2)
		{
			GLog.d(TAG,"设置 本地 网关 的 ip "+ip);	
			bs.setLocalIP(ip);
			bs.setLocalPort(port);
		}
		return flag;
	}
	
	
	
	/**
	 * Returns null for a null or empty mac; otherwise the first entry whose MAC matches without
	 * regard to case.
	 */
	public GatewayStatus findGateway(String mac){
		if(mac ==null || mac.equals(""))
			return null;
		
		for(GatewayStatus box:BoxesOnlineStatus)
		{
			if(box.getMac().equalsIgnoreCase(mac)){
				return box;
			}
		}
		return null;
	}

	
	/**
	 * Unlike updateGatewayStatus, listeners are notified for every entry even when its status does
	 * not change.
	 */
	public void setAllGatewayStatus(int status){
		for(int i=0;i<BoxesOnlineStatus.size();i++){
			GatewayStatus gs=BoxesOnlineStatus.get(i);
			int oldStauts = gs.getOnlineStatus();
			gs.setOnlineStatus(status);
			for(GatewayStatusChangedListener listener:listenerList){
				listener.onGatewayStatusChanged(gs, oldStauts);
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers are seen by this class.
	 */
	public List<GatewayStatus> getBoxesOnlineStatus() {
		return BoxesOnlineStatus;
	}

	

	/**
	 * netType stays null until this is called, and null counts as neither NoNetwork nor WiFi, so
	 * refreshes take the remote path.
	 */
	public void setNetworkType(GConstant.NetworkType type) {
		netType=type;
	}
	
	private AsyncHttpResponseHandler httpHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onFailure(Throwable error, String content) {		
			GLog.e(TAG,"GetRemoteBoxOnlineStatus failed............. ");
		}

		@Override
		public void onSuccess(int status, String content) {
		
			try{	
				if(content!=null)
				{
					JSONObject resp = JSONObject.parseObject(content);
					// A reply that parses to null, or whose "result" is false or missing, is
					// treated as a failure.
					boolean resultflag = resp != null && resp.getBooleanValue("result");
					GLog.e(TAG,"http receive :" + content);
					if(resultflag)
					{
						
						// For each entry, the control server IP is stored on the matching gateway
						// and that gateway is then queried directly through it.
						JSONArray jsonArr = resp.getJSONArray("value");
						for(int i =0 ; i< jsonArr.size(); i++ )
						{
							JSONObject returnval =jsonArr.getJSONObject(i);						
							returnval.getBoolean("online").booleanValue();
							String lastOnlineIP =returnval.getString("lastOnlineIP");
							GLog.d(TAG,"lastOnlineIP = "+lastOnlineIP);
							String ControlServerIP = returnval.getString("controlServerIP");
							// The port is the control server port of the settings (4002 without them). Only the
							// control server IP comes from the response.
							int ControlServerPort =PublishHelper.getControlServerPort();
							String gateaddr = returnval.getString("mac");
							
							updateControlServerIP(gateaddr,ControlServerIP,ControlServerPort);
							getGatewayRemoteStatus(gateaddr, ControlServerIP, ControlServerPort);
							
						}					
					}
					else
					{
						GLog.d(TAG,"onSuccess. resultflag = false");
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	};
}
