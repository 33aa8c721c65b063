/*
 * Sends the app's remote HTTP calls to its control, data, hotel, music and NB-IoT servers through
 * one lazily created shared instance. Each request method follows the same path. It joins a base
 * address from PublishHelper with a fixed endpoint path and packs its arguments into a
 * string-to-string parameter map. It then hands the URL, the map and the caller's
 * AsyncHttpResponseHandler to HttpManager as a GET or a POST. Apart from getinstance, every method
 * returns void, so replies and failures reach the caller only through that handler. The class
 * keeps no per-call state and imposes no call order. Endpoints that take several values under one
 * name use an IdentityHashMap so repeated keys survive, and most blueLock methods DES-encrypt
 * their values through Encoder before sending.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.Base64Utils;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.EncryptMD5;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers cannot construct this class because the constructor is private, so getinstance is the
 * only way in. The only field an instance holds is the cached HttpManager reference.
 */
public class RemoteDeviceControlService {

	/**
	 * Captured once in the constructor. The methods that use this field share that reference,
	 * while others call HttpManager.getInstance() again each time they run.
	 */
	private HttpManager mHttpManager = null;

	/**
	 * Runs at most once, because getinstance only calls it inside the locked second null check.
	 */
	private RemoteDeviceControlService() {
		mHttpManager = HttpManager.getInstance();
	}

	/**
	 * volatile makes the fully built object visible to other threads once it is assigned. The
	 * unlocked first check in getinstance relies on this.
	 */
	private static volatile RemoteDeviceControlService instance = null;

