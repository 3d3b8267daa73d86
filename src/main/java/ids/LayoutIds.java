/*
 * Re-exports the dialog layout ids from R. Each constant refers to the layout of the same name, so
 * the values always follow the generated ids. Two separate printer dialog layouts are listed.
 */
package ids;

import io.velviro.terminal.R;

/** Dialog layouts of DialogFactory. */
public final class LayoutIds {

    public static final int dialog_about = R.layout.dialog_about;
    public static final int dialog_confirm = R.layout.dialog_confirm;
    public static final int dialog_download = R.layout.dialog_download;
    public static final int dialog_inform = R.layout.dialog_inform;
    public static final int dialog_input = R.layout.dialog_input;
    public static final int dialog_otp = R.layout.dialog_otp;
    public static final int dialog_pin = R.layout.dialog_pin;
    public static final int dialog_printer = R.layout.dialog_printer;
    public static final int dialog_printer2 = R.layout.dialog_printer2;
    public static final int dialog_upload = R.layout.dialog_upload;
    public static final int dialog_waiter = R.layout.dialog_waiter;
}
