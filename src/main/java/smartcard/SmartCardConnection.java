/*
 * Contract for the USB and NFC key transports: open() before any sendAndReceive() and close() when
 * done; each call trades one APDU for its raw response.
 */
package smartcard;

import core.ConnectionManager;

import java.io.IOException;

/**
 * A key's smart card interface: APDUs in, responses (data and status word) out
 */
public interface SmartCardConnection extends ConnectionManager {

    void open() throws IOException;

    void close() throws IOException;

    byte[] sendAndReceive(byte[] apdu) throws IOException;
}
