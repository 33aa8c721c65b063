/*
 * Links one scene to a smart-lock rule, with a number, as four int fields and plain getters and
 * setters.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A scene of a smart-lock rule (table smartLockMagicHelperConfig).
 */
public class SmartLockMagicHelperItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private int smartLockMagicHelperId;
    /**
     * The name's spelling is carried into getLockScenceId and setLockScenceId, so callers must use
     * it as is.
     */
    private int lockScenceId;
    /**
     * Stored as given, without range or uniqueness checks.
     */
    private int number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSmartLockMagicHelperId() {
        return smartLockMagicHelperId;
    }

    public void setSmartLockMagicHelperId(int smartLockMagicHelperId) {
        this.smartLockMagicHelperId = smartLockMagicHelperId;
    }

    public int getLockScenceId() {
        return lockScenceId;
    }

    public void setLockScenceId(int lockScenceId) {
        this.lockScenceId = lockScenceId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
