/*
 * Immutable event that carries which of two settings changed. Receivers switch on getType() to
 * tell a server URL change (CONFURL) from a configuration id change (CONFID).
 */
package io.velviro.preferences;

/**
 * Posted (sticky) by GeneralPreferences when the server URL or the configuration id changes.
 */
public class PreferencesEvent {

    public enum TYPE {CONFURL, CONFID}

    private final TYPE type;

    public PreferencesEvent(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }
}
