/*
 * Builds and sends HTTP requests to the app's remote servers for gateways, infrared code data,
 * timers and automation rules, smart locks, doorbells, face-group users, music, hotel rooms,
 * payments, access tokens and push settings. Callers reach one shared instance through
 * getinstance. Each method turns its arguments into a parameter map, joins an endpoint path to a
 * base URL from PublishHelper, and passes both with the caller's handler to HttpManager's GET or
 * POST call. Results come back only through that handler, since every method returns void. Where a
 * parameter name repeats, the map is an IdentityHashMap with a fresh key object per value, and
 * some calls first sign or DES-encode their values.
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

public class RemoteDeviceControlService {
	/**
	 * Volatile so a thread that reads a non-null value outside the lock in getinstance sees a
	 * fully constructed object.
	 */
	private static volatile RemoteDeviceControlService instance;
	/**
	 * Set once when the singleton is built. Methods that use this field share that one reference,
	 * while others call HttpManager.getInstance() again at request time.
	 */
	private HttpManager mHttpManager = HttpManager.getInstance();
	
	/**
	 * Private so getinstance is the only way to create the object.
	 */
	private RemoteDeviceControlService() {};
	
	/**
	 * Double-checked locking. The first null test avoids taking the lock once the instance exists.
	 * The second test, inside the lock, stops two threads that both saw null from each creating an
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
	 * Sends a GET to the control server with the box id under "gateaddr". Each of the three values
	 * goes once, as a plain HashMap entry.
	 */
	public void GetBoxOnlineStatus(String imei, String boxId, String uid, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getControlServerURL() + "api/gate/GetGateStatus";
		Map<String, String> params = new HashMap<String, String>();
		params.put("gateaddr", boxId);
		params.put("imei",imei);
		params.put("uid", uid);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Overload for several gateways. It uses the "reg/gate" path rather than "api/gate", and sends
	 * every MAC under the same "mac" name.
	 */
	public void GetBoxOnlineStatus(List<String> gatemac, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getControlServerURL() + "reg/gate/GetGateStatus";
		IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
		// An empty list returns before any request, so the handler is never called. A null list
		// throws at size().
		if (gatemac.size() <= 0)
			return;
		for (String id : gatemac) {
			// distinct key instances so the identity map keeps every "mac" entry
			String paramName = new String("mac");
			params.put(paramName, id);
		}
		// For a list of two MACs the map holds two entries, both named "mac", and the request
		// carries both.
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Takes the same three values as the single-gateway GetBoxOnlineStatus. The differences are
	 * that it goes to the data server and is sent as a POST.
	 */
	public void BindGateAndMobile(String imei, String boxId, String uid, AsyncHttpResponseHandler asyncHttpResponseHandler) {

		String url = PublishHelper.getDataServerUrl() + "api/srv/BindGateAndMobile";
		Map<String, String> params = new HashMap<String, String>();
		params.put("gateaddr", boxId);
		params.put("imei",imei);
		params.put("uid", uid);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Asks for IR code entries by brand name and device type. brandName is declared final but is
	 * only read.
	 */
	public void loadBrandModelNameData(final String brandName,String deviceType,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/ir/getIrCodeByBrand";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceBrand", brandName);
		params.put("deviceType", deviceType);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
		
	}
	/**
	 * Variant of loadBrandModelNameData that calls the "New" endpoint and adds a "lan" value.
	 */
	public void loadHxwBrandModelNameData(final String brandName,String deviceType,String lan,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/ir/getIrCodeByBrandNew";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceBrand", brandName);
		params.put("deviceType", deviceType);
		params.put("lan", lan);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
		
	}

	/**
	 * Downloads IR code data for one model id and device type by POST.
	 */
	public void loadModelFullData(final String modelId,final String deviceType,final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/ir/downloadIrCodeByModelId";
		Map<String, String> params = new HashMap<String, String>();
		params.put("modelId", modelId);
		params.put("deviceType", deviceType);
		
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	/**
	 * The caller's ID goes out under the name "controlId", next to deviceType and brandId, on the
	 * "New" download endpoint.
	 */
	public void loadHxwModelFullData(final String ID,final String deviceType,final String brandId,final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/ir/downloadIrCodeNew";
		Map<String, String> params = new HashMap<String, String>();
		params.put("controlId", ID);
		params.put("deviceType", deviceType);
		params.put("brandId", brandId);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * The type sent is the device type with "IR_" in front, so a deviceType of "TV" becomes
	 * "IR_TV".
	 */
	public void checkNeedUpdate(String deviceType ,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/update/CheckDataUpdate";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "IR_" + deviceType );
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * 加载制造商
	 */
	public void loadBrandNameData(String IRType, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Unlike the other data-server paths, this one starts with "/", so the final URL depends
		// on how getDataServerUrl ends.
		String url = PublishHelper.getDataServerUrl() + "/api/ir/getIrBrands";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceType", IRType);

		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * 加载制造商
	 */
	public void loadHxwBrandNameData(String IRType,String lan, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Same as loadBrandNameData but on the "New" endpoint, with an added "lan" value.
		String url = PublishHelper.getDataServerUrl() + "/api/ir/getIrBrandsNew";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceType", IRType);
		params.put("lan", lan);

		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Sent as GET with the raw IR code string under "irCode". Any encoding of the value is left to
	 * HttpManager.
	 */
	public void matchIRCodes(String ircode,String deviceType ,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/ir/MatchIRCodes";
		Map<String, String> params = new HashMap<String, String>();
		params.put("irCode",ircode);
		params.put("deviceType", deviceType);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * 根据二维码结果查询结果
	 */
	public void queryCodes(final String seq,final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Looks up a queued result by its sequence value with a GET.
		String url = PublishHelper.getDataServerUrl() + "api/query/qrCodeQueue";
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", seq);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Saves a light-security timer for one device behind a gateway. startTime, endTime and
	 * timeZone go through unchanged as strings.
	 */
	public void lightSecuritySaveTimer(final String gwmac,final String mac,final String startTime,final String endTime,final boolean state,final String timeZone,final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/security/light/savetimer";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", mac);
		params.put("gwmac", gwmac) ;
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		// The boolean becomes "1" when true and "0" when false.
		params.put("enable", state?"1":"0");
		params.put("timeZone", timeZone);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * List overload. Each map's "rcdeviceaddr" value is sent under its own "mac" key in one GET. A
	 * map without that key adds a "mac" entry whose value is null.
	 */
	public void lightSecurityQuery(final List<Map<String,String>> devices, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/security/light/query";
		IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
		// An empty list sends nothing and never calls the handler.
		if (devices.size() <= 0)
			return;
		for (Map<String, String> macs : devices) {
			// A fresh String per pass gives each entry a key that is distinct by reference. The
			// IdentityHashMap therefore keeps all of them instead of replacing one "mac" entry.
			String paramName = new String("mac");
			params.put(paramName, macs.get("rcdeviceaddr"));
		}
		// Logs how many "mac" entries were collected, which equals the list size.
		GLog.v("LZP", "params:" + params.size());
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	
	/**
	 * Single-device form of the light-security query, with one "mac" value in a HashMap.
	 */
	public void lightSecurityQuery(final String mac, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/security/light/query";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", mac);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Posts the caller's map exactly as given. The caller decides every field, and this method
	 * adds nothing.
	 */
	public void uploadErrorMessage(final Map<String,String>params, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/upload/uploadlog";
		
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	
	/**
	 * The devicesType argument is sent under the name "deviceType".
	 */
	public void uploadVoiceRecognizeResult(final String voiceStr, final String userName, final String devicesType, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl() + "api/upload/voiceresult";
		Map<String,String> params = new HashMap<String, String>();
		params.put("voiceStr", voiceStr);
		params.put("userName", userName);
		params.put("deviceType", devicesType);
		
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
		
	}
	
	/**
	 * Posts the id under "value" and the timer type as its decimal string, for example 3 becomes
	 * "3".
	 */
	public void addOrUpdateMagic(final String id,final int timerType,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/ifttt/custom/build";
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("value", id);
		params.put("type", String.valueOf(timerType));
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Posts the user name as "value" plus type and enable as decimal strings.
	 */
	public void switchMagic(final String userName,final int timerType,final int enable,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/ifttt/custom/switch";
		Map<String,String> params = new HashMap<String, String>();
		params.put("value", userName);
		params.put("type", String.valueOf(timerType));
		params.put("enable", String.valueOf(enable));
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	/**
	 * Same request as the three-value switchMagic, with configId added as a fourth field.
	 */
	public void switchMagic(final String userName,final int timerType,final int enable,final int configId,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/ifttt/custom/switch";
		Map<String,String> params = new HashMap<String, String>();
		params.put("value", userName);
		params.put("type", String.valueOf(timerType));
		params.put("enable", String.valueOf(enable));
		params.put("configId", String.valueOf(configId));
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * The user name is always sent as "value". The other fields depend on deleteAll.
	 */
	public void deleteCustomMagic(final String userName,final int timerType,final int configId,final int deleteAll,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/ifttt/custom/deleteCustomConfig";
		Map<String,String> params = new HashMap<String, String>();
		params.put("value", userName);
		// When deleteAll is 1, only "onlySelf"="1" is added, and timerType and configId are not
		// sent at all.
		if(deleteAll==1){
			params.put("onlySelf", String.valueOf(deleteAll));
		}else{
			// Otherwise a negative timerType or configId is left out. For example, deleteAll=0,
			// timerType=-1, configId=5 sends just value and configId=5.
			if(timerType>=0)
			params.put("type", String.valueOf(timerType));
			if(configId>=0)
			params.put("configId", String.valueOf(configId));
		}
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	/**
	 * Declared as Map but built as an IdentityHashMap, so each array element becomes its own
	 * "value" entry. The type entry is then added beside them.
	 */
	public void queryMagicList(final String [] value,final int timerType,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/ifttt/custom/query";
		Map<String,String> params = new IdentityHashMap<String, String>();
		// With a null array no "value" entries are added, but the request is still sent with only
		// "type". An empty array behaves the same way.
		if(value!=null)
		for(int i=0;i<value.length;i++){
			String paramName = new String("value");
			String valuename = value[i];
			params.put(paramName, valuename);
		}
		// The literal "type" key is a different object from every "value" key, so it never
		// replaces any of them.
		params.put("type", String.valueOf(timerType));
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Shares its endpoint with deleteSceneTimeBySceneId. This method sends type "1", the other
	 * sends type "2", and the id field is the same in both.
	 */
	public void deleteSceneTimer(final int id,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/ifttt/custom/deleteSceneTimer";
		Map<String,String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("type", "1");
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Same endpoint as deleteSceneTimer, but with type fixed to "2".
	 */
	public void deleteSceneTimeBySceneId(final int id,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/ifttt/custom/deleteSceneTimer";
		Map<String,String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("type", "2");
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * The smart-lock lookups below all send the lock's address under "deviceAddr" by POST.
	 */
	public void getSmartLockUserId(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/smartLock/getLockId";
		Map<String,String> params = new HashMap<String, String>();
		params.put("deviceAddr", mac);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	
	/**
	 * Links a user name to a lock id on the given lock.
	 */
	public void saveUserNameForLockId(final String mac,final String lockId,final String userName,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/smartLock/saveUserNameForLockId";
		Map<String,String> params = new HashMap<String, String>();
		params.put("deviceAddr", mac);
		params.put("lockId", lockId);
		params.put("userName", userName);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Asks for the saved lock-id settings of one lock, identified by its address only.
	 */
	public void queryLockIdConfigForLock(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/smartLock/queryLockIdConfigForLock";
		Map<String,String> params = new HashMap<String, String>();
		params.put("deviceAddr", mac);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Clears the lock id on one lock, identified by its address only.
	 */
	public void clearLockId(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl() + "api/smartLock/clearLockId";
		Map<String,String> params = new HashMap<String, String>();
		params.put("deviceAddr", mac);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Paged doorbell record query. page, pageCount and lastDate are sent as decimal strings, so
	 * lastDate keeps whatever unit the caller used.
	 */
	public void queryDoorbell(final String mac,final int page,final int pageCount,final long lastDate,final String timeZone,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+ "api/doorbell/doorDevInfo";
		Map<String,String> params = new HashMap<String, String>();
		params.put("mac", mac);
		params.put("page", String.valueOf(page));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("lastDate", String.valueOf(lastDate));
		params.put("timeZone", timeZone);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Time-range form of the doorbell query. begin and end go out as "startTime" and "endTime".
	 */
	public void queryDoorbellByTime(final String mac,final long begin,final long end,final String timeZone,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+ "api/doorbell/doorDevInfoByTime";
		Map<String,String> params = new HashMap<String, String>();
		params.put("mac", mac);
		params.put("startTime", String.valueOf(begin));
		params.put("endTime", String.valueOf(end));
		params.put("timeZone", timeZone);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Deletes one doorbell record, chosen by device MAC and record id.
	 */
	public void deleteDoorDevInfo(final String mac,final String id,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+ "api/doorbell/deleteDoorDevInfo";
		Map<String,String> params = new HashMap<String, String>();
		params.put("mac", mac);
		params.put("id", id);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	/**
	 * Asks for an access token. The time bounds are sent as decimal strings, and authData is
	 * Base64-encoded first.
	 */
	public void applyDeviceWebtoken(final String tokenType,final String mac,final long startTime,final long endTime,final String authData,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+ "api/token/applyAccessToken";
		Map<String,String> params = new HashMap<String, String>();
		params.put("type", tokenType);
		params.put("mac", mac);
		params.put("startTime", String.valueOf(startTime));
		params.put("endTime", String.valueOf(endTime));
		String codeStr = authData;
		// authData is converted to UTF-8 bytes before encoding. A null authData throws here,
		// outside the catch.
		try {
			codeStr = Base64Utils.encode(codeStr.getBytes("UTF-8"));
			// Removes any newline characters the encoder put into its output, so the value is sent
			// as a single line.
			codeStr = codeStr.replace("\n", "");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 were unsupported, codeStr would still hold the raw authData, and that is
			// what would be sent.
			e.printStackTrace();
		}
		params.put("authCode", codeStr);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Posts one operation record. op is sent as a decimal string and the other values as given.
	 */
	public void uploadOpData(final String mac,final int op,final String source,final String userName,final String cid,final String appId,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+ "api/invisibleLock/uploadOpData";
		Map<String,String> params = new HashMap<String, String>();
		params.put("mac", mac);
		params.put("op", String.valueOf(op));
		params.put("source", source);
		params.put("userName", userName);
		params.put("cid", cid);
		params.put("appId", appId);
		mHttpManager.SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Hotel requests use their own base URL and add a signature built over the same values that
	 * are sent.
	 */
	public void sendHotelMessage(final String userName,final String message,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getHotelServerURL();
		url += "api/room/sendMessage?";
		// The time is read once and used both in the parameters and in the signature, so the two
		// always match.
		String time = String.valueOf(System.currentTimeMillis());
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("time", time);
		params.put("content", message);
		// The signature is computed from userName, message and time in that order. The plain
		// values also travel as "userName", "content" and "time".
		String signData = EncryptMD5.encrytionPlatformData(userName, message, time);
		params.put("signData", signData);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Built the same way as sendHotelMessage, including the signature, but aimed at the advertise
	 * query path.
	 */
	public void queryHotelAdvertise(final String userName,final String message,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getHotelServerURL();
		url += "api/room/queryAdvertise?";
		String time = String.valueOf(System.currentTimeMillis());
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("time", time);
		params.put("content", message);
		String signData = EncryptMD5.encrytionPlatformData(userName, message, time);
		params.put("signData", signData);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
		
	/**
	 * Music requests use the music server base. This one registers a user name together with a
	 * cid.
	 */
	public void musicRegister(final String userName,final String cid,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/register?";
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("cid", cid);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Signed text control. The time is taken once and passed to encrytionPlatformData with
	 * userName and txt, then sent as "signData".
	 */
	public void musicTextControl1(final String userName,final String txt,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/textControl1";
		String time = String.valueOf(System.currentTimeMillis());
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("text", txt);
		params.put("time", time);
		String signData = EncryptMD5.encrytionPlatformData(userName, txt, time);
		params.put("signData", signData);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Unsigned form of the text control, sending only userName and text to a different path.
	 */
	public void musicTextControl(final String userName,final String txt,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/textControl";
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("text", txt);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Asks to play a named track. The volume is sent as its decimal string.
	 */
	public void musicSpecPlay(final String userName,final String musicName,final int volume,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/playSpecMusic";
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("musicName", musicName);
		params.put("volume", String.valueOf(volume));
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Sends a pause for the given user.
	 */
	public void musicPause(final String userName,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/pause";
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * The face-group calls below post the device MAC to the data server's face paths.
	 */
	public void getGroupUsers(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/face/getGroupUsers";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Adds a user with info text and an image path, both sent as given strings.
	 */
	public void addUser(final String mac,final String userInfo,final String imagePath,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/face/addUser";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("userInfo", userInfo);
		params.put("imagePath", imagePath);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Updates an existing user, identified by mac and uid.
	 */
	public void updateUser(final String mac,final String uid,final String userInfo,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/face/updateUser";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("uid", uid);
		params.put("userInfo", userInfo);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Deletes a user, identified by mac and uid.
	 */
	public void deleteUser(final String mac,final String uid,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/face/deleteUser";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("uid", uid);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Posts a tag and account pair under "thirdTag" and "thirdAccount".
	 */
	public void associatedUser(final String thirdTag, final String thirdAccount,
			final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/thirdParty/associatedUser";
		Map<String, String> params = new HashMap<>();
		params.put("thirdTag", thirdTag);
		params.put("thirdAccount", thirdAccount);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Passes null in place of a parameter map, so the request carries no fields from this method.
	 */
	public void queryThirdPartyInfoByUserName(final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/thirdParty/queryByUserName";
		HttpManager.getInstance().SendPostRequest(url, null, asyncHttpResponseHandler);
	}
	
	/**
	 * Lookup by the same tag and account pair that associatedUser sends.
	 */
	public void queryThirdPartyInfoByAccount(final String thirdTag, final String thirdAccount,
			final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/thirdParty/queryByAccount" ;
		Map<String, String> params = new HashMap<>();
		params.put("thirdTag", thirdTag);
		params.put("thirdAccount", thirdAccount);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Sent as GET through the shared mHttpManager field, not as POST.
	 */
	public void getMiniDoorbellUnreadRecordByParameters(final String userName, final String cid, final String mac,
			final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl();
		url += "api/pushMsg/getUnreadRecord";
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("cid", cid);
		params.put("mac", mac);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Marks one pushed message as read by its pushId, using a GET.
	 */
	public void uploadDoorbellUnreadRecordByParameters(final String userName, final String cid, final String pushId,
			final String mac, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl();
		url += "api/pushMsg/messageReaded";
		Map<String, String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("cid", cid);
		params.put("pushId", pushId);
		params.put("mac", mac);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * The arguments go out under other names: username as "key", cid as "secert" and contentUrl as
	 * "cid".
	 */
	public void configDoorBellRebotID(final String username,final String cid,final String mac,final String contentUrl,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/doorbell/configForwardId";
		Map<String, String> params = new HashMap<>();
		params.put("key", username);
		params.put("secert", cid);
		params.put("mac", mac);
		params.put("cid", contentUrl);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Uses the same "key" and "secert" mapping as configDoorBellRebotID, without the "cid" field.
	 */
	public void queryDoorBellRebootID(final String username,final String cid,final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/doorbell/queryForwardId";
		Map<String, String> params = new HashMap<>();
		params.put("key", username);
		params.put("secert", cid);
		params.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Same mapping again. Here the id argument is the value sent under "cid".
	 */
	public void deleteDoorBellRebootID(final String username,final String cid,final String mac,final String id,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/doorbell/deleteForwardId";
		Map<String, String> params = new HashMap<>();
		params.put("key", username);
		params.put("secert", cid);
		params.put("mac", mac);
		params.put("cid", id);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Registers the doorbell with the key, "secert" and mac fields only.
	 */
	public void registerDoorBellRebootID(final String username,final String cid,final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/doorbell/registerDoorBell";
		Map<String, String> params = new HashMap<>();
		params.put("key", username);
		params.put("secert", cid);
		params.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Product query by type, sent by POST to a path that ends in "?".
	 */
	public void queryProducts(final String type,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/product/query?";
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * type is turned into its decimal string. The other order fields are sent as given.
	 */
	public void createPlayOrder(final int type,final String mac,final String subject,final String body,final String productId,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/pay/payOrder?";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("type", String.valueOf(type));
		params.put("subject", subject);
		params.put("body", body);
		params.put("productId", productId);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	/**
	 * The caller's orderId is sent under the name "outTradeNo".
	 */
	public void queryPayOrderDetail(final String orderId,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/pay/queryPayOrderDetail?";
		Map<String, String> params = new HashMap<>();
		params.put("outTradeNo", orderId);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Lists the orders for one device MAC.
	 */
	public void queryPayOrders(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/pay/queryPayOrders?";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Authorization lookup for one device MAC.
	 */
	public void queryAuthorizationDetect(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/authorization/query?";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Deletes one order, identified by its trade number.
	 */
	public void deletePayOrder(final String outTradeNo,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/pay/deletePayOrder?";
		Map<String, String> params = new HashMap<>();
		params.put("outTradeNo", outTradeNo);
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	
	
	/**
	 * Token lookup by GET, with the type under "tokenType". applyDeviceWebtoken uses "type" for
	 * the same kind of value.
	 */
	public void queryToken(final String tokenType,final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/token/queryAccessToken";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("tokenType", tokenType);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Deletes one token by its id, using a GET.
	 */
	public void deleteToken(final String tokenId,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/token/deleteAccessToken";
		Map<String, String> params = new HashMap<>();
		params.put("id", tokenId);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Reads the push settings for one device MAC.
	 */
	public void getNotifyStatus(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/push/getNotifyStatus";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	
	/**
	 * notifyType goes out as "method", type as "op", and isNotify as a decimal string.
	 */
	public void swithNotify(final String mac,final String notifyType,final int type,final int isNotify,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl();
		url += "api/push/swithNotify";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("method", notifyType);
		params.put("op", String.valueOf(type));
		params.put("isNotify", String.valueOf(isNotify));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	
	/**
	 * Every value is passed through Encoder.encryptDES before sending, including the current time
	 * in milliseconds. If encryption throws, the exception reaches the caller before any request
	 * is made.
	 */
	public void blueLockRemoteOpen(final String mac,final String userId,final AsyncHttpResponseHandler asyncHttpResponseHandler) throws Exception{
		String url = PublishHelper.getDataServerUrl();
		url += "api/smartLock/blueLockRemoteOpen";
		Map<String, String> params = new HashMap<>();
		params.put("mac", Encoder.encryptDES(mac));
		params.put("userId", Encoder.encryptDES(userId));
		// The time is read at call time, so two calls a few milliseconds apart send different
		// encrypted values.
		params.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * All seven fields are DES-encoded. pwdValue is sent as "pwd", and the time bounds are
	 * converted to decimal strings before encoding.
	 */
	public void blueLockAddPwd(final String mac,final String userId,final String pwdId,final String pwdValue,final long startTime,final long endTime,final AsyncHttpResponseHandler asyncHttpResponseHandler)
			throws Exception {
		String url = PublishHelper.getDataServerUrl();
		url += "api/smartLock/blueLockAddPwd";
		Map<String, String> params = new HashMap<>();
		params.put("mac", Encoder.encryptDES(mac));
		params.put("userId", Encoder.encryptDES(userId));
		params.put("pwdId", Encoder.encryptDES(pwdId));
		params.put("pwd", Encoder.encryptDES(pwdValue));
		params.put("startTime", Encoder.encryptDES(String.valueOf(startTime)));
		params.put("endTime", Encoder.encryptDES(String.valueOf(endTime)));
		params.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Deletes one password slot. The mac, pwdId and current time are each encrypted.
	 */
	public void blueLockDeletePwd(final String mac,final String pwdId,final AsyncHttpResponseHandler asyncHttpResponseHandler)
			throws Exception {
		String url = PublishHelper.getDataServerUrl();
		url += "api/smartLock/blueLockDeletePwd";
		Map<String, String> params = new HashMap<>();
		params.put("mac", Encoder.encryptDES(mac));
		params.put("pwdId", Encoder.encryptDES(pwdId));
		params.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Status query that carries only the encrypted mac and the encrypted current time.
	 */
	public void blueLockQueryStatus(final String mac,final AsyncHttpResponseHandler asyncHttpResponseHandler)
			throws Exception {
		String url = PublishHelper.getDataServerUrl();
		url += "api/smartLock/blueLockQueryStatus";
		Map<String, String> params = new HashMap<>();
		params.put("mac", Encoder.encryptDES(mac));
		params.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * cmd and enable are converted to decimal strings before encryption. authId is sent under the
	 * name "authorId".
	 */
	public void blueLockAuthorization(final String mac, final int cmd, final int enable,
			final String authId, final String data, final long startTime, final long endTime,
			final AsyncHttpResponseHandler asyncHttpResponseHandler)
			throws Exception {
		String url = PublishHelper.getDataServerUrl();
		url += "api/smartLock/blueLockAuthorization";
		Map<String, String> params = new HashMap<>();
		params.put("mac", Encoder.encryptDES(mac));
		params.put("cmd", Encoder.encryptDES(String.valueOf(cmd)));
		params.put("enable", Encoder.encryptDES(String.valueOf(enable)));
		params.put("authorId", Encoder.encryptDES(authId));
		params.put("data", Encoder.encryptDES(data));
		params.put("startTime", Encoder.encryptDES(String.valueOf(startTime)));
		params.put("endTime", Encoder.encryptDES(String.valueOf(endTime)));
		params.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Here only the time stamp goes through encryptDES. The mac and num values are sent as given,
	 * with num under "type".
	 */
	public void blueLockHistorys(final String mac,final int num, final AsyncHttpResponseHandler asyncHttpResponseHandler)
			throws Exception{
		String url = PublishHelper.getDataServerUrl();
		url += "api/smartLock/blueLockHistory";
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("type", String.valueOf(num));
		params.put("time", Encoder.encryptDES(String.valueOf(System.currentTimeMillis())));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Sent as GET to the music server. songHash goes out as "songMid" and type as "platForm".
	 */
	public void addLove(int type, String userName, String songHash, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/addLove?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("songMid", songHash);
		params.put("platForm", String.valueOf(type));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Reads back the liked entries for a user, with type sent as "platForm".
	 */
	public void getLove(int type, String userName, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/getLove?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("platForm", String.valueOf(type));
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Uploads the caller's status string unchanged under "value".
	 */
	public void uploadMusicStatus(String userName, String data, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getMusicServerIP();
		url += "api/music/uploadStatus?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("value", data);
		mHttpManager.SendGetRequest(url, params, asyncHttpResponseHandler);
	}

}
