/*
 * Turns Android reader mode on and off for the activity as a listener is set or cleared. Tags with
 * an ISO-DEP interface are remembered and wrapped in a new NfcConnection. That connection is
 * posted to the handler and given to whichever listener is current when the post runs.
 */
package nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;

import core.ConnectionManager.ConnectionListener;

/**
 * Reads keys through the NFC reader while a listener is set; each key goes to the listener on the
 * handler's thread
 */
public class NfcManager {

    public final Activity activity;
    public final Handler handler;
    public final NfcAdapter adapter;
    /**
     * Written by setListener and read inside the handler post from onTag.
     */
    public ConnectionListener<? super NfcConnection> listener;
    public Tag lastTag;

    public NfcManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    /**
     * A null listener stops the reader; with replay the last key read goes to the new listener
     */
    public void setListener(boolean replay, ConnectionListener<? super NfcConnection> listener) {
        this.listener = listener;
        // On devices without NFC the listener is stored, but nothing is ever read.
        if (adapter == null) {
            return;
        }
        if (listener == null) {
            adapter.disableReaderMode(activity);
            return;
        }
        // NFC-A and NFC-B are both polled and the NDEF check is skipped, since only the ISO-DEP
        // channel is used.
        adapter.enableReaderMode(activity, this::onTag,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        if (replay && lastTag != null) {
            onTag(lastTag);
        }
    }

    public void onTag(final Tag tag) {
        final IsoDep card = IsoDep.get(tag);
        // Other tag types are ignored and do not replace lastTag.
        if (card == null) {
            return;
        }
        lastTag = tag;
        handler.post(() -> {
            // The listener is read when the post runs, so a listener cleared in between receives
            // nothing.
            final ConnectionListener<? super NfcConnection> target = listener;
            if (target != null) {
                target.onTagDiscovered(new NfcConnection(card));
            }
        });
    }
}
