/*
 * Builds and sends the app's remote account, sharing, update, alarm, security and manager-password
 * requests. Each static method forms a URL from PublishHelper.getDataServerUrl() plus an API path,
 * fills a string map of parameters, and hands both to the HttpManager singleton together with the
 * caller's AsyncHttpResponseHandler. Two methods use fixed external addresses instead of the data
 * server. Nothing is returned and no state is kept between calls, so results arrive only through
 * the handler. Passwords go through Encoder.encryptDES when enCrypt is 1, and the manager-password
 * methods encrypt them on every call.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stateless holder of static request builders, so callers never need an instance.
 */
public class RemoteUserService {

	/**
	 * Sends a GET login check with cid passed through unchanged. userType is added only when it is
	 * positive, and email only when userType is 3. For example, userType 3 sends both userType=3
	 * and email, while userType 0 sends neither.
	 */
	public static void CheckLogin(String UserName,int enCrypt, String UserPwd, String cid, int userType,String email, AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/CheckLogin";

		Map<String, String> params = new HashMap<>();
		params.put("UserName", UserName);
		params.put("enCrypt", String.valueOf(enCrypt));
		params.put("cid", cid);
		try {
			// Only enCrypt 1 replaces the password with its DES form, and any other value leaves
			// UserPwd as given. The enCrypt value itself is sent either way alongside the
			// password.
			if (enCrypt == 1) {
				UserPwd = Encoder.encryptDES(UserPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is put after the encryption step, so the map holds whichever form that step left.
		params.put("UserPwd", UserPwd);
		if(userType > 0){
			params.put("userType", String.valueOf(userType));
		}
		if(userType == 3){
			params.put("email", email);
		}

		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Registers an account by GET. Email and MobileNo are sent only when they are non-null and
	 * non-empty, so a caller can supply either or both, and userType only when it is above zero.
	 */
	public static void RegisterUser(String phoneNumber, int enCrypt,String UserEmail,String UserName,String UserPwd,int userType,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/AddUser";

		Map<String, String> params = new HashMap<>();
		params.put("UserName", UserName);
		params.put("enCrypt", String.valueOf(enCrypt));
		try {
			if (enCrypt == 1) {
				UserPwd = Encoder.encryptDES(UserPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("UserPwd", UserPwd);
		if(UserEmail!=null&&!UserEmail.equals("")){
			params.put("Email", UserEmail);
		}
		if(phoneNumber!=null&&!phoneNumber.equals("")){
			params.put("MobileNo", phoneNumber);
		}
		if(userType > 0){
			params.put("userType", String.valueOf(userType));
		}


		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);

	}

	/**
	 * Works like RegisterUser but uses the phone registration path and always includes a code
	 * parameter. The password follows the same enCrypt == 1 rule.
	 */
	public static void RegisterUserByPhone(String phoneNumber, int enCrypt,String UserEmail,String UserName,String UserPwd,String code,int userType,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/registerUserByPhone";

		Map<String, String> params = new HashMap<>();
		params.put("UserName", UserName);
		params.put("enCrypt", String.valueOf(enCrypt));
		params.put("code", code);
		try {
			if (enCrypt == 1) {
				UserPwd = Encoder.encryptDES(UserPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(UserEmail!=null&&!UserEmail.equals("")){
			params.put("Email", UserEmail);
		}
		if(phoneNumber!=null&&!phoneNumber.equals("")){
			params.put("MobileNo", phoneNumber);
		}
		params.put("UserPwd", UserPwd);
		if(userType > 0){
			params.put("userType", String.valueOf(userType));
		}

		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);

	}

	/**
	 * Resets a password using a phone number and code. The new password is DES-encrypted only when
	 * enCrypt is 1 and is sent under the key NewPwd.
	 */
	public static void ResetPasswordByPhone(String phoneNumber, int enCrypt,String newPwd, String code,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/resetPasswordByPhone";

		Map<String, String> params = new HashMap<>();
		params.put("MobileNo", phoneNumber);
		params.put("enCrypt", String.valueOf(enCrypt));
		try {
			if (enCrypt == 1) {
				newPwd = Encoder.encryptDES(newPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("NewPwd", newPwd);
		params.put("code", code);

		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	//上传用户配置文件:
	public static void UploadUserConfiguration(String configuration,String clientVersion,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/UploadUserConfiguration";

		Map<String, String> params = new HashMap<>();
		params.put("configuration", configuration);
		params.put("clientVersion", clientVersion);

		// Sent by POST rather than GET, like queryPublicQR and the manager-password calls.
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}
	//下载用户配置文件:
	public static void DownloadUserConfiguration(AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/DownloadUserConfiguration";
		// No parameter map is built, and null is handed to HttpManager in its place.
		HttpManager.getInstance().SendGetRequest(url, null, asyncHttpResponseHandler);

	}
	//添加共享用户
	public static void AddUserShared(String sharedUserName,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/AddUserShared";
		Map<String, String> params = new HashMap<>();
		params.put("sharedUserName", sharedUserName);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	//查询用户共享于哪些用户
	public static void GetSharedUsers(AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/GetSharedUsers";
		HttpManager.getInstance().SendGetRequest(url, null, asyncHttpResponseHandler);
	}
	//删除共享用户
	public static void DeleteUserShared(String sharedUserName,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/DeleteUserShared";
		Map<String, String> params = new HashMap<>();
		params.put("sharedUserName", sharedUserName);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	//查询哪些用户共享给用户
	public static void GetUsersWhoSharedToMe(AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/GetUsersWhoSharedToMe";
		HttpManager.getInstance().SendGetRequest(url, null, asyncHttpResponseHandler);
	}
	//删除共享给用户的共享用户
	public static void DeleteUserSharedToMe(String sharedToMeUserName,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/DeleteUserSharedToMe";
		Map<String, String> params = new HashMap<>();
		// The key here is sharedToMeUserName, not sharedUserName as in DeleteUserShared.
		params.put("sharedToMeUserName", sharedToMeUserName);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	//下载其它用户的配置文件
	public static void DownloadSharedUserConfiguration(String sharedUserName,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/DownloadSharedUserConfiguration";
		Map<String, String> params = new HashMap<>();
		params.put("sharedUserName", sharedUserName);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	public static void CheckVersion(String appName,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/update/CheckAndroidUpdate";
		Map<String, String> params = new HashMap<>();
		// Always sends client=android next to the given appName.
		params.put("client", "android");
		params.put("appName", appName);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	//检查fir版本更新
	public static void CheckFirVersion(String appID,String api_token,AsyncHttpResponseHandler asyncHttpResponseHandler){
		// Uses a fixed external host with appID in the path instead of the data server, and sends
		// api_token as a query parameter.
		String url = "http://api.fir.im/apps/latest/"+appID;
		Map<String, String> params = new HashMap<>();
		params.put("api_token", api_token);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	//发送校验码
	public static void SendVerifyCode(String userEmail, String actionKind, String appId, String lan, int userType, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl()+"api/user/SendCode";
		Map<String, String> params = new HashMap<>();
		// The email goes under the generic key params. The overload below puts a phone number
		// under the same key, so the server receives either one through that single field.
		params.put("params", userEmail);
		params.put("actionKind", actionKind);
		params.put("appId", appId);
		params.put("lan", lan);
		if(userType > 0){
			params.put("userType", String.valueOf(userType));
		}
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	//发送校验码
		public static void SendVerifyCode(String phoneNumber, String actionKind, String appId, String lan, int userType,String smsPlatform,String company, AsyncHttpResponseHandler asyncHttpResponseHandler) {
			String url = PublishHelper.getDataServerUrl()+"api/user/SendCode";
			Map<String, String> params = new HashMap<>();
			params.put("params", phoneNumber);
			params.put("actionKind", actionKind);
			params.put("appId", appId);
			params.put("lan", lan);
			if (userType > 0) {
				params.put("userType", String.valueOf(userType));
			}
			// smsPlatform and company are added only when smsPlatform is "1" and company matches
			// the one literal value checked here. Any other combination sends neither.
			if(smsPlatform.equals("1")&&company.equals("daling")){
				params.put("smsPlatform", smsPlatform);
				params.put("company", company);
			}
			
			HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
		}

	//设置新密码
	public static void ResetPassword(String UserEmail,int enCrypt,String password,String newPwd,String VerifyCode,int userType,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/ResetUserPassword";

		Map<String, String> params = new HashMap<>();
		// The email is sent under UserName. Both the current and the new password follow the same
		// enCrypt rule.
		params.put("UserName", UserEmail);
		params.put("enCrypt", String.valueOf(enCrypt));
		params.put("VerificationCode", VerifyCode);
		try {
			if (enCrypt == 1) {
				password = Encoder.encryptDES(password);
				newPwd = Encoder.encryptDES(newPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("UserPwd", password);
		params.put("NewPassword", newPwd);
		if(userType > 0){
			params.put("userType", String.valueOf(userType));
		}
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	//修改密码
	public static void ResetPassword(int enCrypt,String oldPwd,String newPwd,AsyncHttpResponseHandler asyncHttpResponseHandler){
		// Although it shares the ResetPassword name, this overload uses the modifyPassword path.
		// It sends only OldPwd and NewPwd, with no user or code fields.
		String url = PublishHelper.getDataServerUrl()+"api/user/modifyPassword";

		Map<String, String> params = new HashMap<>();
		params.put("enCrypt", String.valueOf(enCrypt));

		try {
			if (enCrypt == 1) {
				oldPwd = Encoder.encryptDES(oldPwd);
				newPwd = Encoder.encryptDES(newPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("OldPwd", oldPwd);
		params.put("NewPwd", newPwd);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	//退出登录
	public static void LogOut(AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/LogOut";
		HttpManager.getInstance().SendGetRequest(url, null, asyncHttpResponseHandler);
	}

	public static void matchVerifyCode(String verifyCode,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/matchVerificationCode";
		Map<String, String> params = new HashMap<>();
		// Sends only the code, under VerificationCode, which is the same key ResetPassword uses.
		params.put("VerificationCode", verifyCode);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	 public static void requestPackageInfo(String pkgID,String pkgPWD,String username,  AsyncHttpResponseHandler asyncHttpResponseHandler){
	    String url = PublishHelper.getDataServerUrl()+"api/user/downloadPackageDevices" ;
	    Map<String, String> params = new HashMap<>();
	    params.put("pkgID", pkgID);
		params.put("pkgPWD", pkgPWD);
		params.put("username", username);
	    HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
     }

    public static void requestLocationFromGoogle(String longitude,String latitude, String language,
            AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Reverse-geocodes a point through the public Google geocoding endpoint rather than the
		// data server.
		String url = "http://maps.google.cn/maps/api/geocode/json";
		Map<String, String> params = new HashMap<String, String>();
		// Latitude comes first here, the reverse of the method's argument order. For example,
		// longitude 116.4 and latitude 39.9 become "39.9,116.4".
		params.put("latlng", latitude + "," + longitude);
		params.put("sensor", "true");
		params.put("language", language);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Sends no parameters, and differs from the smart-lock history request only in its API path.
	 */
	public static void requestSecurityDeviceAlertHistory(AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/security/getAlarmHistory";
		HttpManager.getInstance().SendGetRequest(url, null, asyncHttpResponseHandler);
	}
	public static void requestSmartLockAlertHistory(AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/smartLock/getAlarmHistory";
		HttpManager.getInstance().SendGetRequest(url, null, asyncHttpResponseHandler);
	}
	
	public static void requestAirSwitchAlertHistory(String deviceAddr,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/airswitch/getAlarmHistory";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceAddr", deviceAddr);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	/**
	 * Removes the entry identified by id from the airswitch alarm history of deviceAddr.
	 */
	public static void deleteAirSwitchAlertHistory(String deviceAddr,String id,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/airswitch/deleteAlarmHistory";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceAddr", deviceAddr);
		params.put("id", id);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	public static void setSecurityDeviceStatus(String gMac, boolean enable,String seq,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/security/switchSecurityStatus";
		Map<String, String> params = new HashMap<String, String>();
		params.put("gwMac", gMac);
		// The boolean is sent as text, so true becomes "1" and false becomes "0".
		int en = enable?1:0;
		params.put("enable",en+ "");
		// Concatenating with an empty string keeps seq as it is, but a null seq becomes the text
		// "null".
		params.put("seq",seq+ "");
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	
	public static void getSecurityStatus(String[] macList,final AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/security/getSecurityStatus";
		// distinct key instances let the same parameter name repeat once per mac
		IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
		// IdentityHashMap iteration does not follow insertion order, so the gwMac values may reach
		// HttpManager in a different order than macList. An empty array sends no gwMac at all.
		for (int i = 0; i < macList.length; i++) {
			params.put(new String("gwMac"), macList[i]);
		}
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	public static void uploadClientId(String imei,String pid,String packageName, String deviceType,int ver,String lan, AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/savePid";

		Map<String, String> params = new HashMap<>();
		// The imei argument is sent as cid, the same key CheckLogin uses.
		params.put("cid", imei);
		params.put("pid", pid);
		params.put("packageName", packageName);
		params.put("clientType", deviceType);
		// ver is turned into text and sent as clientVersion.
		params.put("clientVersion", ver + "");
		params.put("lan", lan);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);

	}

	public static void getSecurityBindRealtion(String[] mac,
			final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl()+"api/security/getDeviceGatewayRL";
		// distinct key instances let the same parameter name repeat once per mac
		IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
		// As in getSecurityStatus, the order of the mac values sent is not tied to their order in
		// the array.
		for (int i = 0; i < mac.length; i++) {
			params.put(new String("mac"), mac[i]);
		}
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	public static void serviceAuthority(String vendorId, String sn, String deviceId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl()+"api/sn/robot/auth";
		Map<String, String> params = new HashMap<String, String>();
		params.put("vendorId",vendorId);
		// The serial number goes under the upper-case key SN, while the other keys are camel case.
		params.put("SN", sn);
		params.put("deviceId", deviceId);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}
	//********************* 升级部分 ************************************

	public static void getUpgradeInfo(String hardwareVersion, AsyncHttpResponseHandler asyncHttpResponseHandler){
		// Both upgrade calls send only hardwareVersion and differ just in their API path.
		String url =  PublishHelper.getDataServerUrl()+"api/upgrade/getUpgradeInfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("hardwareVersion", hardwareVersion);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);
	}

	public static void downloadUpgradeData(String hardwareVersion, AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url =  PublishHelper.getDataServerUrl()+"api/upgrade/downloadUpgradeData";
		Map<String, String> params = new HashMap<String, String>();
		params.put("hardwareVersion", hardwareVersion);
		HttpManager.getInstance().SendGetRequest(url, params, asyncHttpResponseHandler);

	}

	public static void startAppkey(AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String url = PublishHelper.getDataServerUrl()+"api/user/startAppkey";
		Map<String, String> params = new HashMap<String, String>();
		// A POST with no parameters, since null is passed to HttpManager.
		HttpManager.getInstance().SendPostRequest(url, null, asyncHttpResponseHandler);
	}

	public static void queryPublicQR(String packageName, AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/wxpublic/showConfig";
		Map<String, String> params = new HashMap<String, String>();
		params.put("packageName", packageName);
		// Sent by POST with packageName as its only parameter.
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}

	public static void queryManagerPwdStatus(AsyncHttpResponseHandler asyncHttpResponseHandler){
		String url = PublishHelper.getDataServerUrl()+"api/user/queryMangerPwdEnable";
		Map<String, String> params = new HashMap<String, String>();
		// Posts an empty parameter map.
		HttpManager.getInstance().SendPostRequest(url, params, asyncHttpResponseHandler);
	}

	/**
	 * The password is always DES-encrypted here. Any exception from Encoder.encryptDES propagates
	 * to the caller, and in that case no request is sent.
	 */
	public static void addManagerPwd(String password,AsyncHttpResponseHandler asyncHttpResponseHandler) throws Exception{
		String url = PublishHelper.getDataServerUrl()+"api/user/addMangerPwd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", Encoder.encryptDES(password));
		HttpManager.getInstance().SendPostRequest(url, params,asyncHttpResponseHandler);
	}

	/**
	 * Follows the same pattern as addManagerPwd: the password is always encrypted, and a failure
	 * is thrown before any request is made.
	 */
	public static void deleteMangerPwd(String password,AsyncHttpResponseHandler asyncHttpResponseHandler) throws Exception{
		String url = PublishHelper.getDataServerUrl()+"api/user/deleteMangerPwd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", Encoder.encryptDES(password));
		HttpManager.getInstance().SendPostRequest(url, params,asyncHttpResponseHandler);
	}

	/**
	 * Follows the same pattern as addManagerPwd, but uses the checkMangerPwd path.
	 */
	public static void checkMangerPwd(String password,AsyncHttpResponseHandler asyncHttpResponseHandler) throws Exception{
		String url = PublishHelper.getDataServerUrl()+"api/user/checkMangerPwd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", Encoder.encryptDES(password));
		HttpManager.getInstance().SendPostRequest(url, params,asyncHttpResponseHandler);
	}

}
