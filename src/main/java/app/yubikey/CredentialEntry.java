/*
 * Holds a credential's name; the other constructor arguments are accepted but not kept.
 */
package app.yubikey;

import app.oath.OathDeviceInfo;

/**
 * @description：身份验证条目
 */
public class CredentialEntry {
    public final String name;

    public CredentialEntry(String name, boolean isStrongCredential, OathDeviceInfo info, boolean isTouchCredential) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
