/*
 * Turns one text command into actions. The message's Chinese numerals are first rewritten as
 * digits. The music selector then gets the first chance to claim the message, and after that the
 * device selector and the scene matcher are both asked. A matched scene is run by a SceneRunner,
 * which calls back into onActionStateChange for each action; that method converts the action's
 * state into a VoiceControlResult for the listener. Room, language and message are pushed into the
 * shared DeviceSelecter before each match, and isRunning polls both it and the live scene runners.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.music.MusicFilterSetting;
import com.ixdelor.ismartandroid2.music.MusicSelector;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.sdk.scene.ActionListener;
import com.ixdelor.sdk.scene.SceneAdapter;
import com.ixdelor.sdk.scene.SceneRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class VoiceControl implements ActionListener {

	private static final String TAG = "VoiceControl";

	public static final int LAN_CN = 0;
	public static final int LAN_EN = 1;

	private int mCurrentRoom;
	private VoiceControlListener mListener;

	private VoiceControlAdapter mAdapter;

	private DeviceSelecter deviceSelecter;

	/**
	 * Last language passed in: the one-argument matchAndExec reuses it, and matchScene and
	 * containsKeyword read it rather than the lan argument.
	 */
	private int mLan = LAN_CN;

	/**
	 * Runners started by matchScene; they are kept until isRunning finds all of them idle.
	 */
	private List<SceneRunner> sceneRunners = new ArrayList<SceneRunner>();

	private boolean sceneOrderExec = true;

	public VoiceControl(int currentRoom) {
		mCurrentRoom = currentRoom;
		deviceSelecter = new DeviceSelecter();
	}

	public void setCurRoom(int currentRoom) {
		mCurrentRoom = currentRoom;
	}

	public boolean matchAndExec(String msg) throws Exception {
		return matchAndExecTask(msg, mLan, true);
	}

	public boolean matchAndExec(String msg, int lan)
			throws Exception {
		mLan = lan;
		return matchAndExecTask(msg, lan, true);
	}

	public boolean matchAndExec(String msg, int lan,
			boolean sceneOrderExec) throws Exception {
		mLan = lan;
		return matchAndExecTask(msg, lan, sceneOrderExec);
	}

	/**
	 * setAdapter and setListener must be called first, because the scene step uses both. Device
	 * and scene matching are both attempted: each call sits to the left of ||, so a device hit
	 * does not stop a scene from also running.
	 */
	private boolean matchAndExecTask(String msg, int lan,
			boolean sceneOrderExec) throws Exception {
		msg = replaceNumber(msg);
		this.sceneOrderExec = sceneOrderExec;
		boolean result = false;
		deviceSelecter.setCurrentRoom(mCurrentRoom);
		deviceSelecter.setLan(lan);
		deviceSelecter.setMsg(msg);
		if (mactchMusic(msg))
			// 如果匹配到音乐关键字，就不用匹配其它的了
			return true;
		result = deviceSelecter.selectDevice() || result;
		result = matchScene(msg) || result;
		if (!result) {
			GLog.i(TAG, "无法理解指令");
		}
		return result;
	}

	private boolean mactchMusic(String msg) {
		MusicFilterSetting.ControlKeyword controlKeyword = MusicSelector.getInstance()
				.mactchMusic(msg, null);
		if (controlKeyword != null) {
			return true;
		}
		return false;
	}

	private boolean matchScene(String msg) {
		msg = msg.toLowerCase(Locale.CHINA);
		int count = mAdapter.getSceneCount();
		boolean result = false;
		List<Map<String, Object>> sceneInfos = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < count; i++) {
			SceneInfo scene = mAdapter.getSceneInfo(i);
			String sceneName = scene.getName().toLowerCase(Locale.CHINA);
			List<String> sceneNames = SceneSetting.getScenes(mLan).get(
					sceneName);
			// A scene with no keyword entry falls back to its own lowercased name as its only
			// keyword, so a user-named scene matches when the message contains that name.
			if (sceneNames == null || sceneNames.size() == 0) {
				if (sceneNames == null) {
					sceneNames = new ArrayList<String>();
				}
				sceneNames.add(sceneName);
			}
			for (int j = 0; j < sceneNames.size(); j++) {
				String sn = sceneNames.get(j);
				if (containsKeyword(msg, sn)) {
					result = true;
					GLog.i(TAG, "匹配到场景：" + sn);
					// 记录匹配到的关键字及其场景
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", sn);
					map.put("scene", scene);
					sceneInfos.add(map);
				}
			}
		}
		// Only one scene runs, even when several match. Starting from the first hit, a later hit
		// replaces the pick only if it contains the picked keyword and is longer. For example,
		// hits "游戏" then "打游戏" pick "打游戏", but hits "sleep" then "nap" keep "sleep".
		if (sceneInfos.size() > 0) {
			Map<String, Object> tmpMap = sceneInfos.get(0);
			String tmpSceneName = (String) tmpMap.get("name");
			SceneInfo scene = (SceneInfo) tmpMap.get("scene");
			// 优先选择包含之前关键字的更长关键字
			for (int i = 1; i < sceneInfos.size(); i++) {
				Map<String, Object> map = sceneInfos.get(i);
				String name = (String) map.get("name");
				if (name.contains(tmpSceneName)
						&& name.length() > tmpSceneName.length()) {
					tmpSceneName = name;
					scene = (SceneInfo) map.get("scene");
				}
			}
			GLog.i(TAG, "最匹配到场景：" + tmpSceneName);
			// A scene without actions is reported at once as NO_ACTION, with the scene id in the
			// cmd slot, and no runner is started.
			if (mAdapter.getActionCount(scene) == 0) {
				VoiceControlResult vcr = new VoiceControlResult(
						VoiceControlResult.NO_ACTION, scene.getId(), "", 0, 0);
				mListener.onCommandFinish(vcr);
			} else {
				SceneRunner runner = new SceneRunner(sceneOrderExec);
				sceneRunners.add(runner);
				VoiceSceneAdapter adapter = new VoiceSceneAdapter(scene);
				runner.setAdapter(adapter);
				runner.setListener(this);
				runner.execute(false);
			}
		}
		return result;
	}

	private boolean containsKeyword(String msg, String sn) {
		if (mLan != LAN_EN) {
			return msg.contains(sn);
		}
		// The keyword must not touch an ASCII letter or digit on either side, so spaces,
		// punctuation or Chinese text beside it still allow a hit; Pattern.quote keeps the
		// keyword's characters literal.
		return Pattern.compile("(?<![a-z0-9])" + Pattern.quote(sn) + "(?![a-z0-9])")
				.matcher(msg).find();
	}

	public void setLan(int lan) {
		mLan = lan;
	}

	public void setAdapter(VoiceControlAdapter adapter) {
		mAdapter = adapter;
		deviceSelecter.setAdapter(adapter);
	}

	public void setListener(VoiceControlListener l) {
		mListener = l;
		deviceSelecter.setListener(l);
	}

	private class VoiceSceneAdapter implements SceneAdapter {
		private SceneInfo s;

		public VoiceSceneAdapter(SceneInfo s) {
			this.s = s;
		}

		@Override
		public int getActionCount() {
			return mAdapter.getActionCount(s);
		}

		@Override
		public ActionData getActionData(int position) {
			return mAdapter.getActionData(s, position);
		}

	}

	/**
	 * Only send states 2, 3, 4 and 5 are reported, mapped in that order to CONTROL_SUCCESS,
	 * CONTROL_FAIL, NO_IRKEY and NO_IRBOX; any other state returns without notifying the listener.
	 */
	@Override
	public void onActionStateChange(ActionData action) {
		if (mListener == null) {
			return;
		}

		int result = 0;
		if (action.getSendState() == 3) {
			result = 1;
		} else if (action.getSendState() == 2) {
			result = 0;
		} else if (action.getSendState() == 4) {
			result = 2;
		} else if (action.getSendState() == 5) {
			result = 6;
		} else {
			return;
		}
		int cmd = action.getFunc();
		// For device type 32 in the low byte, the command is read from the action's data string
		// instead of its function code, so that string must parse as an int.
		if ((action.getDeviceType() & 0xff) == 32) {
			cmd = Integer.parseInt(action.getData());
		}
		// Codes above 115 are folded to their last two digits; for example, 123 becomes 23.
		if (cmd > 115) {
			cmd %= 100;
		}
		String mac = action.getDeviceMac();
		if (mac == null || "".equals(mac)) {
			mac = action.getData();
		}
		VoiceControlResult vcr = new VoiceControlResult(result, cmd, mac,
				action.getDeviceType(), action.getDeviceVer());
		// Type 21 devices carry their road number in the data string, which must parse as an
		// integer.
		if ((action.getDeviceType() & 0xff) == 21) {
			vcr.setRoad(Integer.valueOf(action.getData()));
			GLog.i(TAG, " rod:" + action.getData());
		}
		mListener.onCommandFinish(vcr);
	}

	private String replaceNumber(String string) {
		return SwitchNumber.chineseNumberToNumber(string);
	}

	/**
	 * Work counts as running while the device selector or any stored runner reports running. Once
	 * nothing runs, the runner list is cleared, so repeated polling is what releases finished
	 * runners.
	 */
	public boolean isRunning() {
		boolean result = deviceSelecter.isRunning();
		if (!result) {
			for (SceneRunner r : sceneRunners) {
				result |= r.isRunning();
			}
		}
		if (!result && sceneRunners.size() > 0) {
			sceneRunners.clear();
		}
		return result;
	}

}
