/*
 * Re-exports the view ids used inside the dialog layouts. btnOK and btnOk are separate ids because
 * resource names are case-sensitive, so each layout must use the one its code looks up.
 */
package ids;

import io.velviro.terminal.R;

/** Views of the DialogFactory layouts. */
public final class ViewIds {

    public static final int aboutLabel = R.id.aboutLabel;
    public static final int aboutText = R.id.aboutText;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnChange = R.id.btnChange;
    public static final int btnClose = R.id.btnClose;
    public static final int btnOK = R.id.btnOK;
    public static final int btnOk = R.id.btnOk;
    public static final int driverType = R.id.driverType;
    public static final int message = R.id.message;
    public static final int mode = R.id.mode;
    public static final int path = R.id.path;
    public static final int title = R.id.title;
    public static final int txtPath = R.id.txtPath;
    public static final int txtToken = R.id.txtToken;
    public static final int txtUser = R.id.txtUser;
    public static final int value = R.id.value;
}
