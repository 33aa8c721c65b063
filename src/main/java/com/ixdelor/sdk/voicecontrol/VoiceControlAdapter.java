package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.sdk.scene.ActionData;

/**
 * Source of rooms, devices, scenes and their actions for voice control. Positions index from 0 to
 * the matching count minus 1, as the scene loop in VoiceControl uses them.
 */
public interface VoiceControlAdapter {
	/**
	 * @return 返回房间数量
	 */
	public int getRoomCount();

	/**
	 * @param position
	 *            房间的顺序
	 * @return 返回指定顺序的房间
	 */
	public RoomInfo getRoomInfo(int position);
	
	/**
	 * Looks up a room by its id instead of by position.
	 */
	public RoomInfo getRoomById(int roomId);

	/**
	 * @return 返回设备数量
	 */
	public int getDeviceCount();

	/**
	 * @param position
	 *            设备的顺序
	 * @return 返回指定顺序的设备
	 */
	public DeviceInfo getDeviceInfo(int position);

	/**
	 * @return 返回场景数量
	 */
	public int getSceneCount();

	/**
	 * @param position
	 *            场景的顺序
	 * @return 返回指定顺序的场景
	 */
	public SceneInfo getSceneInfo(int position);

	/**
	 * @param scene
	 *            场景
	 * @return 返回在设定场景下的action数量
	 */
	public int getActionCount(SceneInfo scene);

	/**
	 * @param scene
	 *            action所归属的场景
	 * @param position
	 *            action在场景中的顺序
	 * @return 返回在指定场景下指定顺序的action
	 */
	public ActionData getActionData(SceneInfo scene, int position);

	/**
	 * @param id
	 *            设备id
	 * @return 返回该设备所属的网关
	 */
	public String getGatewayForDevice(int id);

	/**
	 * @param device
	 *            红外设备
	 * @return 返回该设备所属的红外转发器，没有就返回null
	 */
	public DeviceInfo getIRBox(DeviceInfo device);

	/**
	 * @param irbox
	 *            红外转发器id
	 * @return 返回该红外转发器下指定的红外按键
	 */
	public IRKey getIrKey(int irbox, int id2send);

	/**
	 * Returns the password for the given user id.
	 */
	public String getPwd(int userId);

	/**
	 * Returns the user id linked to the given id.
	 */
	public int getUserId(int id);
}
