/*
 * Adapts an IsoDep tag to SmartCardConnection, so the same APDU code runs over NFC: open connects,
 * sendAndReceive transceives and close closes the tag.
 */
package nfc;

import android.nfc.tech.IsoDep;

import smartcard.SmartCardConnection;

import java.io.IOException;

/**
 * A key held to the phone's NFC reader (ISO-DEP)
 */
public class NfcConnection implements SmartCardConnection {

    public final IsoDep card;

    public NfcConnection(IsoDep card) {
        this.card = card;
    }

    @Override
    public void open() throws IOException {
        // connect() is issued only when the tag is not already connected, so open() can be called
        // again on the same tag.
        if (!card.isConnected()) {
            card.connect();
        }
    }

    @Override
    public void close() throws IOException {
        card.close();
    }

    @Override
    public byte[] sendAndReceive(byte[] apdu) throws IOException {
        return card.transceive(apdu);
    }
}
