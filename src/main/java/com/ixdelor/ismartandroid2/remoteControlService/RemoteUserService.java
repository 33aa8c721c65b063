/*
 * Builds and sends the app's remote account, sharing, security and upgrade requests over HTTP.
 * Each static method joins the base URL from PublishHelper.getDataServerUrl() with one relative
 * path constant and packs its arguments into a string map of request parameters. It then hands the
 * URL, the map and the caller's AsyncHttpResponseHandler to the HttpManager singleton as a GET or
 * a POST. Nothing is returned, so results reach the caller only through that handler. Two methods
 * instead use absolute URLs to outside hosts. Passwords pass through Encoder.encryptDES when the
 * enCrypt argument is 1, and always for the manager password calls.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Holds no mutable state, only constants. Every method builds a fresh parameter map per call, so
 * calls do not depend on each other or on any order.
 */
public class RemoteUserService {
	/**
	 * These paths are relative and are appended to PublishHelper.getDataServerUrl() with no
	 * separator inserted here, so any slash between base and path has to come from the base URL.
	 */
	public static final String API_REGISTER = "api/user/AddUser";
	public static final String API_REGISTER_BY_PHONE = "api/user/registerUserByPhone";
	public static final String API_RESETPWD_BY_PHONE = "api/user/resetPasswordByPhone";
	public static final String API_UPLOAD_USERCONFIGURATION = "api/user/UploadUserConfiguration";
	public static final String API_DOWNLOAD_USERCONFIGURATION = "api/user/DownloadUserConfiguration";
	public static final String API_CHECK_LOGIN = "api/user/CheckLogin";
	public static final String API_ADD_USERSHARED = "api/user/AddUserShared";
	public static final String API_GET_SHARDUSERS = "api/user/GetSharedUsers";
	public static final String API_DELETE_USERSHARED = "api/user/DeleteUserShared";
	public static final String API_GET_USERSHAREDTOME = "api/user/GetUsersWhoSharedToMe";
	public static final String API_DELETE_USERSHAREDTOME = "api/user/DeleteUserSharedToMe";
	public static final String API_DOWNLOAD_OTHER_USERCONFIGURATION = "api/user/DownloadSharedUserConfiguration";
	public static final String API_CHECK_UPDATE = "api/update/CheckAndroidUpdate";
	/**
	 * Unlike the other paths this one is absolute. CheckFirVersion appends the package name
	 * straight onto it and never uses the data server base URL.
	 */
	public static final String API_CHECK_FIR_UPDATE = "http://api.fir.im/apps/latest/";
	public static final String API_SEND_VERIFICATION_CODE = "api/user/SendCode";
	public static final String API_RESET_PASSWORD = "api/user/ResetUserPassword";
	public static final String API_MODIFY_PASSWORD = "api/user/modifyPassword";
	public static final String API_LOGOUR_USER = "api/user/LogOut";
	public static final String API_MATCH_VERIFICATION_CODE = "api/user/matchVerificationCode";
	public static final String API_DOWNLOAD_PACKAGE_DEVICE = "api/user/downloadPackageDevices";
	public static final String API_SMARTLOCK_ALERT_HISTORY = "api/smartLock/getAlarmHistory";
	public static final String API_SECURITYDEVICE_ALERT_HISTORY = "api/security/getAlarmHistory";
	public static final String API_AIRSWITCH_ALERT_HISTORY = "api/airswitch/getAlarmHistory";
	public static final String API_DELETE_AIRSWITCH_ALERT_HISTORY = "api/airswitch/deleteAlarmHistory";
	public static final String API_SECURITY_SWITCH_SECURITY_STATUS = "api/security/switchSecurityStatus";
	public static final String API_SECURITY_GET_SECURITY_STATUS = "api/security/getSecurityStatus";
	public static final String API_SAVE_PID = "api/user/savePid";
	public static final String API_GET_DEVICEGATEWAYRL = "api/security/getDeviceGatewayRL";
	public static final String API_SERVICE_AUTHORITY = "api/sn/robot/auth";
	public static final String API_GET_UPGRADE_INFO = "api/upgrade/getUpgradeInfo";
	public static final String API_DOWNLOAD_UPGRADEINFO = "api/upgrade/downloadUpgradeData";
	public static final String API_START_APPKEY = "api/user/startAppkey";
	public static final String API_QUERY_PUBLIC_INFO = "api/wxpublic/showConfig";
	public static final String API_QUERY_MANAGER_PWD_STATUS = "api/user/queryMangerPwdEnable";
	public static final String API_ADD_MANAGER_PWD = "api/user/addMangerPwd";
	public static final String API_DELETE_MANAGER_PWD = "api/user/deleteMangerPwd";
	public static final String API_CHECK_MANAGER_PWD = "api/user/checkMangerPwd";
	public static final String API_QUERY_ALL_ROOMS = "api/company/queryStoreRoom";
	public static final String API_DOWNLOAD_USERCONFIGURATION_BY_ROOMID = "api/user/DownloadUserConfigurationByRoomId";
	public static final String API_UPLOAD_USERCONFIGURATION_BY_ROOMID = "api/user/UploadUserConfigurationByRoomId";

