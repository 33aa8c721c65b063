/*
 * Adds an icon and a sort position to the scene's id and name. Action reads and edits go to the
 * SceneManagerImp instance got from the given Context, keyed by this scene's id.
 */
package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.SceneManagerImp;

import java.util.List;

/**
 * A stored scene (table scene). icon is a drawable name (zq_scene_icon1..12); built-in names
 * ("ixdelor_home"...) are string-resource keys.
 */
public class Scene extends SceneInfo {
    private static final long serialVersionUID = 1L;

    private String icon;
    /**
     * Starts at -1, not the int default of 0.
     */
    private int orders = -1;

    public Scene() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    /** The scene's actions, sorted by order. */
    public List<SceneAction> getActions(Context context) {
        return SceneManagerImp.getInstance(context).getSceneActions(getId());
    }

    public void addAction(Context context, SceneAction action, DataModifyHandler<SceneAction> handler) {
        // Stamps this scene's id on the action first, so the action is added under this scene
        // whatever sceneId it held before; the caller's object is changed.
        action.setSceneId(getId());
        SceneManagerImp.getInstance(context).addSceneAction(action, handler);
    }

    public void removeAction(Context context, SceneAction action, DataModifyHandler<SceneAction> handler) {
        // The action is passed on as is; its sceneId is neither set nor compared with this scene's
        // id.
        SceneManagerImp.getInstance(context).deleteSceneAction(action, handler);
    }

    public void updateAction(Context context, SceneAction action, DataModifyHandler<SceneAction> handler) {
        SceneManagerImp.getInstance(context).updateSceneAction(action, handler);
    }
}
