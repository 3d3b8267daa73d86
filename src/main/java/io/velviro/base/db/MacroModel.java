/*
 * Serializable bean for one macro: a uid, a name and a value.
 */
package io.velviro.base.db;

import java.io.Serializable;

/**
 * Serializable form of a row in the macro table.
 */
public class MacroModel implements Serializable {

    /**
     * Fixed at 1 so stored or passed instances stay readable as long as the fields stay
     * compatible.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until it is set.
     */
    private int uid;

    private String name;

    private String value;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
