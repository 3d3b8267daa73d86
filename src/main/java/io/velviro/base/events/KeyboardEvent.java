/*
 * Carries a keyboard command together with rtl and align flags. All three fields are public and
 * non-final, so the getters return whatever was last assigned.
 */
package io.velviro.base.events;

public class KeyboardEvent {

    public enum COMMAND {
        NONE,
        SHOW,
        HIDE,
        SELECT
    }

    public boolean rtl;
    public boolean align;
    public COMMAND command;

    public KeyboardEvent(boolean rtl, boolean align, COMMAND command) {
        this.rtl = rtl;
        this.align = align;
        this.command = command;
    }

    public COMMAND getCommand() {
        return command;
    }

    public boolean isAlign() {
        return align;
    }

    public boolean isRtl() {
        return rtl;
    }

}
