/*
 * Supplies rooms, devices, scenes and scene actions by position. setAdapter hands the same
 * instance to both VoiceControl and its DeviceSelecter, and VoiceControl itself calls only the
 * scene and action methods.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.sdk.scene.ActionData;

public interface VoiceControlAdapter {

	public int getRoomCount();

	public RoomInfo getRoomInfo(int position);

	public int getDeviceCount();

	public DeviceInfo getDeviceInfo(int position);

	public int getUserId(int position);

	public String getGatewayForDevice(int position);

	public String getPwd(int position);

	public IRKey getIrKey(int position, int position2);

	public RoomInfo getRoomById(int id);

	public int getSceneCount();

	/**
	 * The returned scene's name must be non-null, since matchScene lowercases it.
	 */
	public SceneInfo getSceneInfo(int position);

	/**
	 * A count of zero makes matchScene report NO_ACTION instead of running the scene.
	 */
	public int getActionCount(SceneInfo scene);

	public ActionData getActionData(SceneInfo scene, int position);

	public DeviceInfo getIRBox(DeviceInfo d);

}
