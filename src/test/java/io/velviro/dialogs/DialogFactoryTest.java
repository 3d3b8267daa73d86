/*
 * Drives each dialog of the factory as a user would: show it, type into its fields, click a
 * button, then read the event it posts, as recorded by Host. answer checks the last DialogEvent's
 * type and confirmation and that the dialog closed. printer checks the last PrinterEvent's action
 * and that it is enabled. The helpers always act on the latest dialog Robolectric saw, so each
 * step must show its dialog first.
 */
package io.velviro.dialogs;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import io.velviro.dialogs.DialogFactory.DialogType;
import io.velviro.shared.BaseActivity;
import io.velviro.shared.Host;
import io.velviro.terminal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    BaseActivity act;
    Host bus;

    @Before
    public void open() {
        act = Host.activity();
        bus = Host.record();
    }

    @After
    public void close() {
        Host.close();
    }

    static Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(int id, String text) {
        ((EditText) shown().findViewById(id)).setText(text);
    }

    static void click(int id) {
        shown().findViewById(id).performClick();
    }

    static String text(int id) {
        return ((TextView) shown().findViewById(id)).getText().toString();
    }

    DialogEvent answer(DialogType type, boolean confirmed) {
        DialogEvent e = bus.last(DialogEvent.class);
        assertTrue(e.isType(type));
        assertEquals(confirmed, e.isConfirmed());
        assertFalse(shown().isShowing());
        return e;
    }

    PrinterEvent printer(PrinterEvent.Action action) {
        PrinterEvent e = bus.last(PrinterEvent.class);
        assertEquals(action, e.getAction());
        assertTrue(e.isEnabled());
        return e;
    }

    @Test
    public void eachDialogPostsWhatWasTyped() {
        DialogFactory.showConfirmDialog(act, "Close", "Close the session?", 7, "tag");
        assertEquals("Close the session?", text(R.id.message));
        click(R.id.btnOk);
        DialogEvent e = answer(DialogType.CONFIRM, true);
        assertEquals(7, e.getValue());
        assertEquals("tag", e.getTag());

        DialogFactory.showInputDialog(act, "Macro name", "old", 3, null);
        type(R.id.value, "Orders");
        click(R.id.btnOk);
        assertEquals("Orders", answer(DialogType.INPUT, true).getText());

        DialogFactory.showOtpDialog(act, "alice", "cfg");
        type(R.id.txtToken, "123456");
        click(R.id.btnOk);
        e = answer(DialogType.OTP, true);
        // The OTP dialog posts the user name upper-cased, the typed token as a number in getValue,
        // and the tag it was given.
        assertEquals("ALICE", e.getText());
        assertEquals(123456, e.getValue());
        assertEquals("cfg", e.getTag());

        DialogFactory.showPINDialog(act);
        type(R.id.value, "4711");
        click(R.id.btnOk);
        assertEquals("4711", answer(DialogType.PIN, true).getText());

        // An empty name with true starts a session: the typed name is upper-cased, and driver
        // spinner position 2 comes back as driver 4 while mode keeps its position.
        DialogFactory.showPrinterDialog(act, "", true);
        type(R.id.value, "prt01");
        ((Spinner) shown().findViewById(R.id.driverType)).setSelection(2);
        ((Spinner) shown().findViewById(R.id.mode)).setSelection(1);
        click(R.id.btnOk);
        PrinterEvent p = printer(PrinterEvent.Action.START);
        assertEquals("PRT01", p.getPrinterName());
        assertEquals(4, p.getDriver());
        assertEquals(1, p.getMode());

        // With a name and false the dialog shows the active session; Change posts the new mode and
        // Close posts STOP, both with the same printer name.
        DialogFactory.showPrinterDialog(act, "PRT01", false);
        assertEquals("Printer session active: PRT01", text(R.id.message));
        ((Spinner) shown().findViewById(R.id.mode)).setSelection(2);
        click(R.id.btnChange);
        assertEquals(2, printer(PrinterEvent.Action.CHANGE).getMode());
        // the driver chosen at the start, as its value
        assertEquals(4, printer(PrinterEvent.Action.CHANGE).getDriver());
        DialogFactory.showPrinterDialog(act, "PRT01", false);
        click(R.id.btnClose);
        assertEquals("PRT01", printer(PrinterEvent.Action.STOP).getPrinterName());
        assertEquals(4, printer(PrinterEvent.Action.STOP).getDriver());

        DialogFactory.showDownloadDialog(act, "bob", "pw", "/home/bob");
        type(R.id.txtToken, "secret");
        click(R.id.btnOk);
        // Transfer answers are TransferDialogEvents: user upper-cased, token as typed, and the
        // path passed in unless edited, as the upload's "/out" shows.
        TransferDialogEvent t = (TransferDialogEvent) answer(DialogType.DOWNLOAD, true);
        assertEquals("BOB", t.getUser());
        assertEquals("secret", t.getToken());
        assertEquals("/home/bob", t.getPath());

        DialogFactory.showUploadDialog(act, "bob", "pw", "/in", "Target folder");
        assertEquals("Target folder", text(R.id.path));
        type(R.id.txtPath, "/out");
        click(R.id.btnOk);
        assertEquals("/out", ((TransferDialogEvent) answer(DialogType.UPLOAD, true)).getPath());

        DialogFactory.showAboutDialog(act, "5.1", "51", "DSP01", "PRT01", "local", "FP");
        // The about text is the six values in order, each followed by a newline.
        assertEquals("5.1\n51\nDSP01\nPRT01\nlocal\nFP\n", text(R.id.aboutText));
        click(R.id.btnOK);
        assertFalse(shown().isShowing());
    }

    @Test
    public void otpWithoutTokenIsNotConfirmed() {
        DialogFactory.showOtpDialog(act, "alice", null);
        // OK with the token field left empty posts an unconfirmed OTP answer whose value is 0.
        click(R.id.btnOk);
        assertEquals(0, answer(DialogType.OTP, false).getValue());
    }
}
