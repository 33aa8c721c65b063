/*
 * Receives each scene action whenever SceneRunner changes its send state.
 */
package com.ixdelor.sdk.scene;

public interface ActionListener {

    void onActionStateChange(ActionData action);

}
