/*
 * Carries one flag, set at construction and readable through the public field or isEnabled.
 */
package io.velviro.base.events;

public class NetworkEvent {

    public boolean isEnabled = false;

    public NetworkEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

}
