package com.ixdelor.ismartandroid2.manager;

/**
 * Result of an asynchronous change: e is null on success. Called on the manager's worker thread.
 */
public interface DataModifyHandler<T> {
    /**
     * MagicManager passes a null result whenever e is set.
     */
    void onResult(T result, Exception e);
}
