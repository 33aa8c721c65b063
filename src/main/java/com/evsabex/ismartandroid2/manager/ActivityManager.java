/*
 * Turns a string key into a screen launch. The key is either a device type tag such as "TV" or
 * "SMART_LOCK", or one of the ACTIVITY_* constants. Each public entry point logs the key and
 * substitutes a fresh Intent when the caller passes null. It then has setIntent pick the target
 * class, and starts the intent from an Activity or a support Fragment, optionally for a result.
 * setIntent checks keys one by one in a fixed if/else chain, so the first matching branch wins. A
 * key that matches nothing leaves the intent exactly as the caller built it.
 */
package com.evsabex.ismartandroid2.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.ui.activity.AudibleAlarmActivity;
import com.evsabex.ismartandroid2.ui.activity.CellingLampActivity;
import com.evsabex.ismartandroid2.ui.activity.CellingLampSingleActivity;
import com.evsabex.ismartandroid2.ui.activity.CurtainJenerationActivity;
import com.evsabex.ismartandroid2.ui.activity.CustomActivity;
import com.evsabex.ismartandroid2.ui.activity.DoorMachineActivity;
import com.evsabex.ismartandroid2.ui.activity.GatewayLockActivity;
import com.evsabex.ismartandroid2.ui.activity.HtxRfActivity;
import com.evsabex.ismartandroid2.ui.activity.LampHolderActivity;
import com.evsabex.ismartandroid2.ui.activity.LightGroupEditActivity;
import com.evsabex.ismartandroid2.ui.activity.LoginActivity;
import com.evsabex.ismartandroid2.ui.activity.OutletActivity;
import com.evsabex.ismartandroid2.ui.activity.OutletGatewayActivity;
import com.evsabex.ismartandroid2.ui.activity.PackageScanActivity;
import com.evsabex.ismartandroid2.ui.activity.PowerCaculatorActivity;
import com.evsabex.ismartandroid2.ui.activity.RGBLightActivity;
import com.evsabex.ismartandroid2.ui.activity.RGBYWLightControlActivity;
import com.evsabex.ismartandroid2.ui.activity.SecurityAlermHistoryActivity;
import com.evsabex.ismartandroid2.ui.activity.SecurityAllDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.SmartBedActivity;
import com.evsabex.ismartandroid2.ui.activity.SmartBlueLockActivity;
import com.evsabex.ismartandroid2.ui.activity.SmartFaceActivity;
import com.evsabex.ismartandroid2.ui.activity.SmartHotelLockActivity;
import com.evsabex.ismartandroid2.ui.activity.SmartNBLockActivity;
import com.evsabex.ismartandroid2.ui.activity.VoiceActivity;
import com.evsabex.ismartandroid2.ui.activity.VoiceBoxSysActivity;
import com.evsabex.ismartandroid2.ui.activity.WLightControlActivity;
import com.evsabex.ismartandroid2.ui.activity.WindowSlidingActivity;
import com.evsabex.ismartandroid2.ui.activity.YWLightActivity;
import com.evsabex.ismartandroid2.ui.activity.airswitch.AirSwitchActivity;
import com.evsabex.ismartandroid2.ui.activity.finger.AppLockActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.WifiGatewayActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.AirDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.CustomDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.DVDDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.IPTVDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.IRAroMechDeviceMainActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.IRFunDeviceMainActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.IRSweeperDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.ProjectorIRDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.TVBoxIRDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.TVDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.AddMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.ConstantHumidityActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.ConstantTemperatureActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.EnvironmentLinkageMagicActvity;
import com.evsabex.ismartandroid2.ui.activity.magic.NightHelperActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.NotificationsActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.PirLinkageMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SceneExcuteSettingActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SceneTimerActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SecurityLinkageMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SelectHumidistatDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SelectNightHelperDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SmartLockLinkageMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.EditSceneActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.PerformSceneActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.BluePwdManageActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.OpenRecordActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.SmartLockActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.SmartLockAlarmHistoryActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.SmartLockConfigUserIdNameActvity;
import com.evsabex.ismartandroid2.ui.settings.AddDeviceActivity;
import com.evsabex.ismartandroid2.ui.settings.AssociatAccountActivity;
import com.evsabex.ismartandroid2.ui.settings.AssociationActivity;
import com.evsabex.ismartandroid2.ui.settings.ManagerPasswordSettingActivity;
import com.evsabex.ismartandroid2.ui.settings.UserQRActivity;

