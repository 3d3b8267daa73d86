/*
 * Checked exception that carries the status word; e.g. sw 0x6a80 gives the message APDU error:
 * 0x6a80.
 */
package com.valletor.yubikit.application;

/**
 * The key answered an APDU with a status word other than 0x9000
 */
public class ApduException extends Exception {

    public final int sw;

    public ApduException(int sw) {
        super(String.format("APDU error: 0x%04x", sw));
        this.sw = sw;
    }
}
