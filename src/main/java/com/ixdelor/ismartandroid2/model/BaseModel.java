package com.ixdelor.ismartandroid2.model;

import java.io.Serializable;

/**
 * Base of every model a Dao stores. Each private or protected field of a model is the table
 * column of the same name (compared ignoring case); public fields are screen state and are not
 * stored.
 */
public class BaseModel implements Serializable {
    /**
     * Explicit, so adding methods does not change the serial id.
     */
    private static final long serialVersionUID = 1L;
}