/**
 * Holds only static members and keeps no state between calls, so every launch depends only on the
 * key and the intent handed in.
 */
public class ActivityManager {
  /**
   * Log tag shared by the three entry methods, which each log the raw key before any mapping
   * happens.
   */
  private static final String TAG = "ActivityManager";
  /**
   * Screen keys are compared by their string value, not their field name. Callers should pass the
   * constant itself rather than retyping its text, because two of these constants have values that
   * differ from their names.
   */
  public static final String ACTIVITY_VOICE = "ACTIVITY_VOICE";
  public static final String ACTIVITY_ADD_MAGIC = "ACTIVITY_ADD_MAGIC";
  public static final String ACTIVITY_NOTIFICATION = "ACTIVITY_NOTIFICATION";
  public static final String ACTIVITY_LOCATION_SCENE = "ACTIVITY_LOCATION_SCENE";
  public static final String ACTIVITY_CONSTANT_TEMPERATURE = "ACTIVITY_CONSTANT_TEMPERATURE";
  public static final String ACTIVITY_SCENE_TIMER = "ACTIVITY_SCENE_TIMER";
  public static final String ACTIVITY_LOGIN = "ACTIVITY_LOGIN";
  public static final String ACTIVITY_SCENE_EDIT = "ACTIVITY_SCENE_EDIT";
  public static final String ACTIVITY_CUSTOM_EDIT = "ACTIVITY_CUSTOM_EDIT";
  public static final String ACTIVITY_LIGHTGROUP_EDIT = "ACTIVITY_LIGHTGROUP_EDIT";
  public static final String ACTIVITY_ALARM_HISTORY = "ACTIVITY_ALARM_HISTORY";
  public static final String ACTIVITY_SCENE_DETAIL = "ACTIVITY_SCENE_DETAIL";
  public static final String ACTIVITY_PACKAGE_SCAN = "ACTIVITY_PACKAGE_SCAN";
  public static final String ACTIVITY_ACCOUNT_ASSOCIATION = "ACTIVITY_ACCOUNT_ASSOCIATION";
  public static final String ACTIVITY_SAVE_ACCOUNT_ASSOCIATION = "ACTIVITY_SAVE_ACCOUNT_ASSOCIATION";
  public static final String ACTIVITY_NIGHT_HELPER = "ACTIVITY_NIGHT_HELPER";
  public static final String ACTIVITY_NIGHT_HELPER_DEVICE = "ACTIVITY_NIGHT_HELPER_DEVICE";
  public static final String ACTIVITY_CONSTANT_HUMIDITY = "ACTIVITY_CONSTANT_HUMIDITY";
  public static final String ACTIVITY_CONSTANT_HUMIDITY_DEVICE = "ACTIVITY_CONSTANT_HUMIDITY_DEVICE";
  public static final String ACTIVITY_SMART_LOCK_HISTORY = "ACTIVITY_SMART_LOCK_HISTORY";
  public static final String ACTIVITY_OPEN_RECORD = "ACTIVITY_OPEN_RECORD";
  public static final String ACTIVITY_WIFI_GATEWAY_CONF = "ACTIVITY_WIFI_GATEWAY_CONF";
  /**
   * The value is "ACTIVITY_LOCK_OPENED_MAGIC", not the field name. A caller passing the text
   * "ACTIVITY_SMARTLOCK_OPENED_MAGIC" would match no branch and get an intent with no target class
   * set.
   */
  public static final String ACTIVITY_SMARTLOCK_OPENED_MAGIC = "ACTIVITY_LOCK_OPENED_MAGIC";
  public static final String ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC = "ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC";
  public static final String ACTIVITY_PIR_LINKAGER_MAGIC = "ACTIVITY_PIR_LINKAGER_MAGIC";
  public static final String ACTIVITY_SECURITY_LINKAGER_MAGIC = "ACTIVITY_SECURITY_LINKAGER_MAGIC";
  public static final String ACTIVITY_LOCK_CONFIG_USER_ID = "ACTIVITY_LOCK_CONFIG_USER_ID";
  public static final String ACTIVITY_ENVIRONMENT_LINKAGER_MAGIC = "ACTIVITY_ENVIRONMENT_LINKAGER_MAGIC";
  public static final String ACTIVITY_USER_QRCODE = "ACTIVITY_USER_QRCODE";
  public static final String ACTIVITY_APP_LOCK = "ACTIVITY_APP_LOCK";
  /**
   * The value ends in "PASSWORD" rather than "PWD", so only this constant or that exact text
   * reaches ManagerPasswordSettingActivity.
   */
  public static final String ACTIVITY_MANAGER_PWD = "ACTIVITY_MANAGER_PASSWORD";
  public static final String ACTIVITY_BLUE_LOCK_PASSWORD="ACTIVITY_BLUE_LOCK_PASSWORD";
  /**
   * Maps to the same screen as the device tag "AROMATHERAPY_MACHINE". This gives screen code a
   * named key for that target alongside the raw device tag.
   */
  public static final String ACTIVITY_ARO_MECH = "ACTIVITY_ARO_MECH";
  /**
   * Starts the screen for a key with no result expected. Extras and flags the caller already put
   * on the intent survive, because setIntent only sets the class and, for two keys, a flag or an
   * extra.
   */
  public static void gotoActivity(Activity activity, String untreated, Intent intent) {
    GLog.i(TAG, "goto activity " + untreated);
    // Lets callers pass null when they have no extras. Without the replacement, setIntent would be
    // handed a null intent.
    if (intent == null)
      intent = new Intent();
    // Must run before the launch, since the component class is chosen here. An unknown key leaves
    // the intent's target as whatever the caller set.
    setIntent(activity, untreated, intent);
    // Uses the passed Activity both as the launch point and, via setIntent, as the context that
    // owns the component.
    activity.startActivity(intent);
  }
  /**
   * Same flow as gotoActivity, but the started screen's result comes back to this Activity's
   * onActivityResult, tagged with requestCode.
   */
  public static void gotoActivityForResult(Activity activity, String untreated, Intent intent,
                                           int requestCode) {
    GLog.i(TAG, "goto activity " + untreated);
    if (intent == null)
      intent = new Intent();
    setIntent(activity, untreated, intent);
    // requestCode is passed through unchanged. The caller picks distinct codes to tell the results
    // of different launches apart.
    activity.startActivityForResult(intent, requestCode);
  }
  /**
   * Fragment variant. The result is delivered to the fragment's own onActivityResult, not only to
   * its host activity.
   */
  public static void gotoActivityForResult(Fragment fragment, String untreated, Intent intent,
                                           int requestCode) {
    GLog.i(TAG, "goto activity " + untreated);
    if (intent == null)
      intent = new Intent();
    // The component context comes from the fragment's getContext(), so the fragment needs to be
    // attached to its activity when this runs.
    setIntent(fragment.getContext(), untreated, intent);
    // Launched through the fragment rather than its activity, which is what routes the result back
    // to this fragment.
    fragment.startActivityForResult(intent, requestCode);
  }
  // Maps a device tag or screen key to its target activity; unknown keys leave the intent untouched.
  private static void setIntent(Context context, String untreated, Intent intent) {
    // Every branch calls equals on a literal or constant with the key as the argument. So a null
    // key matches nothing and leaves the intent unchanged. Matching is case-sensitive everywhere
    // except the environment-linkage key.
    if ("RGBLIGHT".equals(untreated)) {// RGB灯
      intent.setClass(context, RGBLightActivity.class);
    } else if ("OUTLET".equals(untreated)
        || "POWERCONTROL1".equals(untreated)) {// 插座
      // Both keys share one target. The key itself is never written into the intent, so the
      // started screen cannot learn from this method which of the two keys was used.
      intent.setClass(context, OutletActivity.class);
    } else if ("TV".equals(untreated)) {// 红外电视
      intent.setClass(context, TVDeviceActivity.class);
    } else if("TVBOX".equals(untreated)) {//红外tvbox
      intent.setClass(context, TVBoxIRDeviceActivity.class);
    } else if ("FAN".equals(untreated)) {// 风扇
      intent.setClass(context, IRFunDeviceMainActivity.class);
    } else if ("DVD".equals(untreated)) {// DVD
      intent.setClass(context, DVDDeviceActivity.class);
    } else if ("KT".equals(untreated)) {// 空调
      intent.setClass(context, AirDeviceActivity.class);
    } else if ("CUSTOM".equals(untreated)) {// 自定义电器
      intent.setClass(context, CustomDeviceActivity.class);
    } else if (ACTIVITY_CUSTOM_EDIT.equals(untreated)) {
      // The screen constant for editing a custom device leads to CustomActivity, while the
      // "CUSTOM" device tag just above leads to CustomDeviceActivity.
      intent.setClass(context, CustomActivity.class);
    } else if ("PJT".equals(untreated)) {// 投影仪
      intent.setClass(context, ProjectorIRDeviceActivity.class);
    } else if ("IPTV".equals(untreated)) {// 红外机顶盒
      intent.setClass(context, IPTVDeviceActivity.class);
    } else if ("RGBLIGHT_GROUP".equals(untreated)) {
      // Group key with the same target class as "RGBLIGHT". Any difference between a single light
      // and a group must come from what the caller put on the intent.
      intent.setClass(context, RGBLightActivity.class);
    } else if (ACTIVITY_LIGHTGROUP_EDIT.equals(untreated)) {
      intent.setClass(context, LightGroupEditActivity.class);
    } else if ("LAMPHOLDER".equals(untreated)
        || "LIGHTCONTROL".equals(untreated)) {
      // Two device tags share the lamp-holder screen.
      intent.setClass(context, LampHolderActivity.class);
    } else if ("YWLIGHT".equals(untreated)
        || "YWLIGHTCONTROL".equals(untreated)
        || "YWLIGHT_GROUP".equals(untreated)) {
      // Three YW keys land on YWLightActivity. The "2.4GDimmer2" tag further down reaches it as
      // well.
      intent.setClass(context, YWLightActivity.class);
    } else if ("SECURITY".equals(untreated)) {
      intent.setClass(context, SecurityAllDeviceActivity.class);
    } else if ("CELLING_LAMP".equals(untreated)) {
      intent.setClass(context, CellingLampActivity.class);
    } else if ("SINGLE_CELLING_LAMP".equals(untreated)) {
      intent.setClass(context, CellingLampSingleActivity.class);
    } else if ("CURTAIN_ELEC".equals(untreated)
        || "CURTAIN_OPENCLOSE_DOUBLE".equals(untreated)
        || "CURTAIN_OPENCLOSE_SINGLE".equals(untreated)
        || "CURTAIN_ROLL_DOUBLE".equals(untreated)
        || "CURTAIN_ROLL_SINGLE".equals(untreated)) {
      // All five curtain variants, single or double and open-close or roll, open the same screen.
      intent.setClass(context, CurtainJenerationActivity.class);
    } else if ("ROBOT".equals(untreated)){
      intent.setClass(context, VoiceBoxSysActivity.class);
    }else if ("POWERCONTROL_V2".equals(untreated)
      || "OUTLET_V2".equals(untreated)
      || "IRMOTE_PLUG".equals(untreated)) {// 插座
      // The V2 plug tags and "IRMOTE_PLUG" go to PowerCaculatorActivity, while the older "OUTLET"
      // and "POWERCONTROL1" tags go to OutletActivity.
      intent.setClass(context, PowerCaculatorActivity.class);
    }else if ("GATEWAY_PLUG".equals(untreated)) {
      intent.setClass(context, OutletGatewayActivity.class);
    } else if ("2.4GDimmer1".equals(untreated)) {
      // The dimmer tags are told apart only by their trailing number. "2.4GDimmer1" goes to the W
      // screen, "2.4GDimmer2" to the YW screen and "2.4GDimmer5" to the RGBYW screen.
      intent.setClass(context, WLightControlActivity.class);
    }else if ("2.4GDimmer2".equals(untreated)) {
      intent.setClass(context, YWLightActivity.class);
      }else if ("2.4GDimmer5".equals(untreated)) {
      intent.setClass(context, RGBYWLightControlActivity.class);
    } else if ("RT_DIMMER5_GROUP".equals(untreated)) {
      // The group tag for the fifth dimmer type reuses the single RGBYW screen.
      intent.setClass(context, RGBYWLightControlActivity.class);
    } else if("GATEWAY_LOCK".equals(untreated)){
      intent.setClass(context, GatewayLockActivity.class);
    } else if ("TransWindowSlidingDev_v1".equals(untreated) ||
      "ChainWindowSlidingDev_v1".equals(untreated)) {
      // Both window-slider tags, transmission and chain, share one screen. Note the mixed-case
      // spelling that must be matched exactly.
      intent.setClass(context, WindowSlidingActivity.class);
    } else if("SmartAirSwitch".equals(untreated)){
      intent.setClass(context, AirSwitchActivity.class);
    } else if (ACTIVITY_VOICE.equals(untreated)) {
      intent.setClass(context, VoiceActivity.class);
    } else if (ACTIVITY_ADD_MAGIC.equals(untreated)) {
      intent.setClass(context, AddMagicActivity.class);
    } else if (ACTIVITY_NOTIFICATION.equals(untreated)) {
      intent.setClass(context, NotificationsActivity.class);
    } else if (ACTIVITY_LOCATION_SCENE.equals(untreated)) {
      intent.setClass(context, SceneExcuteSettingActivity.class);
    } else if (ACTIVITY_CONSTANT_TEMPERATURE.equals(untreated)) {
      intent.setClass(context, ConstantTemperatureActivity.class);
    } else if (ACTIVITY_SCENE_TIMER.equals(untreated)) {
      intent.setClass(context, SceneTimerActivity.class);
    } else if (ACTIVITY_LOGIN.equals(untreated)) {
      // setFlags replaces any flags the caller had already set, rather than adding to them.
      // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing LoginActivity in the
      // task instead of stacking a new copy on top.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setClass(context, LoginActivity.class);
    } else if (ACTIVITY_SCENE_DETAIL.equals(untreated)) {
      intent.setClass(context, PerformSceneActivity.class);
    } else if (ACTIVITY_SCENE_EDIT.equals(untreated)) {
      intent.setClass(context, EditSceneActivity.class);
    } else if ("SMART_LOCK".equals(untreated)){
      // Each lock tag has its own screen: standard, hotel, Bluetooth and NB.
      intent.setClass(context, SmartLockActivity.class);
    }else if ("SMART_HOTEL_LOCK".equals(untreated)){
      intent.setClass(context, SmartHotelLockActivity.class);
    }else if ("BLUE_LOCK".equals(untreated)){
      intent.setClass(context, SmartBlueLockActivity.class);
    }else if ("NB_AGREEMENT_SMART_LOCK".equals(untreated)){
      intent.setClass(context, SmartNBLockActivity.class);
    }else if (ACTIVITY_ALARM_HISTORY.equals(untreated)){
      intent.setClass(context, SecurityAlermHistoryActivity.class);
    } else if (ACTIVITY_PACKAGE_SCAN.equals(untreated)){
      intent.setClass(context, PackageScanActivity.class);
    }else if (ACTIVITY_ACCOUNT_ASSOCIATION.equals(untreated)){
      intent.setClass(context, AssociationActivity.class);
    }else if (ACTIVITY_SAVE_ACCOUNT_ASSOCIATION.equals(untreated)){
      intent.setClass(context, AssociatAccountActivity.class);
    }else if (ACTIVITY_NIGHT_HELPER.equals(untreated)){
      intent.setClass(context, NightHelperActivity.class);
    }else if (ACTIVITY_NIGHT_HELPER_DEVICE.equals(untreated)){
      intent.setClass(context, SelectNightHelperDeviceActivity.class);
    }else if (ACTIVITY_CONSTANT_HUMIDITY.equals(untreated)){
      intent.setClass(context, ConstantHumidityActivity.class);
    }else if (ACTIVITY_CONSTANT_HUMIDITY_DEVICE.equals(untreated)){
      intent.setClass(context, SelectHumidistatDeviceActivity.class);
    }else if (ACTIVITY_SMART_LOCK_HISTORY.equals(untreated)){
      intent.setClass(context, SmartLockAlarmHistoryActivity.class);
    }else if (ACTIVITY_OPEN_RECORD.equals(untreated)){
      intent.setClass(context, OpenRecordActivity.class);
    } else if (ACTIVITY_WIFI_GATEWAY_CONF.equals(untreated)){
      intent.setClass(context, WifiGatewayActivity.class);
    }else if(ACTIVITY_SMARTLOCK_OPENED_MAGIC.equals(untreated)){
      // The two smart-lock magic keys share one target and differ only in this int extra: 9 for
      // the opened key, 10 for the set-safety key. The extra is put after any the caller added, so
      // it overwrites a caller value under the same name.
      intent.putExtra("lock_linkage_type",9);
      intent.setClass(context, SmartLockLinkageMagicActivity.class);
    }else if(ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC.equals(untreated)){
      // Same extra name as the opened-lock branch, with 10 instead of 9.
      intent.putExtra("lock_linkage_type",10);
      intent.setClass(context, SmartLockLinkageMagicActivity.class);
    }else if(ACTIVITY_PIR_LINKAGER_MAGIC.equals(untreated)){
      intent.setClass(context, PirLinkageMagicActivity.class);
    }else if(ACTIVITY_SECURITY_LINKAGER_MAGIC.equals(untreated)){
      intent.setClass(context, SecurityLinkageMagicActivity.class);
    }else if(ACTIVITY_LOCK_CONFIG_USER_ID.equals(untreated)){
      intent.setClass(context, SmartLockConfigUserIdNameActvity.class);
    }else if("OpenDoorMachine".equals(untreated)){
      intent.setClass(context, DoorMachineActivity.class);
    }else if("SmartHotelSwitch".equals(untreated)){
      intent.setClass(context, HtxRfActivity.class);
    }else if("BEDDO".equals(untreated)){
      intent.setClass(context, SmartBedActivity.class);
    }else if("AUDIBLE_AND_VISUAL_ALARM".equals(untreated)){
      intent.setClass(context, AudibleAlarmActivity.class);
    }else if("SMART_FACE_IDENTIFICATION".equals(untreated)){
      intent.setClass(context, SmartFaceActivity.class);
    }else if(ACTIVITY_ENVIRONMENT_LINKAGER_MAGIC.equalsIgnoreCase(untreated)){
      intent.setClass(context, EnvironmentLinkageMagicActvity.class);
    }else if(ACTIVITY_USER_QRCODE.equals(untreated)){
      intent.setClass(context, UserQRActivity.class);
    }else if(ACTIVITY_APP_LOCK.equals(untreated)){
      intent.setClass(context, AppLockActivity.class);
    }else if(ACTIVITY_MANAGER_PWD.equals(untreated)){
      intent.setClass(context, ManagerPasswordSettingActivity.class);
    }else if(ACTIVITY_BLUE_LOCK_PASSWORD.equals(untreated)){
      intent.setClass(context, BluePwdManageActivity.class);
    }else if ("AROMATHERAPY_MACHINE".equals(untreated)
        || ACTIVITY_ARO_MECH.equals(untreated)) {
      // Matches either the raw device tag or the ACTIVITY_ARO_MECH constant, so both paths open
      // the same aromatherapy screen.
      intent.setClass(context, IRAroMechDeviceMainActivity.class);
    } else if ("SWEEPER".equals(untreated)) {
      intent.setClass(context, IRSweeperDeviceActivity.class);
    } else if ("add".equals(untreated)) {// the room's "add" tile
      intent.setClass(context, AddDeviceActivity.class);
    }
  }
}
