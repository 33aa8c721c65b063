/*
 * Turns a recognised text command into smart-home actions and reports each outcome to a
 * VoiceControlListener. matchAndExec first rewrites Chinese numerals as digits. It then tries
 * music, then lets the DeviceSelecter match devices, and also matches scene names or their
 * per-language keyword lists. A matched scene that has actions runs on a SceneRunner, which calls
 * back into onActionStateChange; that method turns send states into VoiceControlResult objects.
 * setAdapter and setListener must come before matching, since matchScene uses both without null
 * checks. isRunning polls the selector and all runners and drops the runners once none is busy.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.SceneInfo;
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

	/**
	 * Each overload that takes a language stores it here, and matchScene and containsKeyword read
	 * this field rather than a per-call argument.
	 */
	private int mLan = LAN_CN;
	private VoiceControlAdapter mAdapter;
	private int mCurrentRoom;
	private VoiceControlListener mListener;
	/**
	 * Runners pile up here across commands and are removed only by isRunning.
	 */
	private List<SceneRunner> sceneRunners = new ArrayList<SceneRunner>();
	private boolean sceneOrderExec = true;
	private DeviceSelecter deviceSelecter;

	public VoiceControl(int roomId) {
		this.mCurrentRoom = roomId;
		deviceSelecter = new DeviceSelecter();
	}

	public void setCurRoom(int roomId) {
		this.mCurrentRoom = roomId;
	}

	/**
	 * 匹配 并 执行 语音
	 * 
	 * @param msg
	 * @return 是否匹配到语音指令，返回真后等待监听结果
	 * @throws Exception
	 */
	public boolean matchAndExec(String msg) throws Exception {
		return matchAndExecTask(msg, mLan, true);
	}

	public boolean matchAndExec(String msg, int language) throws Exception {
		mLan = language;
		return matchAndExecTask(msg, language, true);
	}

	public boolean matchAndExec(String msg, int language, boolean orderExec) throws Exception {
		mLan = language;
		return matchAndExecTask(msg, language, orderExec);
	}

	private boolean matchAndExecTask(String msg, int language, boolean order) throws Exception {
		// Numerals are converted before anything else, so the selector, the music match and the
		// scenes all see digits.
		msg = replaceNumber(msg);
		sceneOrderExec = order;
		deviceSelecter.setCurrentRoom(mCurrentRoom);
		deviceSelecter.setLan(language);
		deviceSelecter.setMsg(msg);
		// A music match returns at once, so device and scene matching are skipped.
		if (mactchMusic(msg)) {
			return true;
		}
		boolean ret = deviceSelecter.selectDevice();
		// matchScene sits left of the OR so scenes are still tried when a device already matched.
		ret = matchScene(msg) || ret;
		if (!ret) {
			GLog.i(TAG, "无法理解指令");
		}
		return ret;
	}

	private boolean mactchMusic(String msgFound) {
		String musicName = MusicSelector.getInstance().mactchMusic(msgFound, null);
		return musicName != null;
	}

	private boolean matchScene(String msgFound) {
		// Both message and scene names are lowercased, making the match case-insensitive; this
		// also suits the lowercase-only boundaries in containsKeyword.
		msgFound = msgFound.toLowerCase(Locale.CHINA);
		int sceneCount = mAdapter.getSceneCount();
		List<Map<String, Object>> scenes = new ArrayList<Map<String, Object>>();
		boolean found = false;
		for (int i = 0; i < sceneCount; i++) {
			SceneInfo scene = mAdapter.getSceneInfo(i);
			String sceneName = scene.getName().toLowerCase(Locale.CHINA);
			Map<String, List<String>> regexs = SceneSetting.getScenes(mLan);
			List<String> regex = regexs.get(sceneName);
			// With no keyword list for this scene name, the scene's own lowercased name is the
			// only keyword.
			if (regex == null || regex.size() == 0) {
				if (regex == null) {
					regex = new ArrayList<String>();
				}
				regex.add(sceneName);
			}
			for (int j = 0; j < regex.size(); j++) {
				String sceneTmpName = regex.get(j);
				// Every matching keyword of every scene is collected, so one scene can appear more
				// than once.
				if (containsKeyword(msgFound, sceneTmpName)) {
					GLog.i(TAG, "匹配到场景：" + sceneTmpName);
					Map<String, Object> s = new HashMap<String, Object>();
					s.put("name", sceneTmpName);
					s.put("scene", scene);
					scenes.add(s);
					found = true;
				}
			}
		}
		Map<String, Object> finalScene = null;
		if (scenes.size() > 0) {
			finalScene = scenes.get(0);
			String name = (String) finalScene.get("name");
			SceneInfo s = (SceneInfo) finalScene.get("scene");
			// prefer the longest name that contains the current best match
			for (int i = 1; i < scenes.size(); i++) {
				Map<String, Object> ss = scenes.get(i);
				String sname = (String) ss.get("name");
				// Example: matches "light" then "light off" end on "light off"; matches "off" then
				// "light" stay on "off", since "light" does not contain "off".
				if (sname.contains(name) && sname.length() > name.length()) {
					s = (SceneInfo) ss.get("scene");
					name = sname;
				}
			}
			GLog.i(TAG, "最匹配到场景：" + name);
			int actionCount = mAdapter.getActionCount(s);
			// A scene without actions reports NO_ACTION with the scene id in the cmd slot and an
			// empty device id.
			if (actionCount == 0) {
				VoiceControlResult result = new VoiceControlResult(VoiceControlResult.NO_ACTION, s.getId(), "", 0, 0);
				mListener.onCommandFinish(result);
			} else {
				SceneRunner sceneRunner = new SceneRunner(sceneOrderExec);
				// Registered before execute so isRunning counts it while it runs.
				sceneRunners.add(sceneRunner);
				sceneRunner.setAdapter(new VoiceSceneAdapter(s));
				sceneRunner.setListener(this);
				sceneRunner.execute(false);
			}
		}
		return found;
	}

	public void setLan(int mLan) {
		this.mLan = mLan;
	}

	public void setAdapter(VoiceControlAdapter adapter) {
		this.mAdapter = adapter;
		deviceSelecter.setAdapter(adapter);
	}

	public void setListener(VoiceControlListener listener) {
		this.mListener = listener;
		deviceSelecter.setListener(listener);
	}

	@Override
	public void onActionStateChange(ActionData actionData) {
		if (mListener == null)
			return;

		int res = 0;
		// Only send states 2 to 5 yield a result; any other state returns without notifying the
		// listener.
		if (actionData.getSendState() == 3) {
			res = VoiceControlResult.CONTROL_FAIL;
		} else if (actionData.getSendState() == 2) {
			res = VoiceControlResult.CONTROL_SUCCESS;
		} else if (actionData.getSendState() == 4) {
			res = VoiceControlResult.NO_IRKEY;
		} else if (actionData.getSendState() == 5) {
			res = VoiceControlResult.NO_IRBOX;
		} else {
			return;
		}

		int cmd = actionData.getFunc();
		if ((actionData.getDeviceType() & 0xff) == 0x20) {
			String data = actionData.getData();
			// Integer.parseInt throws NumberFormatException when the data is not a decimal
			// integer.
			cmd = Integer.parseInt(data);
		}
		if (cmd > 0x73) {
			// Example: 215 is above 0x73 (115) and becomes 215 % 100 = 15.
			cmd = cmd % 100;
		}

		String deviceId = actionData.getDeviceMac();
		// With no MAC, the action's data string is used as the device id.
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = actionData.getData();
		}

		VoiceControlResult result = new VoiceControlResult(res, cmd, deviceId, actionData.getDeviceType(),
				actionData.getDeviceVer());

		if ((actionData.getDeviceType() & 0xff) == 0x15) {
			result.setRoad(Integer.valueOf(actionData.getData()));
			GLog.i(TAG, " rod:" + actionData.getData());
		}
		mListener.onCommandFinish(result);
	}

	private String replaceNumber(String original) {
		return SwitchNumber.chineseNumberToNumber(original);
	}

	public boolean isRunning() {
		boolean ret = deviceSelecter.isRunning();
		if (!ret) {
			for (SceneRunner sr : sceneRunners) {
				ret |= sr.isRunning();
			}
		}
		// The list is cleared only when neither the selector nor any runner is still running.
		if (!ret && sceneRunners.size() > 0) {
			sceneRunners.clear();
		}
		return ret;
	}

	/**
	 * Adapts one fixed scene to SceneAdapter by delegating to the outer mAdapter, read at each
	 * call.
	 */
	private class VoiceSceneAdapter implements SceneAdapter {

		private SceneInfo scene;

		public VoiceSceneAdapter(SceneInfo scene) {
			this.scene = scene;
		}

		@Override
		public int getActionCount() {
			return mAdapter.getActionCount(scene);
		}

		@Override
		public ActionData getActionData(int position) {
			return mAdapter.getActionData(scene, position);
		}

	}

	private boolean containsKeyword(String msg, String sn) {
		if (mLan != LAN_EN) {
			return msg.contains(sn);
		}
		// Example: keyword "on" matches "turn on light" but not "onion", because the quoted
		// keyword may not touch a lowercase letter or digit.
		return Pattern.compile("(?<![a-z0-9])" + Pattern.quote(sn) + "(?![a-z0-9])")
				.matcher(msg).find();
	}
}
