/*
 * Gathers shared constants, including broadcast intent actions, direction codes, a voice-box port,
 * tag arrays, server error codes, camera states and user types. It also provides validators for
 * device names and mobile numbers. checkDeviceName chooses the Chinese or English name rule from
 * the context locale's country and shows a toast when the rule fails. It then also rejects any
 * name that NumberUtil.isNumber accepts.
 */
package com.ixdelor.ismartandroid2.utils;

import android.content.Context;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant {
	public static final String GATEWAY_STATUS_CHANGE_ACTION = "com.ixdelor.gateway.statuschange";
	
	public static final String UI_SCENE_CHANGE_ACTION = "com.ixdelor.ui.scenechange";
	public static final String GATEWAY_FOUND_ACTION = "com.ixdelor.gateway.found";
	public static final String ACTION_PASSWORD_CHANGE = "com.ixdelor.user.passwordchange";
	
	public final static String ACTION_KEEP_ALIVE = "com.ixdelor.keepalive";
	
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	
	public static final int BORADCAST_VOICE_BOX_PORT = 3300 ;
	public static final String[] airTagStr = { "18", "20", "22", "100" };

	public static final String[] tvTagStr = { "100", "100", "101", };

	public static final String[] tvBoxTagStr = { "100", "100", "101", };

	public static final String[] dvdTagStr = { "100", "100", "101", };

	public static final String[] fanTagStr={"100","100",};
	
	/**
	 * Codes overlap: 100001 appears under both USER_EXIST and PACKAGE_NOT_EXIST, and 100002 under
	 * both EMAIL_EXIST and PACKAGE_PWD_WRONG. A code alone therefore cannot tell those cases
	 * apart.
	 */
	public static final int NOT_LOGIN = 100004;
	public static final int USER_EXIST = 100001; 
	public static final int USER_NOT_EXIST = 100012;  
	public static final int EMAIL_EXIST = 100002; 
	public static final int EMAIL_NOT_EXIST = 100013; 
	public static final int PACKAGE_PWD_WRONG = 100002;
	public static final int PACKAGE_SET_REALITION_FAILED = 100003;
	public static final int PASSWORD_USERNAME_WRONG = 100006; 
	public static final int PACKAGE_NOT_EXIST = 100001;
	public static final int VERIFICATION_CODE_OVERTIME = 100007; 
	public static final int SEND_VERIFICATION_CODE_FAILED = 100011; 
	public static final int VERIFICATION_ERROR = 100009; 
	public static final int CELLPHONE_NOT_EXIST = 100014; 
	public static final int JAVA_ERROR = 100010; 
	public static final int MOBILE_EXIST = 100005;
	
	public static final String IS_FIRST_START = "is_first_start";
	public static final int RESET_CAMERA_PASSWORD_SUCCESS = 1;
	public static final int RESET_CAMERA_PASSWORD_FEILED = 2;
	public static final int RESET_CAMERA_PASSWORD_SUCCESS_WITHOUT_REBOOT = 3;
	
	public static final int CAMERA_CONNECTING = 1;
	public static final int CAMERA_CONNECTED_FAILED = 2;
	public static final int CAMERA_CONNECTED = 3;
	public static final int CAMERA_INITIALING = 4;
	public static final int CAMERA_INVALID_ID = 5;
	public static final int CAMERA_ON_LINE = 6;
	public static final int CAMERA_NOT_ON_LINE = 7;
	public static final int CAMERA_CONNECT_TIMEOUT = 8;
	public static final int CAMERA_WRONG_PASSWORD = 9;
	public static final int CAMERA_UNKNOW = 10;
	public static final int CAMERA_DISCONNECTED = 11;
	public static final int CAMERA_UNSUPPORT = 12;

	/**
	 * After lowercasing, the whole name must be exactly dvd or vcd, or made only of CJK ideographs
	 * in U+4E00 to U+9FA5 and digits. So DVD and a Chinese room name with a trailing 2 pass, while
	 * tv or dvd1 fail. The empty string also passes, and null throws NullPointerException.
	 */
	public static boolean isChineseDeviceName(String name){
		name = name.toLowerCase();
		String regex = "(dvd|vcd|[一-龥0-9]*)";
		return Pattern.compile(regex).matcher(name).matches();
	}

	/**
	 * Letters and spaces must come first and digits only at the end, so Lamp 2 matches while 2
	 * Lamp and Lamp2a do not; the empty string also matches.
	 */
	public static boolean isEnglishDeviceName(String name){
		String regex = "[A-Za-z ]*[0-9]*";
		return Pattern.compile(regex).matcher(name).matches();
	}

	/**
	 * The NumberUtil check runs after either locale rule and can only turn the result false, so a
	 * name rejected by both checks shows two toasts.
	 */
	public static boolean checkDeviceName(Context context, String name) {
		boolean b = true;
		if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			b =isChineseDeviceName(name);
			if(!b) {
				Toast.makeText(context, R.string.device_name_rule_cn, Toast.LENGTH_LONG).show();
			}
		}else {
			b =isEnglishDeviceName(name);
			if(!b) {
				Toast.makeText(context, R.string.device_name_rule_en, Toast.LENGTH_LONG).show();
			}
		}
		boolean nb = NumberUtil.isNumber(name);
		if(nb) {
			b = false;
			Toast.makeText(context, R.string.no_number, Toast.LENGTH_LONG).show();
		}
		return b;
	}

	/**
	 * Not final, so any code can reassign it; it starts equal to USER_TYPE_NORMAL.
	 */
	public static int USER_TYPE_DEFAULT = 0;
	public static final int USER_TYPE_NORMAL = 0;
	public static final int USER_TYPE_SIAMPLE = 1;
	public static final int USER_TYPE_THIRD = 3;

	/**
	 * Accepts exactly eleven digits whose first two are 13, 15 or 18. A null argument makes
	 * matcher throw, the empty catch swallows the exception, and the method returns false.
	 */
	public static boolean isMobileNO(String mobile){
		boolean result = false;
		try {
			Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			result = m.matches();
		}catch (Exception e){

		}
		return result;
	}

}
