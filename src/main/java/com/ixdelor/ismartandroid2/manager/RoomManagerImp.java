/*
 * Keeps in-memory maps of rooms, devices, gateway attributes and device groups, filled from DAOs,
 * and answers reads from those maps. Most writes are queued on a one-thread executor: each task
 * changes the database first, then the matching map, then calls the RoomManagerListener instances
 * and the optional DataModifyHandler. One instance is shared through getInstance, and its
 * constructor blocks until the first load has finished. Device-to-gateway bindings are not cached;
 * every read queries the DAO. Deleting a device also removes its scene actions through
 * SceneManagerImp.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.listener.RoomManagerListener;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceGroup;
import com.ixdelor.ismartandroid2.model.GatewayAttribute;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Group;
import com.ixdelor.ismartandroid2.model.RlDeviceGateway;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RoomManagerImp {
	private DaoInterface<Room> roomDao;
	private DaoInterface<Device> deviceDao;
	private DaoInterface<GatewayAttribute> gatewayDao;
	private DaoInterface<Group> mDeviceGroupDao;
	private DaoInterface<RlDeviceGateway> mRLDeviceGatewayDao;

	/**
	 * Room, device and gateway maps are keyed by row id. mDeviceGroups is keyed by main device id,
	 * and each list holds member devices.
	 */
	private volatile ConcurrentHashMap<Integer, Room> mRooms;
	private volatile ConcurrentHashMap<Integer, Device> mDevices;
	/**
	 * Keyed by the gateway's device id from getDeviceId(), not by the attribute row id, so
	 * getGateway(deviceId) can find it.
	 */
	private volatile ConcurrentHashMap<Integer, GatewayAttribute> gatewayOtherInfo;
	private volatile ConcurrentHashMap<Integer, List<Device>> mDeviceGroups;
	/**
	 * Listeners are called on the executor thread. They are added and removed from whichever
	 * thread calls the register methods.
	 */
	private List<RoomManagerListener> listListener;

	/**
	 * With only one worker, queued tasks run one at a time in the order they were submitted.
	 */
	private ExecutorService mPool;
	private Context mContext;

	private static final String TAG = "RoomManagerImp";
	private volatile static RoomManagerImp mInstance;

	/**
	 * Double-checked locking on the volatile field creates one instance. Only the context from the
	 * first call is kept, and later arguments are ignored.
	 */
	public static RoomManagerImp getInstance(Context context) {
		if (mInstance == null) {
			synchronized (RoomManagerImp.class) {
				if (mInstance == null) {
					mInstance = new RoomManagerImp(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * The constructor calls loadData, so the first getInstance call blocks until all caches have
	 * been read from the database.
	 */
	private RoomManagerImp(Context context) {
		this.mContext = context;
		this.roomDao = DaoFactory.getDao(1, context);
		this.deviceDao = DaoFactory.getDao(2, context);
		this.gatewayDao = DaoFactory
				.getDao(6, context);
		this.mDeviceGroupDao = DaoFactory.getDao(
				9, context);

		this.mRLDeviceGatewayDao = DaoFactory.getDao(
				10, context);

		mRooms = new ConcurrentHashMap<Integer, Room>();
		mDevices = new ConcurrentHashMap<Integer, Device>();
		gatewayOtherInfo = new ConcurrentHashMap<Integer, GatewayAttribute>();
		mDeviceGroups = new ConcurrentHashMap<Integer, List<Device>>();

		this.listListener = new ArrayList<RoomManagerListener>();
		mPool = Executors.newFixedThreadPool(1);
		loadData();
	}

	/**
	 * The caches and the room and device rows are cleared on the calling thread. Then
	 * roomDao.initData runs, and loadData reloads everything and waits for it.
	 */
	public void reInitData() throws Exception {
		deleteAllRoom();
		deleteAllDevice();
		roomDao.initData();
		loadData();
	}

	/**
	 * Rooms are loaded before devices. The device step also builds the group cache from mDevices,
	 * so gateway info comes last. It runs on the worker thread after the changes queued before it,
	 * so a reload cannot drop or undo one of them; the caller waits for it.
	 */
	public void loadData() {
		// get() blocks the caller, so this must not be called from a task already running on
		// mPool. The only worker would then be waiting on itself.
		try {
			mPool.submit(new Runnable() {
				public void run() {
		getRoomData();
		getDeviceData();
		getGatewayOtherInfo();
				}
			}).get();
		} catch (Exception e) {
			// ExecutionException or InterruptedException from get() is passed on unchecked.
			throw new RuntimeException(e);
		}
	}

	public void addRoomManagerListener(RoomManagerListener listener) {
		this.listListener.add(listener);
	}

	public void removeRoomManagerListener(RoomManagerListener listener) {
		this.listListener.remove(listener);
	}

	/**
	 * The map is emptied before refilling, so a reader running at the same time can see a partial
	 * set of rooms.
	 */
	protected void getRoomData() {
		mRooms.clear();
		for (Room r : getAllRoom()) {
			mRooms.put(r.getId(), r);
		}
		GLog.v("RoomManager", "Room size:" + mRooms.size());
	}

	/**
	 * Devices must be in mDevices before loadDeviceGroup runs, because group members are resolved
	 * from that map.
	 */
	private void getDeviceData() {
		mDevices.clear();
		for (Device d : queryAllDevice()) {
			mDevices.put(d.getId(), d);
		}
		loadDeviceGroup();
	}

	/**
	 * Rows are appended to any lists already in mDeviceGroups, which is not cleared here. A member
	 * id that is not in mDevices adds null. For example, rows (main 5, member 7) and (main 5,
	 * member 9) give mDeviceGroups[5] = [device 7, device 9], in the order the DAO returns.
	 */
	public void loadDeviceGroup() {
		try {
			List<Group> groups = getAllGroup();
			for (Group g : groups) {
				List<Device> lst = mDeviceGroups.get(g.getMainDevId());
				if (lst == null) {
					lst = new ArrayList<Device>();
					mDeviceGroups.put(g.getMainDevId(), lst);
				}
				lst.add(mDevices.get(g.getMemberDevId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public List<Group> getAllGroup() throws Exception {
		List<Group> groups = mDeviceGroupDao.getItemByFeiled(null, null,
				"orders");
		return groups;
	}

	/**
	 * If getAllGatewayInfo hits an error it returns null, and this loop then has nothing valid to
	 * iterate.
	 */
	private void getGatewayOtherInfo() {
		gatewayOtherInfo.clear();
		for (GatewayAttribute gInfo : getAllGatewayInfo()) {
			gatewayOtherInfo.put(gInfo.getDeviceId(), gInfo);
		}
	}

	public Room getRoomById(int id) {
		return mRooms.get(id);
	}

	/**
	 * Names are compared ignoring case, and the first match in the map's unspecified iteration
	 * order is returned.
	 */
	public Room getRoomByName(String name) {
		for (Room r : mRooms.values()) {
			if (r.getName().equalsIgnoreCase(name)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The room is saved, then listeners are called, then the handler. With no handler, a failure
	 * is rethrown on the worker thread, so the caller is not told about it.
	 */
	public void addRoom(final Room room, final DataModifyHandler<Room> handle) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					addRoom(room);
					for (RoomManagerListener l : listListener) {
						l.didAddRoom(room);
					}
					if (handle != null)
						handle.onResult(room, null);
				} catch (Exception e) {
					e.printStackTrace();
					if (handle == null)
						throw new RuntimeException(e);
					else
						handle.onResult(room, e);
				}
			}
		});

	}

	/**
	 * This runs on the calling thread, not the executor. An orders value of -1 asks for the next
	 * free order. The id comes from the DAO insert and is used as the cache key.
	 */
	public void addRoom(Room room) throws Exception {
		if (room.getOrders() == -1)
			room.setOrders(getMaxOrderInRoom());
		room.setId(roomDao.insertItem(room));
		mRooms.put(room.getId(), room);
	}

	/**
	 * A model that is null or not cached gets a "room not found!" error. If updateItem returns
	 * false, the cache keeps the old room, but listeners and the handler are still called.
	 */
	public void updateRoom(final Room model,
			final DataModifyHandler<Room> handle) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					if (model != null && mRooms.containsKey(model.getId())) {
						if (roomDao.updateItem(model)) {
							mRooms.put(model.getId(), model);
						}

						for (RoomManagerListener l : listListener) {
							l.didUpdateRoom(model);
						}

						if (handle != null)
							handle.onResult(model, null);
					} else {
						if (handle != null)
							handle.onResult(model, new RuntimeException(
									"room not found!"));
					}
				} catch (Exception e) {
					if (handle == null)
						throw new RuntimeException(e);
					else
						handle.onResult(model, e);
				}
			}
		});
	}

	/**
	 * Only the room row and its cache entry are removed. Devices whose roomId pointed to it stay
	 * in the database and in mDevices.
	 */
	public void deleteRoom(final Room room,
			final DataModifyHandler<Room> handle) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					List<String> values = new ArrayList<String>();
					values.add("id=" + room.getId());
					roomDao.deleteItemByFeiled(values, null);
					mRooms.remove(room.getId());

					for (RoomManagerListener l : listListener) {
						l.didRemoveRoom(room);
					}

					if (handle != null)
						handle.onResult(room, null);
				} catch (Exception e) {
					e.printStackTrace();
					if (handle == null)
						throw new RuntimeException(e);
					else
						handle.onResult(room, e);
				}
			}
		});

	}

	/**
	 * All four caches are cleared, but only room rows are deleted from the database. reInitData
	 * then calls deleteAllDevice for the device rows.
	 */
	void deleteAllRoom() throws Exception {
		mRooms.clear();
		mDevices.clear();
		mDeviceGroups.clear();
		gatewayOtherInfo.clear();

		roomDao.deleteItemByFeiled(null, null);
	}

	public void deleteAllDevice() throws Exception {
		mDevices.clear();
		deviceDao.deleteItemByFeiled(null, null);
	}

	/**
	 * Builds rows of (room id, orders) for every cached room. index counts the filled rows and is
	 * passed on as the count to sort.
	 */
	public List<Room> getAllRoomSortByOrder() {
		Iterator<Entry<Integer, Room>> it = mRooms.entrySet().iterator();
		int[][] roomsOrder = new int[mRooms.size()][2];
		int index = 0;
		while (it.hasNext()) {
			Entry<Integer, Room> entry = it.next();
			roomsOrder[index][0] = entry.getKey();
			roomsOrder[index][1] = entry.getValue().getOrders();
			index++;
		}
		return getRoomsByIds(roomsOrder, index);
	}

	/**
	 * Rows 0 to index-1 are sorted by ConvertUtils.quickSortAesc. Rooms are then returned in the
	 * resulting row order, each as the result of clone() on the cached room. With no rooms the
	 * range is 0 to -1.
	 */
	private List<Room> getRoomsByIds(int[][] roomsOrder, int index) {
		long start = System.currentTimeMillis();
		ConvertUtils.quickSortAesc(roomsOrder, 0, index - 1);
		GLog.v("RoomManager", "Spend Time:" + (System.currentTimeMillis() - start));
		List<Room> list = new ArrayList<Room>();
		int i = 0;
		while (i < index) {
			try {
				list.add((Room) mRooms.get(roomsOrder[i][0]).clone());
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
			i++;
		}
		return list;
	}

	/**
	 * The result is one more than the largest order, or 0 when there are no rooms. For orders {2,
	 * 5} in either visit order: 2 then 5 gives 3 then 6, and 5 then 2 gives 6 and stays 6.
	 */
	private int getMaxOrderInRoom() {
		int order = 0;
		for (Entry<Integer, Room> entry : mRooms.entrySet()) {
			if (entry.getValue().getOrders() >= order) {
				order = entry.getValue().getOrders() + 1;
			}
		}
		return order;
	}

	/**
	 * Unlike getRoomByName, this compares names case-sensitively.
	 */
	public boolean checkRoomNameExists(String roomName) {
		for (Entry<Integer, Room> entry : mRooms.entrySet()) {
			if (entry.getValue().getName().equals(roomName)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * A DAO failure becomes a RuntimeException, which makes loadData fail.
	 */
	private List<Room> getAllRoom() {
		try {
			List<Room> cRooms = roomDao.getItemByFeiled(null, null,
					"orders");
			return cRooms;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public Device getDeviceById(int id) {
		return mDevices.get(id);
	}

	/**
	 * Addresses are compared ignoring case, unlike searchGatewayByDeviceMac, which uses exact
	 * equals.
	 */
	public Device getDeviceByMac(String mac) {
		for (Device d : mDevices.values()) {
			if (d.getAddr().equalsIgnoreCase(mac)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The gateway is found through the room's boxId. When the device's room is not cached, null
	 * is returned.
	 */
	public Device searchGatewayByDeviceId(int deviceId) {
		// The chain is device id, then device.getRoomId(), then room.getBoxId(), which is used as
		// a device id in mDevices.
		Device device = mDevices.get(deviceId);
		if (device == null)
			return null;

		Room room = mRooms.get(device.getRoomId());
		if (room == null)
			return null;
		Device gateway = mDevices.get(room.getBoxId());

		return gateway;
	}

	public Device searchGatewayByDeviceMac(String devMac) {
		for (Device d : mDevices.values()) {
			if (d.getAddr().equals(devMac)) {
				Room room = mRooms.get(d.getRoomId());
				return mDevices.get(room.getBoxId());
			}
		}
		return null;
	}

	/**
	 * This runs on the calling thread. When room is null, the device keeps its own roomId and no
	 * duplicate check is made.
	 */
	public void addDevice(Room room, Device device) throws Exception {
		List<Device> devList = null;
		int type = device.getDevicetype();
		// only one device of type 48 is allowed per room
		if ((48 == type) && (room != null)) {
			// type + "" gives the string "48", which matches none of the named categories in
			// getDeviceByTypeAtRoom. Devices in the room are therefore matched by getRctype()
			// equal to "48", ignoring case.
			devList = getDeviceByTypeAtRoom(type + "", room.getId());
		}
		if (devList != null && devList.size() > 0) {
			throw new Exception("The " + type + " device  count can't more than one");
		} else {
			if (room != null) {
				device.setRoomId(room.getId());
			}
		}
		// getMaxOrderInDevice already returns max + 1, so adding 1 gives max + 2. Orders {0, 3}
		// give 5, and an empty cache gives 1.
		if (device.getOrders() == -1)
			device.setOrders(getMaxOrderInDevice() + 1);

		device.setId(deviceDao.insertItem(device));

		mDevices.put(device.getId(), device);
	}

	/**
	 * Unlike addRoom, the handler is called before the listeners. Listeners receive the room
	 * object passed in, which may be null.
	 */
	public void addDevice(final Room room, final Device device,
			final DataModifyHandler<Device> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					addDevice(room, device);

					if (handler != null) {
						handler.onResult(device, null);
					}

					for (RoomManagerListener l : listListener) {
						l.didAddRoomDevice(room, device);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(device, e);
				}
			}
		});
	}

	/**
	 * The order is forced to 0 before insert. The cache entry is stored under the gateway's device
	 * id.
	 */
	public void addGatewayInfo(final GatewayAttribute ga,
			final DataModifyHandler<GatewayAttribute> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {

				try {
					ga.setOrders(0);
					ga.setId(gatewayDao.insertItem(ga));
					gatewayOtherInfo.put(ga.getDeviceId(), ga);

					if (handler != null) {
						handler.onResult(ga, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(ga, e);
				}
			}
		});

	}

	/**
	 * The cache is replaced with ga no matter what updateItem returns.
	 */
	public void updateGatewayInfo(final GatewayAttribute ga,
			final DataModifyHandler<GatewayAttribute> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					gatewayDao.updateItem(ga);
					gatewayOtherInfo.put(ga.getDeviceId(), ga);
					if (handler != null) {
						handler.onResult(ga, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(ga, e);
				}
			}
		});

	}

	/**
	 * The database row is deleted by attribute id, while the cache entry is removed by device id.
	 */
	public void deleteGatewayInfo(final GatewayAttribute ga,
			final DataModifyHandler<GatewayAttribute> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					List<String> wheres = new ArrayList<String>();
					wheres.add("id=" + ga.getId());
					gatewayDao.deleteItemByFeiled(wheres, null);
					gatewayOtherInfo.remove(ga.getDeviceId());
					if (handler != null)
						handler.onResult(ga, null);
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(ga, e);
				}
			}
		});
	}

	/**
	 * A device not in the cache is reported as not found, and the database is not touched. The
	 * database delete must return true before the cache, groups and scene actions are cleared.
	 */
	public void deleteDevice(final Device device,
			final DataModifyHandler<Device> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					if (!mDevices.containsKey(device.getId())) {
						if (handler != null) {
							handler.onResult(device, new Exception(
									"device not found."));
						}
						return;
					}

					List<String> lstWhere = new ArrayList<String>();
					lstWhere.add("id=" + device.getId());

					if (deviceDao.deleteItemByFeiled(lstWhere, null)) {
						mDevices.remove(device.getId());

						forgetDeletedDevice(device.getId());

						for (RoomManagerListener l : listListener) {
							// The room comes from the cache and is null if that room is no longer
							// cached.
							l.didRemoveDevice(mRooms.get(device.getRoomId()),
									device);
						}

						if (handler != null) {
							handler.onResult(device, null);
						}
					} else {
						if (handler != null) {
							handler.onResult(device, new Exception(
									"delete failed."));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(device, e);
				}
			}
		});
	}

	/**
	 * A device that is not cached is reported as not found. The cache and listeners change only
	 * when updateItem returns true.
	 */
	public void updateDevice(final Device device,
			final DataModifyHandler<Device> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Device oldDevice = mDevices.get(device.getId());
					if (oldDevice == null) {
						if (handler != null) {
							handler.onResult(device, new Exception(
									"device not found."));
						}
						return;
					}
					if (deviceDao.updateItem(device)) {
						// 设备所在room有可能发生变化
						int oldRoomId = oldDevice.getRoomId();

						// The cache holds its own clone() result, and listeners get a separate
						// clone. The handler still receives the caller's object.
						Device oldDevCopy = (Device) device.clone();
						mDevices.put(device.getId(), (Device) device.clone());

						Room newRoom = mRooms.get(device.getRoomId());
						// If the device moved rooms, listeners see a remove from the old room,
						// with the old cached instance, followed by an add to the new room.
						// Otherwise they get a single update.
						if (oldRoomId != device.getRoomId()) {
							Room oldRoom = mRooms.get(oldRoomId);
							for (RoomManagerListener l : listListener) {
								l.didRemoveDevice(oldRoom, oldDevice);
								l.didAddRoomDevice(newRoom, oldDevCopy);
							}
						} else {
							for (RoomManagerListener l : listListener) {
								l.didUpdateDevice(newRoom, oldDevCopy);
							}
						}
						if (handler != null)
							handler.onResult(device, null);
					} else {
						if (handler != null)
							handler.onResult(device, new Exception(
									"update failed."));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(device, e);
				}
			}

		});
	}

	// roomId -1 matches devices in every room
	public List<Device> getDeviceByTypeAtRoom(String deviceType, int roomId) {
		Iterator<Entry<Integer, Device>> it = mDevices.entrySet().iterator();
		// The array is sized to the whole cache, and index counts how many rows are filled.
		int[][] roomsOrder = new int[mDevices.size()][2];
		int index = 0;
		while (it.hasNext()) {
			Entry<Integer, Device> entry = it.next();
			Device d = entry.getValue();
			int devType = d.getDevicetype();
			if (d.getRoomId() == roomId || roomId == -1) {
				if ("LIGHT".equals(deviceType)) {
					if (devType == 16) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("YW_LIGHT".equals(deviceType)) {
					if (d.getRctype().equals("YWLIGHT") || d.getRctype().equals("YWLIGHTCONTROL")) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("IR_BOX".equals(deviceType)) {
					if (devType == 32 || devType == 69) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("SECURITY".equals(deviceType)) {
					// 除IR_BOX外的安防设备
					if (devType == 62001 || devType == 62257
							|| (devType == 51)
							|| (devType == 56)
							|| (devType == 55)
							|| (devType == 53)
							|| (devType == 54)
							|| (devType == 57)) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("IR".equals(deviceType)) {
					if ((devType == 61984)
							|| (devType == 61728)
							|| (devType == 62496)
							|| (devType == 63776)
							|| (devType == 62752)
							|| (devType == 64032)
							|| (devType == 62240)
							|| (devType == 63008)
							|| (devType == 63520)
							|| (devType == 64288)) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("ENVIRONMENT".equalsIgnoreCase(deviceType)) {
					if (devType == 48
							|| (devType == 100)) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("SWITCH".equals(deviceType)) {
					if ((devType == 29) || (devType == 30)
							|| (devType == 31)
							|| (devType == 28)
							|| (devType == 24)
							|| (devType == 25)
							|| (devType == 26)
							|| (devType == 27)
							|| (devType == 65)
							|| (devType == 64)) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}

				} else if ("CURTAIN".equals(deviceType)) {
					if ((devType == 66) || (devType == 63298)
							|| (devType == 63042)
							|| (devType == 62786)
							|| (devType == 62530)
							|| (devType == 67)
							|| (devType == 70)) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("GATEWAY_ALL".equals(deviceType)) {
					if (devType == 0) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}

				} else if ("PIR".equals(deviceType)) {
					if ((devType == 51) || (devType == 48)) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else if ("SMART_LOCK".equals(deviceType)) {
					if (devType == 112) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				} else {
					if (d.getRctype().equalsIgnoreCase(deviceType)) {
						roomsOrder[index][0] = entry.getKey();
						roomsOrder[index][1] = entry.getValue().getOrders();
						index++;
					}
				}
			}
		}
		GLog.i(TAG, "device type:" + deviceType + " count:" + index);
		return sortDevice(roomsOrder, index);
	}

	/**
	 * Same (id, orders) collection as getDeviceByTypeAtRoom, with no type filter.
	 */
	public List<Device> getDeviceAtRoom(int roomId) {
		Iterator<Entry<Integer, Device>> it = mDevices.entrySet().iterator();
		int[][] roomsOrder = new int[mDevices.size()][2];
		int index = 0;
		while (it.hasNext()) {
			Entry<Integer, Device> entry = it.next();
			if (entry.getValue().getRoomId() == roomId) {
				roomsOrder[index][0] = entry.getKey();
				roomsOrder[index][1] = entry.getValue().getOrders();
				index++;
			}
		}
		return sortDevice(roomsOrder, index);
	}

	/**
	 * Sorts the first index rows with ConvertUtils.quickSortAesc and returns clones in that order.
	 * A device removed from the cache after collection adds null to the list.
	 */
	private List<Device> sortDevice(int[][] roomsOrder, int index) {
		ConvertUtils.quickSortAesc(roomsOrder, 0, index - 1);
		List<Device> list = new ArrayList<Device>();
		for (int i = 0; i < index; i++) {
			Device f = mDevices.get(roomsOrder[i][0]);
			if (f != null)
				try {
					f = (Device) f.clone();
				} catch (CloneNotSupportedException e) {
					throw new RuntimeException(e);
				}
			list.add(f);
		}
		return list;
	}

	private List<Device> queryAllDevice() {
		try {
			return deviceDao.getItemByFeiled(null, null, "orders");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the cached instances themselves, not clones, in the map's unspecified order.
	 */
	public List<Device> getAllDevice() {
		List<Device> list = new ArrayList<Device>();
		list.addAll(mDevices.values());
		return list;
	}

	/**
	 * Gives max(orders) + 1 over all devices, or 0 when empty. For orders {1, 4} it returns 5.
	 */
	public int getMaxOrderInDevice() {
		int order = 0;
		for (Entry<Integer, Device> entry : mDevices.entrySet()) {
			if (entry.getValue().getOrders() >= order) {
				order = entry.getValue().getOrders() + 1;
			}
		}
		return order;
	}

	/**
	 * Returns the cached list itself, or null when no group is stored under that id.
	 * forgetDeletedDevice edits this same list.
	 */
	public List<Device> getDeviceGroup(int mainDevId) {

		return mDeviceGroups.get(mainDevId);
	}

	/**
	 * group.getId() is used as mainDevId. Old rows for it are deleted, then one row per device is
	 * inserted with order 0, 1, 2 and so on in list order. The caller's list object becomes the
	 * cache entry.
	 */
	public void saveDeviceGroup(final DeviceGroup group,
			final List<Device> devices,
			final DataModifyHandler<DeviceGroup> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {

					List<String> where = new ArrayList<String>();
					where.add("mainDevId="
							+ group.getId());
					// If an insert fails after this delete, the group is left partly saved in the
					// database, and the cache keeps its previous list.
					mDeviceGroupDao.deleteItemByFeiled(where, null);
					int index = 0;
					for (Device d : devices) {
						Group g = new Group();
						g.setDeviceType(d.getDevicetype());
						g.setMainDevId(group.getId());
						g.setMemberDevId(d.getId());
						g.setOrder(index++);
						mDeviceGroupDao.insertItem(g);
					}
					mDeviceGroups.put(group.getId(), devices);
					if (handler != null)
						handler.onResult(group, null);
				} catch (Exception e) {
					if (handler == null)
						throw new RuntimeException(e);
					else {
						e.printStackTrace();
						handler.onResult(group, e);
					}
				}
			}
		});
	}

	/**
	 * The cache is cleared before the database delete, so it is empty even if the delete throws.
	 */
	public void deleteAllDeviceGroup() throws Exception {
		mDeviceGroups.clear();
		mDeviceGroupDao.deleteItemByFeiled(null, null);
	}

	/**
	 * Only the database is written. mDeviceGroups sees the row at the next loadDeviceGroup.
	 */
	public void addGroup(Group group) throws Exception {
		mDeviceGroupDao.insertItem(group);
	}

	/**
	 * On a DAO error the exception is printed and null is returned, rather than an empty list.
	 */
	private List<GatewayAttribute> getAllGatewayInfo() {
		List<GatewayAttribute> gInfo = null;
		try {
			gInfo = gatewayDao.getItemByFeiled(null, null,
					"orders");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gInfo;
	}

	/**
	 * Every cached device with devicetype 0 is wrapped with a clone of its device and its cached
	 * attribute, if one exists.
	 */
	public List<GatewayInfo> getAllGateway() {
		List<GatewayInfo> list = new ArrayList<GatewayInfo>();
		for (Entry<Integer, Device> e : mDevices.entrySet()) {
			// 智能箱
			Device d = null;
			try {
				d = (Device) e.getValue().clone();
			} catch (CloneNotSupportedException e1) {
				e1.printStackTrace();
			}
			if (0 == d.getDevicetype()) {
				GatewayInfo item = new GatewayInfo();
				item.setDeviceInfo(d);
				GatewayAttribute ga = gatewayOtherInfo.get(d.getId());
				if (ga != null)
					item.setGatewayOtherInfo(ga);
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Works for any cached device id. It uses the cached instance, not a clone, and the attribute
	 * may be null.
	 */
	public GatewayInfo getGateway(int id) {
		Device d = mDevices.get(id);
		if (d != null) {
			GatewayAttribute ga = gatewayOtherInfo.get(id);
			GatewayInfo gInfo = new GatewayInfo();
			gInfo.setDeviceInfo(d);
			gInfo.setGatewayOtherInfo(ga);
			return gInfo;
		}
		return null;
	}

	/**
	 * Existing rows for the device are deleted before the insert, so this path leaves at most one
	 * binding per device. The handler gets the cached device, which may be null. On an error it
	 * gets null.
	 */
	public void bindDeviceToGateway(final int gatewayId, final int deviceId,
			final DataModifyHandler<Device> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				RlDeviceGateway rl = new RlDeviceGateway();
				rl.setDeviceId(deviceId);
				rl.setGatewayId(gatewayId);
				try {
					List<String> wheres = new ArrayList<String>();
					wheres.add("deviceId="
							+ deviceId);
					mRLDeviceGatewayDao.deleteItemByFeiled(wheres, null);
					mRLDeviceGatewayDao.insertItem(rl);
					if (handler != null)
						handler.onResult(mDevices.get(deviceId), null);
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(null, e);
				}
			}
		});
	}

	/**
	 * Removes every binding row for the device. The cache is not involved.
	 */
	public void unbindDeviceToGateway(final int deviceId,
			final DataModifyHandler<Device> handler) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {

				try {
					List<String> wheres = new ArrayList<String>();
					wheres.add("deviceId="
							+ deviceId);
					mRLDeviceGatewayDao.deleteItemByFeiled(wheres, null);
					if (handler != null)
						handler.onResult(mDevices.get(deviceId), null);
				} catch (Exception e) {
					e.printStackTrace();
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(null, e);
				}
			}
		});
	}

	/**
	 * Queries the database on each call. A bound id missing from mDevices adds null to the list.
	 */
	public List<Device> getAllDeviceBindedToGateway(int gatewayId) {
		List<Device> list = new ArrayList<Device>();
		try {
			List<String> wheres = new ArrayList<String>();
			wheres.add("gatewayId="
					+ gatewayId);
			List<RlDeviceGateway> listRl = mRLDeviceGatewayDao
					.getItemByFeiled(wheres, null, null);
			for (RlDeviceGateway rl : listRl) {
				list.add(mDevices.get(rl.getDeviceId()));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public List<RlDeviceGateway> getDeviceGateways() throws Exception {
		return mRLDeviceGatewayDao.getItemByFeiled(null, null, null);
	}

	/**
	 * Only the first binding row is used. Returns null when the device has no binding or the
	 * gateway device is not cached.
	 */
	public GatewayInfo getBindedGateway(int deviceId) {
		List<String> wheres = new ArrayList<String>();
		wheres.add("deviceId=" + deviceId);
		try {
			List<RlDeviceGateway> listRl = mRLDeviceGatewayDao
					.getItemByFeiled(wheres, null, null);
			if (listRl.size() > 0)
				return getGateway(listRl.get(0).getGatewayId());
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns false when another device has a matching name part. Names are split on "&&", trimmed
	 * and compared ignoring case. For example, an existing "Lamp && Desk" rejects " desk " for a
	 * different id. The device with the same id is skipped, so it can keep its own name.
	 */
	public boolean checkDeviceName(String deviceName, int deviceId) {
		for (Device d : mDevices.values()) {
			if (deviceId == d.getId())
				continue;
			String[] spilt = d.getName().split("&&");
			for (int i = 0; i < spilt.length; i++) {
				if (spilt[i].trim().equalsIgnoreCase(deviceName.trim())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This is the cache size, which can differ from the table until loadData runs again.
	 */
	public int getDeviceCount() {
		return mDevices.size();
	}

	/** Drops a deleted device's scene actions and its group cache entries. */
	private void forgetDeletedDevice(int deviceId) throws Exception {
		// The scene cleanup runs first. If it throws, the group cache is left unchanged. The
		// device's own group is dropped, then the device is removed from every other group's
		// member list.
		SceneManagerImp.getInstance(mContext).deleteSceneActionByDeviceId(deviceId);
		mDeviceGroups.remove(deviceId);
		for (List<Device> lst : mDeviceGroups.values()) {
			Iterator<Device> it = lst.iterator();
			while (it.hasNext()) {
				Device d = it.next();
				// Member lists can contain null entries from loadDeviceGroup;
				// those are skipped here.
				if (d != null && d.getId() == deviceId) {
					it.remove();
				}
			}
		}
	}

	// roomId 0 clears devices in every room
	public void clearDeviceAtRoom(final int roomId,
			final DataModifyHandler<List<Device>> handler) {
		// The first pass deletes matching rows from the database and collects the devices. The
		// second pass removes them from the cache, clears their groups and scene actions, and
		// notifies listeners. If a delete throws partway through, earlier rows are gone from the
		// database while the cache is unchanged. The handler then gets null and the error.
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					List<Device> devices = new ArrayList<Device>();
					for (Device d : mDevices.values()) {
						if (d.getRoomId() == roomId || roomId == 0) {
							List<String> wheres = new ArrayList<String>();
							wheres.add("id=" + d.getId());
							deviceDao.deleteItemByFeiled(wheres, null);
							devices.add(d);
						}

					}
					for (int i = 0; i < devices.size(); i++) {
						Device d = mDevices.remove(devices.get(i).getId());
						forgetDeletedDevice(d.getId());
						for (RoomManagerListener l : listListener)
							l.didRemoveDevice(mRooms.get(d.getRoomId()), d);
					}
					if (handler != null) {
						handler.onResult(devices, null);
					}
				} catch (Exception e) {
					if (handler == null)
						throw new RuntimeException(e);
					else
						handler.onResult(null, e);
				}
			}
		});

	}

}