	/**
	 * Uses double-checked locking. The outer null check skips the lock once the object exists. The
	 * inner check under the class lock stops two threads that both saw null from each creating an
	 * object.
	 */
	public static RemoteDeviceControlService getinstance() {
		if (instance == null) {
			synchronized (RemoteDeviceControlService.class) {
				if (instance == null) {
					instance = new RemoteDeviceControlService();
				}
			}
		}
		return instance;
	}

	
	/**
	 * Queries one gateway's status on the control server with a GET, sending its address, IMEI and
	 * user name under gateaddr, imei and uid.
	 */
	public void GetBoxOnlineStatus(String gateImei,String gateAddr, String userName,
			AsyncHttpResponseHandler responseHandler) {
		// The endpoint path is appended with no separator, here and in every method below, so the
		// base address has to end with a slash. String.valueOf turns a null base into the text
		// null rather than throwing.
		String url = new StringBuilder(String.valueOf(PublishHelper.getControlServerURL()))
				.append("api/gate/GetGateStatus").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("gateaddr", gateAddr);
		data.put("imei", gateImei);
		data.put("uid", userName);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * Status query for several gateways at once, on the reg/ path rather than api/. A null list
	 * throws NullPointerException at size(). An empty list returns before any request, so the
	 * handler is never handed to HttpManager and gets no callback.
	 */
	public void GetBoxOnlineStatus(List<String> gateAddrs,
			AsyncHttpResponseHandler responseHandler){
		String url = new StringBuilder(String.valueOf(PublishHelper.getControlServerURL()))
				.append("reg/gate/GetGateStatus").toString();
		IdentityHashMap<String, String> data = new IdentityHashMap<String, String>();
		if(gateAddrs.size()>0){
			// IdentityHashMap allows the same key "mac" to be sent once per address
			for(String mac:gateAddrs ){
				// new String gives a distinct key object on each pass. The literal is interned, so
				// reusing it would keep replacing one entry and only the last address would be
				// sent. Three addresses yield three mac entries.
				data.put(new String("mac"), mac);
			}
		}
		else{
			return;
		}
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}

	/**
	 * Links a gateway to the user's phone on the data server with a POST. It sends the same three
	 * fields as the single-gateway status query.
	 */
	public void BindGateAndMobile(String gateImei, String gateAddr,
			String userName, AsyncHttpResponseHandler responseHandler) {
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/srv/BindGateAndMobile").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("gateaddr", gateAddr);
		data.put("imei", gateImei);
		data.put("uid", userName);
		mHttpManager.SendPostRequest(url, data, responseHandler);

	}

	// dataServer
	public void loadBrandModelNameData(String brand, String deviceType,
			AsyncHttpResponseHandler responseHandler) {
		// Asks the data server for the IR code models of one brand and device type, sent as
		// deviceBrand and deviceType.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/ir/getIrCodeByBrand").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("deviceBrand", brand);
		data.put("deviceType", deviceType);
		mHttpManager.SendPostRequest(url, data, responseHandler);
	}

	/**
	 * 获取海信网
	 * @param brand
	 * @param deviceType
	 * @param language
	 * @param responseHandler
	 */
	public void loadHxwBrandModelNameData(String brand, String deviceType,String language,
			AsyncHttpResponseHandler responseHandler) {
		// Variant of the brand-model lookup on the getIrCodeByBrandNew endpoint. It also carries
		// the language under the key lan.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/ir/getIrCodeByBrandNew").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("deviceBrand", brand);
		data.put("deviceType", deviceType);
		data.put("lan", language);
		mHttpManager.SendPostRequest(url, data, responseHandler);
	}
	
	

	/**
	 * Downloads the full IR code set for one model id and device type with a POST.
	 */
	public void loadModelFullData(String modelId, String deviceType,
			AsyncHttpResponseHandler responseHandler) {
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/ir/downloadIrCodeByModelId").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("modelId", modelId);
		data.put("deviceType", deviceType);
		mHttpManager.SendPostRequest(url, data, responseHandler);
	}
	
	/**
	 * The modelId argument travels under the key controlId, together with deviceType and brandId,
	 * to the downloadIrCodeNew endpoint.
	 */
	public void loadHxwModelFullData(String modelId, String deviceType,String brandId,
			AsyncHttpResponseHandler responseHandler) {
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/ir/downloadIrCodeNew").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("controlId", modelId);
		data.put("deviceType", deviceType);
		data.put("brandId",brandId);
		mHttpManager.SendPostRequest(url, data, responseHandler);
	}

	public void checkNeedUpdate(String deviceType,
			AsyncHttpResponseHandler responseHandler) {
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/update/CheckDataUpdate").toString();
		Map<String, String> data = new HashMap<String, String>();
		// The server type is the device type with IR_ in front. A deviceType of TV becomes IR_TV,
		// and a null deviceType becomes IR_null through string concatenation.
		data.put("type", "IR_" + deviceType);
		mHttpManager.SendPostRequest(url, data, responseHandler);
	}

	/**
	 * Lists the IR brands for one device type.
	 */
	public void loadBrandNameData(String deviceType,
			AsyncHttpResponseHandler responseHandler) {
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/ir/getIrBrands").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("deviceType", deviceType);
		mHttpManager.SendPostRequest(url, data, responseHandler);
	}
	
	/**
	 * 获取海信网品牌
	 * @param deviceType
	 * @param lan
	 * @param responseHandler
	 */
	public void loadHxwBrandNameData(String deviceType,String lan,
			AsyncHttpResponseHandler responseHandler) {
		// Same request as loadBrandNameData, sent to getIrBrandsNew with the language added under
		// lan.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/ir/getIrBrandsNew").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("deviceType", deviceType);
		data.put("lan", lan);
		mHttpManager.SendPostRequest(url, data, responseHandler);
	}

	/**
	 * Sends an IR code string and a device type to the MatchIRCodes endpoint as a GET rather than
	 * the POST most IR lookups use.
	 */
	public void matchIRCodes(String irCode, String deviceType,
			AsyncHttpResponseHandler responseHandler) {
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/ir/MatchIRCodes").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("irCode", irCode);
		data.put("deviceType", deviceType);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}

	/**
	 * 扫码到获取IR信息
	 * 
	 * @param seq
	 * @param responseHandler
	 */
	public void queryCodes(String seq,
			AsyncHttpResponseHandler responseHandler) {
		// Looks up queued IR information by the seq value with a GET.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/query/qrCodeQueue").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("seq", seq);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * Saves a light's security timer. The light's address goes as mac and the gateway's as gwmac.
	 * The start time, end time and time zone pass through unchanged as strings.
	 */
	public void lightSecuritySaveTimer(String gateAddr,String lightAddr,String startTime,
			String endTime,boolean encbale,String timeZone,
			AsyncHttpResponseHandler responseHandler) {
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/security/light/savetimer").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("mac", lightAddr);
		data.put("gwmac", gateAddr);
		data.put("startTime", startTime);
		data.put("endTime", endTime);
		// The boolean is sent as 1 for true and 0 for false.
		data.put("enable", encbale?"1":"0");
		data.put("timeZone", timeZone);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * Batch form of the light security query. Each entry's rcdeviceaddr value becomes a separate
	 * mac parameter, using the same fresh-key technique as the multi-gateway status query. An
	 * entry without rcdeviceaddr adds a mac with a null value, and an empty list returns with no
	 * request and no callback.
	 */
	public void lightSecurityQuery(List<Map<String,String>> remoteDeviceAddrs,
			AsyncHttpResponseHandler responseHandler){
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/security/light/query").toString();
		IdentityHashMap<String, String> data = new IdentityHashMap<String, String>();
		if(remoteDeviceAddrs.size()>0){
			for(Map<String,String> mac:remoteDeviceAddrs ){
				data.put(new String("mac"), mac.get("rcdeviceaddr"));
			}
		}
		else{
			return;
		}
		// Logs only the number of parameters. This equals the list size, since each put uses a new
		// key object.
		GLog.v("RemoteCtrl", "params:"+data.size());
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * Single-light form of the query above, using an ordinary HashMap that holds one mac.
	 */
	public void lightSecurityQuery(String lightAddr,
			AsyncHttpResponseHandler responseHandler){
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/security/light/query").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("mac", lightAddr);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * 上传错误日志信息
	 * @param map
	 */
	public void uploadErrorMessage(Map<String, String> map,AsyncHttpResponseHandler responseHandler){
		// The caller's map is handed to HttpManager as it is, with no fields added here. Its keys
		// must therefore already match what the uploadlog endpoint reads.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/upload/uploadlog").toString();
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	
	/**
	 * 上传语音识别结果
	 */
	public void uploadVoiceRecognizeResult(String voiceStr,String userName,String deviceType,AsyncHttpResponseHandler responseHandler){
		// Posts the recognized speech text together with the user name and device type.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/upload/voiceresult").toString();
		Map<String,String> map = new HashMap<>();
		map.put("voiceStr", voiceStr);
		map.put("userName", userName);
		map.put("deviceType", deviceType);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 新增或修改魔法
	 * @param userID
	 * @param type 魔法类型
	 */
	public void addOrUpdateMagic(String userID,int type,AsyncHttpResponseHandler responseHandler){
		// Creates or updates a magic. The user ID is sent under value, and the int type is sent as
		// its decimal text.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/ifttt/custom/build").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("value", userID);
		map.put("type", type+"");
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 魔法开关
	 * @param userID
	 * @param enable 是否启用
	 */
	public void switchMagic(String userID,int type,int enable,AsyncHttpResponseHandler responseHandler){
		// Turns a user's magic of the given type on or off, sending type and enable as decimal
		// text. The overload below adds a configId to target one configuration.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/ifttt/custom/switch").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("value", userID);
		map.put("type", type+"");
		map.put("enable", enable+"");
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 魔法开关
	 * @param userID
	 * @param enable 是否启用
	 * @param configId 某个魔法的具体configId
	 */
	public void switchMagic(String userID,int type,int enable,int configId,AsyncHttpResponseHandler responseHandler){
		// Same endpoint and fields as the overload above, plus configId, so the server receives
		// four fields instead of three.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/ifttt/custom/switch").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("value", userID);
		map.put("type", type+"");
		map.put("enable", enable+"");
		map.put("configId", configId+"");
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 删除魔法
	 * @param userID
	 * @param type
	 * @param responseHandler
	 */
	public void deleteCustomMagic(String userID,int type,int configId,int onlySelf,AsyncHttpResponseHandler responseHandler){
		// The onlySelf flag decides the fields. When it equals 1, only value and onlySelf are sent
		// and type and configId are ignored. Any other onlySelf is not sent; instead, type and
		// configId are each included only when non-negative.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/ifttt/custom/deleteCustomConfig").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("value", userID);
		if(onlySelf == 1){
			map.put("onlySelf", onlySelf+"");
		}else{
			// A negative value leaves its field out. For example, type -1, configId 7 and onlySelf
			// 0 produce a request with value and configId=7 only.
			if(type>=0){
				map.put("type", type+"");
			}
			if(configId>=0){
				map.put("configId", configId+"");
			}
		}
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 获取魔法列表
	 * @param types
	 * @param type
	 * @param responseHandler
	 */
	public void queryMagicList(String[] types, int type,AsyncHttpResponseHandler responseHandler){
		// Every string in types becomes its own value parameter, and the single type is always
		// added. A null or empty array sends only type.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/ifttt/custom/query").toString();
		Map<String,String> map = new IdentityHashMap<String,String>();
		if(types != null){
			for (int i = 0; i < types.length; i++) {
				// A new key object per element keeps one entry for each array slot, so duplicate
				// strings in the array are all sent.
				map.put(new String("value"), types[i]);
			}
		}
		// This literal key is put only once, so no new object is needed for it.
		map.put("type", type+"");
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 删除定时任务
	 * @param id
	 * @param responseHandler
	 */
	public void deleteSceneTimer(int id,AsyncHttpResponseHandler responseHandler){
		// Deletes through deleteSceneTimer with type fixed to 1. deleteSceneTimeBySceneId uses the
		// same endpoint and id field with type 2. That flag is the only difference between the two
		// requests.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/ifttt/custom/deleteSceneTimer").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("id", id+"");
		map.put("type", "1");
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * Type 2 variant of the timer deletion. The int id is sent as decimal text.
	 */
	public void deleteSceneTimeBySceneId(int id,AsyncHttpResponseHandler responseHandler){
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/ifttt/custom/deleteSceneTimer").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("id", id+"");
		map.put("type", "2");
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	/**
	 * 获取智能门锁匹配用户编号
	 */
	public void getSmartLockUserId(String deviceAddr,AsyncHttpResponseHandler responseHandler){
		// Asks for the lock user ID matched to one smart lock address.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/getLockId").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("deviceAddr", deviceAddr);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * Extended lock ID lookup, in which the authorId argument is sent under the key userName.
	 */
	public void getLockIdExtend(String deviceAddr,String authorId,AsyncHttpResponseHandler responseHandler){
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/getLockIdExtend").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("deviceAddr", deviceAddr);
		map.put("userName", authorId);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 保存门锁id-用户名
	 * @param deviceAddr
	 * @param lockId
	 * @param userName
	 * @param responseHandler
	 */
	public void saveUserNameForLockId(String deviceAddr,String lockId, String userName,AsyncHttpResponseHandler responseHandler){
		// Stores one lock-ID-to-user-name pairing for a lock address.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/saveUserNameForLockId").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("deviceAddr", deviceAddr);
		map.put("lockId",lockId);
		map.put("userName", userName);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 查询门锁id-用户名配置
	 * @param deviceAddr
	 * @param responseHandler
	 */
	public void queryLockIdConfigForLock(String deviceAddr,AsyncHttpResponseHandler responseHandler){
		// Reads back the pairings that saveUserNameForLockId stores for one lock.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/queryLockIdConfigForLock").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("deviceAddr", deviceAddr);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * Clears the lock ID data held for one device address.
	 */
	public void clearLockId(String deviceAddr,AsyncHttpResponseHandler responseHandler){
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/clearLockId").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("deviceAddr", deviceAddr);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 获取可视对讲设备的历史  or 已读
	 * @param mac
	 * @param page
	 * @param pageCount
	 * @param lastDate
	 * @param responseHandler
	 */
	public void queryDoorbell(String mac,int page,int pageCount,long lastDate,String timeZone,AsyncHttpResponseHandler responseHandler){
		// Fetches video intercom history page by page. page, pageCount and the long lastDate are
		// turned into decimal text, and the time zone string goes unchanged.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/doorbell/doorDevInfo").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("mac", mac);
		map.put("page", String.valueOf(page));
		map.put("pageCount", String.valueOf(pageCount));
		map.put("lastDate", String.valueOf(lastDate));
		map.put("timeZone", timeZone);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	
	/**
	 * 根据时间来查询历史记录
	 */
	public void queryDoorbellByTime(String mac,long startTime,long endTime,String timezone,AsyncHttpResponseHandler responseHandler){
		// History for a time window. startTime and endTime are longs sent as decimal text, and the
		// timezone argument goes under the key timeZone.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/doorbell/doorDevInfoByTime").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("mac",mac);
		map.put("startTime",String.valueOf(startTime));
		map.put("endTime",String.valueOf(endTime));
		map.put("timeZone", timezone);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	/**
	 * Deletes one intercom record identified by mac and id.
	 */
	public void deleteDoorDevInfo(String mac,String id,AsyncHttpResponseHandler responseHandler){
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/doorbell/deleteDoorDevInfo").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("mac", mac);
		map.put("id", id);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 申请设备访问token
	 * @param type
	 * @param mac
	 * @param startTime 有效期开始时间
	 * @param endTime 有效期结束时间
	 * @param authCode 业务码，发送前做base64编码
	 * @param responseHandler
	 */
	public void applyDeviceWebtoken(String type,String mac,long startTime,long endTime,String authCode,AsyncHttpResponseHandler responseHandler){
		// Requests a device access token. type, mac and the two long bounds of the validity window
		// go as plain text, while authCode is Base64-encoded first.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/token/applyAccessToken").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("type", type);
		map.put("mac", mac);
		map.put("startTime",String.valueOf(startTime));
		map.put("endTime", String.valueOf(endTime));
		String tempStr = null;
		try {
			// authCode must not be null, or getBytes throws NullPointerException before any
			// request is made. Its UTF-8 bytes are encoded and any newline characters are removed,
			// so the value is sent as one line.
			tempStr = Base64Utils.encode(authCode.getBytes("UTF-8"));
			tempStr = tempStr.replace("\n", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Falls back to the raw authCode only when encoding produced nothing. Otherwise the
		// encoded text replaces it.
		if(tempStr!= null){
			authCode = tempStr;
		}
		map.put("authCode", authCode);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	/**
	 *   提供给隐形门锁的接口  上传操作记录
	 */
    
	public void uploadOpData(String mac,int type,String time,String friend,String socket,String appid,AsyncHttpResponseHandler responseHandler){
		// Uploads an invisible-lock operation record. The wire keys differ from the parameter
		// names: type goes as op, time as source, friend as userName, socket as cid and appid as
		// appId.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/invisibleLock/uploadOpData").toString();
		Map<String, String> map = new HashMap<String,String>();
		map.put("mac",mac);
		map.put("op",String.valueOf(type));
		map.put("source", time);
		map.put("userName", friend);
		map.put("cid", socket);
		map.put("appId", appid);
		mHttpManager.SendPostRequest(url, map, responseHandler);
	}
	
	/**
	 * 向酒店平台发送消息
	 * @param token accessToken
	 * @param content 消息内容
	 */
	public void sendHotelMessage(String token,String content,AsyncHttpResponseHandler mResponseHandler){
		// Posts a message to the hotel platform at a URL whose path already ends in a question
		// mark.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getHotelServerURL())).append("api/room/sendMessage?").toString();
		 // The current time in milliseconds is read once. It is used both as the time field and as
		 // signature input, so the two values the server receives match.
		 String time = System.currentTimeMillis()+"";
	       Map<String, String> params =new HashMap<String, String>();
	       params.put("userName", token);
	       params.put("time", time);
	       params.put("content", content);
	       // signData is built by EncryptMD5 from token, content and that same time string.
	       // Changing any of those three fields after this line would leave the signature computed
	       // over the old values.
	       params.put("signData", EncryptMD5.encrytionPlatformData(token, content, time));
		   // Fetches HttpManager through getInstance() at call time instead of using the cached
		   // field.
		   HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 向酒店平台获取广告信息
	 * @param token
	 * @param userType
	 * @param mResponseHandler
	 */
	public void queryHotelAdvertise(String token,String userType,AsyncHttpResponseHandler mResponseHandler){
		// Same signed request shape as sendHotelMessage, against queryAdvertise. userType is
		// carried in the content field and signed in content's place.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getHotelServerURL())).append("api/room/queryAdvertise?").toString();
		 String time = System.currentTimeMillis()+"";
	       Map<String, String> params =new HashMap<String, String>();
	       params.put("userName", token);
	       params.put("time", time);
	       params.put("content", userType);
	       params.put("signData", EncryptMD5.encrytionPlatformData(token, userType, time));
		   HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * Registers a user with the music server, sending macCode as cid, with no timestamp or
	 * signature.
	 */
	public void musicRegister(String userName,String macCode,AsyncHttpResponseHandler mResponseHandler){
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/register?").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("userName", userName);
		params.put("cid", macCode);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 语音文本控制接口(带签名)
	 * @param userName
	 * @param text
	 * @param mResponseHandler
	 */
	public void musicTextControl1(String userName,String text,AsyncHttpResponseHandler mResponseHandler){
		// Signed text control. As in the hotel calls, one millisecond timestamp feeds both the
		// time field and signData, which EncryptMD5 builds from user name, text and time.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/textControl1").toString();
		String time = System.currentTimeMillis()+"";
		Map<String, String> params =new HashMap<String, String>();
		params.put("userName", userName);
		params.put("text", text);
		params.put("time", time);
		params.put("signData", EncryptMD5.encrytionPlatformData(userName, text, time));
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 语音控制接口(普通版本)
	 * @param userName
	 * @param text
	 * @param mResponseHandler
	 */
	public void musicTextControl(String userName,String text,AsyncHttpResponseHandler mResponseHandler){
		// Unsigned form of the text control. It sends only userName and text, to textControl
		// rather than textControl1.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/textControl").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("userName", userName);
		params.put("text", text);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 播放指定歌曲
	 * @param userName
	 * @param playInfo
	 * @param volume
	 * @param mResponseHandler
	 */
	public void musicSpecPlay(String userName,String playInfo,int volume,AsyncHttpResponseHandler mResponseHandler){
		// Plays a named song. playInfo goes as musicName, and the int volume goes as decimal text.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/playSpecMusic").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("userName", userName);
		params.put("musicName", playInfo);
		params.put("volume", String.valueOf(volume));
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	public void musicPause(String userName,AsyncHttpResponseHandler mResponseHandler){
		// Pauses playback for one user.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/pause").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("userName", userName);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 获取指定设备下的人群
	 * @param mac
	 * @param mResponseHandler
	 */
	public void getGroupUsers(String mac,AsyncHttpResponseHandler mResponseHandler){
		// Lists the face-recognition users grouped under one device address.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/face/getGroupUsers").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 添加人脸
	 * @param mac
	 * @param userInfo
	 * @param imagePath
	 * @param mResponseHandler
	 */
	public void addUser(String mac,String userInfo,String imagePath,AsyncHttpResponseHandler mResponseHandler){
		// Adds a face entry. The image is referenced only by the imagePath string, and no file
		// data is read here.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/face/addUser").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("mac", mac);
		params.put("userInfo", userInfo);
		params.put("imagePath", imagePath);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 修改用户信息
	 * @param mac
	 * @param uid
	 * @param userInfo
	 * @param mResponseHandler
	 */
	public void updateUser(String mac,String uid,String userInfo,AsyncHttpResponseHandler mResponseHandler){
		// Updates the stored info of user uid on device mac.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/face/updateUser").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("mac", mac);
		params.put("uid", uid);
		params.put("userInfo", userInfo);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 删除指定的人脸
	 * @param mac
	 * @param uid
	 * @param mResponseHandler
	 */
	public void deleteUser(String mac,String uid,AsyncHttpResponseHandler mResponseHandler){
		// Removes the face entry uid from device mac.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/face/deleteUser").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("mac", mac);
		params.put("uid", uid);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 关联第三方账号到服务器
	 * @param thirdTag
	 * @param thirdAccount
	 */
	public void associatedUser(String thirdTag,String thirdAccount,AsyncHttpResponseHandler mResponseHandler){
		// Links a third-party account, identified by its tag and account, on the data server.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/thirdParty/associatedUser").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("thirdTag", thirdTag);
		params.put("thirdAccount", thirdAccount);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 根据用户名参数，获取第三方绑定信息
	 */
	public void queryThirdPartyInfoByUserName(AsyncHttpResponseHandler mResponseHandler){
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/thirdParty/queryByUserName").toString();
		// Passes null in place of a parameter map, so this method adds no user name despite the
		// endpoint's name.
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, null, mResponseHandler);
	}
	
	/**
	 * 根据第三方账号和第三方标签获取第三方绑定信息
	 * @param thirdTag
	 * @param thirdAccount
	 */
	public void queryThirdPartyInfoByAccount(String thirdTag,String thirdAccount,AsyncHttpResponseHandler mResponseHandler){
		// Looks up a binding in the other direction, by third-party tag and account.
		String requestPlatformUrl = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/thirdParty/queryByAccount").toString();
		Map<String, String> params =new HashMap<String, String>();
		params.put("thirdTag", thirdTag);
		params.put("thirdAccount", thirdAccount);
		HttpManager.getInstance().SendPostRequest(requestPlatformUrl, params, mResponseHandler);
	}
	
	/**
	 * 获取小门铃设备唯一的未读记录
	 * @param userName
	 * @param cid
	 * @param mac
	 * @param mResponseHandler
	 */
	public void getMiniDoorbellUnreadRecordByParameters(String userName,String cid,String mac,AsyncHttpResponseHandler mResponseHandler ){
		// Fetches the unread record for one small doorbell with a GET, keyed by user name, cid and
		// mac.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/pushMsg/getUnreadRecord").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("userName", userName);
		data.put("cid",cid);
		data.put("mac", mac);
		mHttpManager.SendGetRequest(url, data, mResponseHandler);
	}
	
	/**
	 * 通过发送pushid更新记录成已读状态
	 * @param userName
	 * @param cid
	 * @param pushId
	 * @param mac
	 * @param mResponseHandler
	 */
	public void uploadDoorbellUnreadRecordByParameters(String userName,String cid,String pushId,String mac,AsyncHttpResponseHandler mResponseHandler ){
				// Marks a pushed message as read with a GET that sends its pushId along with
				// userName, cid and mac.
				String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/pushMsg/messageReaded").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("userName", userName);
		data.put("cid",cid);
		data.put("pushId", pushId);
		data.put("mac", mac);
		mHttpManager.SendGetRequest(url, data, mResponseHandler);
	}
	
	
	/**
	 * 配置可视对讲转发到的信鸽账号信息
	 * @param key(信鸽key)
	 * @param secert(信鸽secert)
	 * @param mac
	 * @param cid(信鸽accountID)
	 * @param mResponseHandler
	 */
	public void configDoorBellRebotID(String key,String secert,String mac,String cid,AsyncHttpResponseHandler mResponseHandler){
		// Configures intercom forwarding, posting key, secert, mac and cid as given.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/doorbell/configForwardId").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("key", key);
		data.put("secert",secert);
		data.put("mac", mac);
		data.put("cid", cid);
		HttpManager.getInstance().SendPostRequest(url, data, mResponseHandler);
	}
	
	/**
	 * 查询可视对讲转发到的信鸽信息
	 */
	public void queryDoorBellRebootID(String key,String secert,String mac,AsyncHttpResponseHandler mResponseHandler){
		// Queries the forwarding setup with the same key, secert and mac, but without cid.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/doorbell/queryForwardId").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("key", key);
		data.put("secert",secert);
		data.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, data, mResponseHandler);
	}
	/**
	 * 删除可视对讲转发到的信鸽配置信息
	 * @param key
	 * @param secert
	 * @param mac
	 * @param cid
	 * @param mResponseHandler
	 */
	public void deleteDoorBellRebootID(String key,String secert,String mac,String cid,AsyncHttpResponseHandler mResponseHandler){
		// Deletes a forwarding entry, using the same four fields as configDoorBellRebotID.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/doorbell/deleteForwardId").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("key", key);
		data.put("secert",secert);
		data.put("mac", mac);
		data.put("cid", cid);
		HttpManager.getInstance().SendPostRequest(url, data, mResponseHandler);
	}
	
	/**
	 * 注册可视对讲设备的MAC
	 */
	public void registerDoorBellRebootID(String key,String secert,String mac,AsyncHttpResponseHandler mResponseHandler){
		// Registers an intercom MAC with key, secert and mac.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
				.append("api/doorbell/registerDoorBell").toString();
		Map<String, String> data = new HashMap<String, String>();
		data.put("key", key);
		data.put("secert",secert);
		data.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, data, mResponseHandler);
	}
	
	
	/**
	 * 查询套餐信息
	 * @param type 套餐类型
	 */
	public void queryProducts(String type,AsyncHttpResponseHandler responseHandler){
		// Lists the plans of the given type.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/product/query?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("type", type);
		HttpManager.getInstance().SendPostRequest(url, data, responseHandler);
	}
	
	
	/**
	 * 创建套餐订单
	 * @param type 套餐类型
	 * @param mac 设备物理地址
	 * @param subject 订单主题
	 * @param body 订单内容
	 * @param productId 产品ID
	 * @param responseHandler
	 */
	public void createPlayOrder(int type,String mac,String subject,String body,String productId,AsyncHttpResponseHandler responseHandler){
		// Creates a plan order. The int type is converted with String.valueOf, and the other
		// fields are posted as given.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/pay/payOrder?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", mac);
		data.put("type", String.valueOf(type));
		data.put("subject", subject);
		data.put("body", body);
		data.put("productId", productId);
		HttpManager.getInstance().SendPostRequest(url, data, responseHandler);
	}
	
	/**
	 * 查询订单详情
	 * @param id 订单号(outTradeNo)
	 * @param responseHandler
	 */
	public void queryPayOrderDetail(String id,AsyncHttpResponseHandler responseHandler){
		// The order number argument is sent under outTradeNo.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/pay/queryPayOrderDetail?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("outTradeNo", id);
		HttpManager.getInstance().SendPostRequest(url, data, responseHandler);
	}
	
	/**
	 * 查询订单
	 * @param mac
	 * @param responseHandler
	 */
	public void queryPayOrders(String mac,AsyncHttpResponseHandler responseHandler){
		// Lists the orders for one device.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/pay/queryPayOrders?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, data, responseHandler);
	}
	
	
	/**
	 * 查询设备授权信息
	 * @param mac
	 * @param responseHandler
	 */
	public void queryAuthorizationDetect(String mac,AsyncHttpResponseHandler responseHandler){
		// Reads the authorization state of one device.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/authorization/query?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, data, responseHandler);
	}
	
	public void deletePayOrder(String outTradeNo,AsyncHttpResponseHandler responseHandler){
		// Deletes one order identified by outTradeNo.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/pay/deletePayOrder?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("outTradeNo", outTradeNo);
		HttpManager.getInstance().SendPostRequest(url, data, responseHandler);
	}
	
	public void queryToken(String type,String mac,AsyncHttpResponseHandler responseHandler){
		// Reads a device's access tokens with a GET. The type argument goes under tokenType,
		// whereas applyDeviceWebtoken sends it under type.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/token/queryAccessToken").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", mac);
		data.put("tokenType", type);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	public void deleteToken(String id,AsyncHttpResponseHandler responseHandler){
		// Deletes one token by id, also with a GET.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/token/deleteAccessToken").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("id", id);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * 查询设备通知开关状态
	 * @param mac
	 * @param responseHandler
	 */
	public void getNotifyStatus(String mac,AsyncHttpResponseHandler responseHandler){
		// Reads the notification switch state for one device.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/push/getNotifyStatus").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", mac);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * 通知开关
	 * @param mac
	 * @param method
	 * @param op
	 * @param isNotify
	 * @param responseHandler
	 */
	public void swithNotify(String mac,String method,int op,int isNotify,AsyncHttpResponseHandler responseHandler){
		// Sets a notification switch. op and isNotify are ints turned into decimal text by
		// concatenation, while method is sent as given.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl()))
		.append("api/push/swithNotify").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", mac);
		data.put("method", method);
		data.put("op", op+"");
		data.put("isNotify", isNotify+"");
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	
	/**
	 * 蓝牙门锁远程开门
	 * @param mac
	 * @param userId
	 * @param responseHandler
	 */
	public void blueLockRemoteOpen(String mac,String userId,AsyncHttpResponseHandler responseHandler) throws Exception{
		// Remote open for a blueLock. mac, userId and the current time are each DES-encrypted
		// through Encoder, and any exception from encryption leaves the method before a request is
		// made.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/blueLockRemoteOpen").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac",  Encoder.encryptDES(mac));
		data.put("userId",  Encoder.encryptDES(userId));
		// The time is read in milliseconds while the map is being built, then turned to text and
		// encrypted like the other fields.
		data.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * 蓝牙门锁添加密码
	 * @param mac
	 * @param userId
	 * @param pwdId
	 * @param pwd(密码)
	 * @param startTime
	 * @param endTime
	 * @param responseHandler
	 * @throws Exception
	 */
	public void blueLockAddPwd(String mac,String userId,String pwdId,String pwd,long startTime,long endTime,AsyncHttpResponseHandler responseHandler) throws Exception{
		// Adds a lock password. Each field is encrypted separately, including the two long bounds
		// of the password's validity and the call time. If one encryption throws, no request is
		// sent.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/blueLockAddPwd").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac",  Encoder.encryptDES(mac));
		data.put("userId",  Encoder.encryptDES(userId));
		data.put("pwdId",  Encoder.encryptDES(pwdId));
		data.put("pwd", Encoder.encryptDES(pwd));
		data.put("startTime", Encoder.encryptDES(String.valueOf(startTime)));
		data.put("endTime", Encoder.encryptDES(String.valueOf(endTime)));
		data.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * 蓝牙门锁删除密码
	 * @param mac
	 * @param pwdId(pwdId)
	 * @param responseHandler
	 * @throws Exception
	 */
	public void blueLockDeletePwd(String mac,String pwdId,AsyncHttpResponseHandler responseHandler) throws Exception{
		// Deletes password pwdId from the lock, with mac, pwdId and time each encrypted.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/blueLockDeletePwd").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac",  Encoder.encryptDES(mac));
		data.put("pwdId",  Encoder.encryptDES(pwdId));
		data.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * 蓝牙门锁查询快照
	 * @param mac
	 * @param responseHandler
	 * @throws Exception
	 */
	public void blueLockQueryStatus(String mac,AsyncHttpResponseHandler responseHandler) throws Exception{
		// Queries the lock status, sending only the encrypted mac and time.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/blueLockQueryStatus").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac",  Encoder.encryptDES(mac));
		data.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * 蓝牙门锁管理授权
	 * @param mac
	 * @param userId
	 * @param cmd
	 * @param enable
	 * @param authorId
	 * @param data
	 * @param startTime
	 * @param endTime
	 * @param responseHandler
	 * @throws Exception
	 */
	public void blueLockAuthorization(String mac,String userId,int cmd,int enable,String authorId,String data,long startTime,long endTime,AsyncHttpResponseHandler responseHandler) throws Exception{
		// Manages lock authorization. The ints cmd and enable and the two long times become
		// decimal text first and are then encrypted like the string fields, so all nine values are
		// sent encrypted.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/blueLockAuthorization").toString();
		// The map is named map because the String parameter data already uses that name.
		Map<String,String> map = new HashMap<String,String>();
		map.put("userId",  Encoder.encryptDES(userId));
		map.put("mac",  Encoder.encryptDES(mac));
		map.put("cmd",  Encoder.encryptDES(String.valueOf(cmd)));
		map.put("enable", Encoder.encryptDES(String.valueOf(enable)));
		map.put("authorId", Encoder.encryptDES(authorId));
		map.put("data", Encoder.encryptDES(data));
		map.put("startTime", Encoder.encryptDES(String.valueOf(startTime)));
		map.put("endTime", Encoder.encryptDES(String.valueOf(endTime)));
		map.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, map, responseHandler);
	}
	
	/**
	 * 查询智能锁授权
	 * @param useId
	 * @param platformType
	 * @param responseHandler
	 * @throws Exception
	 */
	public void querySmartLockAuth(String useId,int platformType,AsyncHttpResponseHandler responseHandler) throws Exception{
		// Queries lock authorization with values that are not encrypted. The useId argument is
		// sent under the key mac, and platformType goes as decimal text.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/querySmartLockAuth").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", useId);
		data.put("platformType", String.valueOf(platformType));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	/**
	 * Static, so it needs no instance and uses HttpManager.getInstance() directly. postData is
	 * sent as a JSON body to the NB-IoT base address rather than as a parameter map.
	 */
	public static void getBlueLockKey(String postData,AsyncHttpResponseHandler responseHandler) throws Exception{
		String url = new StringBuilder(String.valueOf(PublishHelper.getNBIOTurl())).append("onenet/door/key/platform").toString();
		HttpManager.getInstance().SendPostRequestJSON(url, postData, responseHandler);
	}
	
	/**
	 * 蓝牙门锁历史记录
	 * @param mac
	 * @param type
	 * @param responseHandler
	 * @throws Exception
	 */
	public void blueLockHistorys(String mac,int type,AsyncHttpResponseHandler responseHandler) throws Exception{
		// Lock history request in which mac and type go as plain text. Only the timestamp is
		// encrypted, unlike the other blueLock requests.
		String url = new StringBuilder(String.valueOf(PublishHelper.getDataServerUrl())).append("api/smartLock/blueLockHistory").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("mac", mac);
		data.put("type", String.valueOf(type));
		data.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	public void addLove(int platForm,String userName,String songMid,AsyncHttpResponseHandler responseHandler){
		// Marks a song as liked with a GET, sending the int platForm as decimal text alongside
		// userName and songMid.
		String url = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/addLove?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("userName", userName);
		data.put("songMid", songMid);
		data.put("platForm", String.valueOf(platForm));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	public void getLove(int platForm,String userName,AsyncHttpResponseHandler responseHandler){
		// Reads a user's liked songs on one platform.
		String url = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/getLove?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("userName", userName);
		data.put("platForm", String.valueOf(platForm));
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	public void uploadMusicStatus(String userName,String value,AsyncHttpResponseHandler responseHandler){
		// Reports a playback status value for a user with a GET.
		String url = new StringBuilder(String.valueOf(PublishHelper.getMusicServerIP())).append("api/music/uploadStatus?").toString();
		Map<String,String> data = new HashMap<String,String>();
		data.put("userName", userName);
		data.put("value", value);
		mHttpManager.SendGetRequest(url, data, responseHandler);
	}
	
	
}
