package com.ixdelor.ismartandroid2.manager;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import android.content.Context;

import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.IRLib;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * IR keys (learned or taken from a code library) and the code libraries of IR devices.
 */
public class KeyManager {
    /** Code type of a key learned from a remote; other types are library codes. */
    private static final int CODE_TYPE_LEARNED = 0;
    /** The IR box type that plays library codes; the older box (32) plays learned keys only. */
    private static final int IR_BOX_LIBRARY = DeviceType.DEVICE_IRMOTE_PLUG;

    private static volatile KeyManager mInstance;
    private final DaoInterface<IRKey> keyDao;
    private final DaoInterface<IRLib> libDao;

    private KeyManager(Context context) {
        // Keys and code libraries live in two tables with their own DAOs.
        keyDao = DaoFactory.getDao(DaoFactory.IRKEY, context);
        libDao = DaoFactory.getDao(DaoFactory.IRKEY_HXD, context);
    }

    public static KeyManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (KeyManager.class) {
                if (mInstance == null) {
                    // The first Context passed is kept; later ones are ignored.
                    mInstance = new KeyManager(context);
                }
            }
        }
        return mInstance;
    }

    public List<IRKey> getAllKeys() {
        try {
            // Null filters select every row, ordered by id.
            return keyDao.getItemByFeiled(null, null, "id");
        } catch (Exception e) {
            // DAO errors come back unchecked, wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public List<IRLib> getAllLib() {
        try {
            return libDao.getItemByFeiled(null, null, "id");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void addIRKey(IRKey key) {
        try {
            keyDao.insertItem(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void updateIRKey(IRKey key) {
        try {
            keyDao.updateItem(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void addIRLib(IRLib lib) {
        try {
            libDao.insertItem(lib);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The key numbered keyId of a device, with the code group of the device's library filled in,
     * or null.
     */
    public IRKey getIRKey(int deviceId, int keyId) {
        try {
            List<String> wheres = new ArrayList<String>();
            // The name column holds the key number, so keyId is matched as text.
            wheres.add("deviceid=?");
            wheres.add("name=?");
            List<IRKey> keys = keyDao.getItemByFeiled(wheres,
                    new String[]{String.valueOf(deviceId), String.valueOf(keyId)}, null);
            if (keys.isEmpty()) {
                return null;
            }
            // With several matches the first is taken.
            IRKey key = keys.get(0);
            // Dropping the name filter leaves deviceid=? to select the device's library.
            wheres.remove(1);
            List<IRLib> libs = libDao.getItemByFeiled(wheres, new String[]{String.valueOf(deviceId)}, null);
            if (!libs.isEmpty()) {
                // Without a library the key keeps the group it was stored with.
                key.setGroup(libs.get(0).getCodeGroup());
            }
            return key;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Whether an IR box can play a key of this code type: learned keys play on every box, library
     * codes only on the library box.
     */
    public boolean checkKeyMatch(int irBoxType, int irBoxVer, int codeType) {
        // For example a library code on any box other than IR_BOX_LIBRARY gives false; a learned
        // key gives true on any box.
        return codeType == CODE_TYPE_LEARNED || irBoxType == IR_BOX_LIBRARY;
    }
}
