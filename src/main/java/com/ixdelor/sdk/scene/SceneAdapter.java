/*
 * Supplies SceneRunner with scene actions by index, from 0 to getActionCount() minus one.
 */
package com.ixdelor.sdk.scene;

public interface SceneAdapter {

    public abstract int getActionCount();

    public abstract ActionData getActionData(int index);

}