	/**
	 * SMS and DALING are compared with the smsPlatform and company arguments of the longer
	 * SendVerifyCode overload. Only that exact pair adds both extra parameters.
	 */
	public static final String SMS = "1";
	public static final String DALING = "daling";

	// register
	public static void RegisterUser(String mobileNo, int enCrypt, String email,
			String userName, String userPwd, int userType,
			AsyncHttpResponseHandler responseHandler) {
		// UserName, enCrypt and UserPwd are always put. Email and MobileNo are added only when
		// non-null and non-empty, and userType only when above zero. Example: enCrypt 0, email "",
		// mobileNo "139", userType 0 sends UserName, enCrypt "0", UserPwd as given and MobileNo
		// "139".
		String requestUrl = PublishHelper.getDataServerUrl() + API_REGISTER;
		Map<String, String> param = new HashMap<String, String>();
		param.put("UserName", userName);
		// The flag travels as text ("1", "0", …) in the same request as UserPwd, marking which
		// form the password has.
		param.put("enCrypt", String.valueOf(enCrypt));
		// Only the value 1 triggers encryption; 0, 2 or any other number leaves the password as
		// passed in.
		if (enCrypt == 1) {
			try {
				userPwd = Encoder.encryptDES(userPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		param.put("UserPwd", userPwd);
		if (email != null && !email.equals("")) {
			param.put("Email", email);
		}
		if (mobileNo != null && !mobileNo.equals("")) {
			param.put("MobileNo", mobileNo);
		}
		if (userType > 0) {
			param.put("userType", String.valueOf(userType));
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// register by phone
	public static void RegisterUserByPhone(String mobileNo, int enCrypt,
			String email, String userName, String userPwd, String code,
			int userType, AsyncHttpResponseHandler responseHandler) {
		// Follows the same rules as RegisterUser, plus a code parameter that is always put, even
		// when null. Putting UserPwd after the optional fields changes nothing, because a HashMap
		// keeps no insertion order.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_REGISTER_BY_PHONE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("UserName", userName);
		param.put("enCrypt", String.valueOf(enCrypt));
		param.put("code", code);
		if (enCrypt == 1) {
			try {
				userPwd = Encoder.encryptDES(userPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (email != null && !email.equals("")) {
			param.put("Email", email);
		}
		if (mobileNo != null && !mobileNo.equals("")) {
			param.put("MobileNo", mobileNo);
		}
		param.put("UserPwd", userPwd);
		if (userType > 0) {
			param.put("userType", String.valueOf(userType));
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	};

	// reset password by phone
	public static void ResetPasswordByPhone(String mobileNo, int enCrypt,
			String newPwd, String code, AsyncHttpResponseHandler responseHandler) {
		// MobileNo, NewPwd and code are always put, with no empty-string check like the
		// registration calls have. NewPwd is encrypted only when enCrypt is 1.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_RESETPWD_BY_PHONE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("MobileNo", mobileNo);
		param.put("enCrypt", String.valueOf(enCrypt));
		if (enCrypt == 1) {
			try {
				newPwd = Encoder.encryptDES(newPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		param.put("NewPwd", newPwd);
		param.put("code", code);

		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	};

	// upload apmap
	public static void UploadUserConfiguration(String userConfiguration,
			String clientVersion, AsyncHttpResponseHandler responseHandler) {
		// Sends the configuration text and the client version by POST, while the download
		// counterpart below uses GET with no parameters.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_UPLOAD_USERCONFIGURATION;
		Map<String, String> param = new HashMap<String, String>();
		param.put("configuration", userConfiguration);
		param.put("clientVersion", clientVersion);
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}

	// download apmap
	public static void DownloadUserConfiguration(
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_DOWNLOAD_USERCONFIGURATION;
		// Passes null rather than an empty map as the parameters, as the other parameterless GETs
		// in this class do.
		HttpManager.getInstance().SendGetRequest(requestUrl, null,
				responseHandler);
	}

	// check login
	public static void CheckLogin(String userName, int enCrypt, String userPwd,
			String cid, int userType, String email,
			AsyncHttpResponseHandler responseHandler) {
		// cid is always put, even when null. A userType above zero adds userType, and exactly 3
		// also adds email. For example, userType 3 sends userType "3" plus email, while userType 2
		// sends userType only and ignores the email argument.
		String requestUrl = PublishHelper.getDataServerUrl() + API_CHECK_LOGIN;
		Map<String, String> param = new HashMap<String, String>();
		param.put("UserName", userName);
		param.put("enCrypt", String.valueOf(enCrypt));
		param.put("cid", cid);
		if (enCrypt == 1) {
			try {
				userPwd = Encoder.encryptDES(userPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		param.put("UserPwd", userPwd);
		if (userType > 0) {
			param.put("userType", String.valueOf(userType));
		}
		if (userType == 3) {
			param.put("email", email);
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// add shared
	public static void AddUserShared(String userShortName,
			AsyncHttpResponseHandler responseHandler) {
		// The argument goes under sharedUserName, the same key that DeleteUserShared and
		// DownloadSharedUserConfiguration use.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_ADD_USERSHARED;
		Map<String, String> param = new HashMap<String, String>();
		param.put("sharedUserName", userShortName);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// get shared users
	public static void GetSharedUsers(AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_GET_SHARDUSERS;
		HttpManager.getInstance().SendGetRequest(requestUrl, null,
				responseHandler);
	}

	// delete shared
	public static void DeleteUserShared(String userShortName,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_DELETE_USERSHARED;
		Map<String, String> param = new HashMap<String, String>();
		param.put("sharedUserName", userShortName);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// get users who shared to me
	public static void GetUsersWhoSharedToMe(
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_GET_USERSHAREDTOME;
		HttpManager.getInstance().SendGetRequest(requestUrl, null,
				responseHandler);
	}

	// delete users shared to me
	public static void DeleteUserSharedToMe(String userShortName,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_DELETE_USERSHAREDTOME;
		Map<String, String> param = new HashMap<String, String>();
		// The key here is sharedToMeUserName, which differs from the sharedUserName key of
		// DeleteUserShared.
		param.put("sharedToMeUserName", userShortName);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// download configuration of a shared user
	public static void DownloadSharedUserConfiguration(String userShortName,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_DOWNLOAD_OTHER_USERCONFIGURATION;
		Map<String, String> param = new HashMap<String, String>();
		param.put("sharedUserName", userShortName);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// check update
	public static void CheckVersion(String appName,
			AsyncHttpResponseHandler responseHandler) {
		// client is fixed to "android", and appName is the only value supplied by the caller.
		String requestUrl = PublishHelper.getDataServerUrl() + API_CHECK_UPDATE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("client", "android");
		param.put("appName", appName);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// check fir update
	public static void CheckFirVersion(String packageName, String appToken,
			AsyncHttpResponseHandler responseHandler) {
		// The package name becomes the end of the URL, so package a.b.c gives the constant
		// followed by a.b.c. The token is sent under api_token.
		String requestUrl = API_CHECK_FIR_UPDATE + packageName;
		Map<String, String> param = new HashMap<String, String>();
		param.put("api_token", appToken);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// send verify code
	public static void SendVerifyCode(String params, String actionKind,
			String appName, String lan, int userType,
			AsyncHttpResponseHandler responseHandler) {
		// The appName argument is sent under the key appId, not appName. userType is added only
		// when above zero.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_SEND_VERIFICATION_CODE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("params", params);
		param.put("actionKind", actionKind);
		param.put("appId", appName);
		param.put("lan", lan);
		if (userType > 0) {
			param.put("userType", String.valueOf(userType));
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	/**
	 * smsPlatform must be non-null because equals is called on it, while company is read only once
	 * smsPlatform matches. Any combination other than the SMS/DALING pair sends exactly what the
	 * shorter overload sends.
	 */
	public static void SendVerifyCode(String params, String actionKind,
			String appName, String lan, int userType, String smsPlatform,
			String company, AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_SEND_VERIFICATION_CODE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("params", params);
		param.put("actionKind", actionKind);
		param.put("appId", appName);
		param.put("lan", lan);
		if (userType > 0) {
			param.put("userType", String.valueOf(userType));
		}
		// Example: smsPlatform "1" with company "daling" adds both keys, while "1" with any other
		// company, or "2" with "daling", adds neither.
		if (smsPlatform.equals(RemoteUserService.SMS)
				&& company.equals(RemoteUserService.DALING)) {
			param.put("smsPlatform", smsPlatform);
			param.put("company", company);
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// reset password
	public static void ResetPassword(String userName, int enCrypt,
			String oldPwd, String newPwd, String verificationCode, int userType,
			AsyncHttpResponseHandler responseHandler) {
		// When enCrypt is 1 both passwords are encrypted. The old one is sent as UserPwd and the
		// new one as NewPassword, together with UserName and VerificationCode.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_RESET_PASSWORD;
		Map<String, String> param = new HashMap<String, String>();
		param.put("UserName", userName);
		param.put("enCrypt", String.valueOf(enCrypt));
		param.put("VerificationCode", verificationCode);
		if (enCrypt == 1) {
			try {
				oldPwd = Encoder.encryptDES(oldPwd);
				newPwd = Encoder.encryptDES(newPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		param.put("UserPwd", oldPwd);
		param.put("NewPassword", newPwd);
		if (userType > 0) {
			param.put("userType", String.valueOf(userType));
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// modify password
	public static void ResetPassword(int enCrypt, String oldPwd,
			String newPwd, AsyncHttpResponseHandler responseHandler) {
		// This overload shares the name ResetPassword but targets the modify-password path. It
		// uses different keys, OldPwd and NewPwd, and sends no user name, verification code or
		// userType.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_MODIFY_PASSWORD;
		Map<String, String> param = new HashMap<String, String>();
		param.put("enCrypt", String.valueOf(enCrypt));
		if (enCrypt == 1) {
			try {
				oldPwd = Encoder.encryptDES(oldPwd);
				newPwd = Encoder.encryptDES(newPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		param.put("OldPwd", oldPwd);
		param.put("NewPwd", newPwd);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// LogOut
	public static void LogOut(AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl() + API_LOGOUR_USER;
		HttpManager.getInstance().SendGetRequest(requestUrl, null,
				responseHandler);
	}

	// matchVerifyCode
	public static void matchVerifyCode(String verificationCode,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_MATCH_VERIFICATION_CODE;
		Map<String, String> param = new HashMap<String, String>();
		// Uses the same VerificationCode key as the longer ResetPassword overload.
		param.put("VerificationCode", verificationCode);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// requestPackageInfo
	public static void requestPackageInfo(String packageId,
			String packagePwd, String userName,
			AsyncHttpResponseHandler responseHandler) {
		// The keys here are pkgID, pkgPWD and the lower-case username, unlike the UserName key of
		// the account calls.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ API_DOWNLOAD_PACKAGE_DEVICE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("pkgID", packageId);
		param.put("pkgPWD", packagePwd);
		param.put("username", userName);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// requestLocationFromGoogle
	public static void requestLocationFromGoogle(String lng, String lat,
			String lan, AsyncHttpResponseHandler responseHandler) {
		// This absolute URL bypasses the data server. The geocoding service receives the
		// coordinates, a fixed sensor flag and the language for the result.
		String requestUrl = "http://maps.google.cn/maps/api/geocode/json";
		Map<String, String> param = new HashMap<String, String>();
		// lat comes first, so lat "31.2" and lng "121.5" give latlng "31.2,121.5". The comma is a
		// char, but it joins as text because lat is a String.
		param.put("latlng", lat + ',' + lng);
		param.put("sensor", "true");
		param.put("language", lan);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// requestAlertHistory
	public static void requestSecurityDeviceAlertHistory(
			AsyncHttpResponseHandler responseHandler) {
		// This call and the smart-lock variant send no parameters. Only the air-switch history
		// below is narrowed by deviceAddr.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_SECURITYDEVICE_ALERT_HISTORY;
		HttpManager.getInstance().SendGetRequest(requestUrl, null,
				responseHandler);
	}

	public static void requestSmartLockAlertHistory(
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_SMARTLOCK_ALERT_HISTORY;
		HttpManager.getInstance().SendGetRequest(requestUrl, null,
				responseHandler);
	}

	public static void requestAirSwitchAlertHistory(String deviceAddr,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_AIRSWITCH_ALERT_HISTORY;
		Map<String, String> param = new HashMap<String, String>();
		param.put("deviceAddr", deviceAddr);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	/**
	 * One record is picked out by deviceAddr together with id, and both are sent as given.
	 */
	public static void deleteAirSwitchAlertHistory(String deviceAddr,
			String id, AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_DELETE_AIRSWITCH_ALERT_HISTORY;
		Map<String, String> param = new HashMap<String, String>();
		param.put("deviceAddr", deviceAddr);
		param.put("id", id);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	public static void setSecurityDeviceStatus(String deviceMac,
			boolean onoff, String seq,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_SECURITY_SWITCH_SECURITY_STATUS;
		Map<String, String> param = new HashMap<String, String>();
		// The MAC goes under gwMac. enable is "1" for true and "0" for false, and seq is turned
		// into text by concatenation.
		param.put("gwMac", deviceMac);
		param.put("enable", (onoff ? 1 : 0) + "");
		param.put("seq", seq + "");
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// distinct key instances so the same parameter name can repeat
	public static void getSecurityStatus(String[] deviceMac,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_SECURITY_GET_SECURITY_STATUS;
		// An IdentityHashMap compares keys by reference, and new String creates a separate key
		// object on each pass. A plain literal would be one interned instance, so each put would
		// replace the last. Example: {"A","B"} gives two gwMac entries here, where a HashMap would
		// keep only gwMac=B. An empty array sends no gwMac at all.
		IdentityHashMap<String, String> param = new IdentityHashMap<String, String>();
		for (int i = 0; i < deviceMac.length; i++) {
			param.put(new String("gwMac"), deviceMac[i]);
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	/**
	 * clientVersion is an int made into text by concatenation, so 42 becomes "42". The other five
	 * values are put as given.
	 */
	public static void uploadClientId(String cid, String pid,
			String packageName, String clientType, int clientVersion,
			String lan, AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_SAVE_PID;
		Map<String, String> param = new HashMap<String, String>();
		param.put("cid", cid);
		param.put("pid", pid);
		param.put("packageName", packageName);
		param.put("clientType", clientType);
		param.put("clientVersion", clientVersion + "");
		param.put("lan", lan);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	public static void getSecurityBindRealtion(String[] deviceMac,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_GET_DEVICEGATEWAYRL;
		// Uses the same repeated-key technique as getSecurityStatus, here under the key mac, so
		// each array element becomes its own mac entry.
		IdentityHashMap<String, String> param = new IdentityHashMap<String, String>();
		for (int i = 0; i < deviceMac.length; i++) {
			param.put(new String("mac"), deviceMac[i]);
		}
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	// service authority
	public static void serviceAuthority(String vendorId, String SN,
			String deviceId, AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_SERVICE_AUTHORITY;
		Map<String, String> param = new HashMap<String, String>();
		param.put("vendorId", vendorId);
		param.put("SN", SN);
		param.put("deviceId", deviceId);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	public static void getUpgradeInfo(String version,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_GET_UPGRADE_INFO;
		Map<String, String> param = new HashMap<String, String>();
		// The version argument is sent under the key hardwareVersion.
		param.put("hardwareVersion", version);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	public static void downloadUpgradeData(String url,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_DOWNLOAD_UPGRADEINFO;
		Map<String, String> param = new HashMap<String, String>();
		param.put("hardwareVersion", url);
		HttpManager.getInstance().SendGetRequest(requestUrl, param,
				responseHandler);
	}

	@SuppressWarnings("deprecation")
	public static void startAppkey(AsyncHttpResponseHandler responseHandler) {
		// POSTs with null parameters, the only POST in this class that sends none;
		// queryManagerPwdStatus sends an empty map instead.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_START_APPKEY;
		Map<String, String> param = new HashMap<String, String>();
		HttpManager.getInstance().SendPostRequest(requestUrl, null,
				responseHandler);
	}

	public static void queryPublicQR(String appName,
			AsyncHttpResponseHandler responseHandler) {
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_QUERY_PUBLIC_INFO;
		Map<String, String> param = new HashMap<String, String>();
		// The appName argument is sent under the key packageName.
		param.put("packageName", appName);
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}
	
	public static void queryManagerPwdStatus(AsyncHttpResponseHandler responseHandler){
		// Sends an empty map by POST rather than null, so the request carries no parameters.
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_QUERY_MANAGER_PWD_STATUS;
		HashMap<String, String> param = new HashMap<String, String>();
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}
	
	/**
	 * Unlike the calls driven by enCrypt, the password is always encrypted here. If encryptDES
	 * throws, the exception reaches the caller through throws Exception before any request is
	 * sent.
	 */
	public static void addManagerPwd(String pwd,AsyncHttpResponseHandler responseHandler) throws Exception{
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_ADD_MANAGER_PWD;
		Map<String,String> param=new HashMap<String,String>();
		param.put("password", Encoder.encryptDES(pwd));
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}
	
	/**
	 * Follows the same always-encrypt and failure rule as addManagerPwd, sent to the delete path.
	 */
	public static void deleteMangerPwd(String pwd,AsyncHttpResponseHandler responseHandler) throws Exception{
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_DELETE_MANAGER_PWD;
		Map<String,String> param=new HashMap<String,String>();
		param.put("password", Encoder.encryptDES(pwd));
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}
	
	/**
	 * Follows the same always-encrypt and failure rule as addManagerPwd, sent to the check path.
	 */
	public static void checkMangerPwd(String pwd,AsyncHttpResponseHandler responseHandler) throws Exception{
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_CHECK_MANAGER_PWD;
		Map<String,String> param=new HashMap<String,String>();
		param.put("password", Encoder.encryptDES(pwd));
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}
	
	public static void queryAllRooms(AsyncHttpResponseHandler responseHandler) throws Exception{
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_QUERY_ALL_ROOMS;
		HttpManager.getInstance().SendGetRequest(requestUrl, null,
				responseHandler);
	}
	
	/**
	 * Posts the room id alone. The upload variant below sends it together with the configuration
	 * and clientVersion keys that UploadUserConfiguration uses.
	 */
	public static void DownloadUserConfigurationByRoomId(String roomId,AsyncHttpResponseHandler responseHandler) throws Exception{
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_DOWNLOAD_USERCONFIGURATION_BY_ROOMID;
		Map<String,String> param=new HashMap<String,String>();
		param.put("roomId", roomId);
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}
	
	/**
	 * All three values are put without null checks and sent by POST, matching
	 * UploadUserConfiguration apart from the added roomId.
	 */
	public static void UploadUserConfigurationByRoomId(String roomId,String userConfiguration,String clientVerison,AsyncHttpResponseHandler responseHandler) throws Exception{
		String requestUrl = PublishHelper.getDataServerUrl()
				+ RemoteUserService.API_UPLOAD_USERCONFIGURATION_BY_ROOMID;
		Map<String,String> param=new HashMap<String,String>();
		param.put("roomId", roomId);
		param.put("configuration", userConfiguration);
		param.put("clientVersion", clientVerison);
		HttpManager.getInstance().SendPostRequest(requestUrl, param,
				responseHandler);
	}
}
