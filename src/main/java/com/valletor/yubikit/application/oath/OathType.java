/*
 * Maps the two OATH credential types to the byte codes 0x10 and 0x20 and back.
 */
package com.valletor.yubikit.application.oath;

public enum OathType {
    /**
     * Qualified names let the constants be used before their declarations, and being compile-time
     * constants they already hold 0x10 and 0x20 here.
     */
    HOTP(OathType.HOTP_B),
    TOTP(OathType.TOTP_B);
    /* package */ static final byte HOTP_B = 0x10;
    /* package */ static final byte TOTP_B = 0x20;

    public final byte value;

    OathType(byte value) {
        this.value = value;
    }

    public static OathType fromValue(byte value) {
        for (OathType v : values()) {
            if (v.value == value) return v;
        }
        throw new IllegalArgumentException("Not a valid OathType");
    }
}
