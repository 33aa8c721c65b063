package com.ixdelor.ismartandroid2.model;

/**
 * A scene as the voice and touch-switch code name it: id and name.
 */
public class SceneInfo extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Scene uses this id for its action lookups and to stamp new actions.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
