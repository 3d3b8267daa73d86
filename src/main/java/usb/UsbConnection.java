/*
 * Speaks CCID over USB bulk transfers. open() finds the smart card class interface, claims it,
 * picks its bulk IN and OUT endpoints and powers the card on; after that, sendAndReceive() wraps
 * each APDU in one message. transfer() builds the message, writes it, reads until a final answer
 * arrives and returns its data. The sequence number advances with every message sent.
 */
package usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import smartcard.SmartCardConnection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A key plugged in over USB, spoken to through its smart card (CCID) interface
 */
public class UsbConnection implements SmartCardConnection {

    public final android.hardware.usb.UsbManager system;
    public final UsbDevice device;
    public UsbDeviceConnection connection;
    public UsbInterface ccid;
    public UsbEndpoint in, out;
    /**
     * Message sequence byte; after 127 it wraps to -128, which still fits the one-byte field.
     */
    public byte sequence;

    public UsbConnection(android.hardware.usb.UsbManager system, UsbDevice device) {
        this.system = system;
        this.device = device;
    }

    @Override
    public void open() throws IOException {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            // If several interfaces have the smart card class, the last one is used.
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CSCID) {
                ccid = device.getInterface(i);
            }
        }
        connection = ccid == null ? null : system.openDevice(device);
        // The claim is forced, which detaches any kernel driver; a missing interface, a refused
        // open or a failed claim all end in IOException.
        if (connection == null || !connection.claimInterface(ccid, true)) {
            throw new IOException("No smart card interface");
        }
        for (int i = 0; i < ccid.getEndpointCount(); i++) {
            final UsbEndpoint endpoint = ccid.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                // Every bulk endpoint that is not IN is taken as OUT.
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint; else out = endpoint;
            }
        }
        transfer((byte) 0x62, new byte[0]); // power on
    }

    @Override
    public void close() throws IOException {
        // The null check makes close() on an unopened or already closed connection do nothing.
        if (connection != null) {
            connection.releaseInterface(ccid);
            connection.close();
            connection = null;
        }
    }

    @Override
    public byte[] sendAndReceive(byte[] apdu) throws IOException {
        return transfer((byte) 0x6F, apdu);
    }

    /**
     * One CCID message (type, length, slot 0, sequence, 3 bytes parameters, data) and its data
     * block answer; time extension answers are waited through
     */
    public byte[] transfer(byte type, byte[] data) throws IOException {
        final ByteBuffer message = ByteBuffer.allocate(10 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        // The header is 10 bytes with a little-endian length, e.g. a 5-byte APDU gives a 15-byte
        // message with 05 00 00 00 in bytes 1–4.
        message.put(type).putInt(data.length).put((byte) 0).put(sequence++).put(new byte[3]).put(data);
        // Both directions time out after 5000 ms, and a negative result means the transfer failed.
        if (connection.bulkTransfer(out, message.array(), message.capacity(), 5000) < 0) {
            throw new IOException("Write to the key failed");
        }
        final byte[] answer = new byte[16384];
        int read;
        do {
            read = connection.bulkTransfer(in, answer, answer.length, 5000);
            // An answer shorter than the 10-byte header counts as a failure.
            if (read < 10) {
                throw new IOException("Read from the key failed");
            }
        } while ((answer[7] & 0xC0) == 0x80);
        if ((answer[7] & 0x40) != 0) {
            // Bit 0x40 of byte 7 marks a failed command, and byte 8 goes into the exception
            // message.
            throw new IOException("Smart card error " + answer[8]);
        }
        final int length = ByteBuffer.wrap(answer, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // The declared length is capped by what was actually read, e.g. a declared 20 bytes with
        // 25 bytes read returns 15 bytes.
        return Arrays.copyOfRange(answer, 10, 10 + Math.min(length, read - 10));
    }
}
