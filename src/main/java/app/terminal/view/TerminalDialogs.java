/*
 * Opens the terminal screen's dialogs and popups for one holder. These are input boxes whose text
 * is placed into a JavaScript call, printer, template, upload and download dialogs from the dialog
 * factory, and draggable popups of key buttons. Several actions first check that the web interface
 * has a display ID and show an offline toast otherwise. The upload dialog needs setUploadUri to
 * have been called, and both transfer dialogs take whatever setCredentials last stored. Only one
 * popup can be open at a time, tracked by popupShown. After release the holder is null, so methods
 * that reach it can no longer be used.
 */
package app.terminal.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import io.velviro.base.util.FilePathResolver;
import io.velviro.base.util.Messenger;
import io.velviro.dialogs.DialogFactory;
import io.velviro.preferences.PreferencesActivity;
import io.velviro.terminal.R;
import io.velviro.terminal.view.terminal.TerminalWebInterface;

import java.io.File;
import java.util.regex.Matcher;

public class TerminalDialogs {

    /**
     * Remote login and target path for file transfer. They stay null until setCredentials is
     * called and are passed unchanged to the upload and download dialogs.
     */
    public String remoteUser = null;
    public String remotePassword = null;
    public String remotePath = null;

    /**
     * File chosen for upload. showUpload resolves it to a path, so it must be set beforehand.
     */
    public Uri uri = null;
    /**
     * Function-key layout, inflated on first use and reused by later showFunctionKeys calls until
     * release clears it.
     */
    public View optionsView = null;
    public View termKeysView = null;
    public TerminalHolder host = null;
    /**
     * True from just before a popup is shown until its dismiss listener runs; while it is set,
     * showPopup returns at once.
     */
    public boolean popupShown = false;

    public TerminalDialogs(final TerminalHolder host) {
        this.host = host;
    }

    /**
     * Create dialog
     */
    public static TerminalDialogs of(TerminalHolder host) {
        return new TerminalDialogs(host);
    }

    /**
     * Release resources
     */
    public void release() {
        // Drops the holder and the cached popup views; credentials, uri and popupShown keep their
        // values.
        host = null;
        optionsView = null;
        termKeysView = null;
    }

    /**
     * Get uri, used for upload
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Set file uri for upload
     */
    public void setUploadUri(Uri uri) {
        this.uri = uri;
    }


    public boolean isShowing() {
        return popupShown;
    }

    private void onPopupDismissed() {
        popupShown = false;
    }


    public void openPreferences() {
        PreferencesActivity.launch(host.getActivity());
    }

    /**
     * The page's own go-to dialog
     */
    public void openGotoDialog() {
        // The script bridge wraps the call so that it runs only if window.Tn5250 exists on the
        // page.
        host.getScripts().execute("Tn5250.Dialogs.UI.goTo()");
    }

    /**
     * Open the menu drawer
     */
    public void openBottomMenu() {
        ((DrawerLayout) host.getActivity().findViewById(R.id.rootLayout)).openDrawer(GravityCompat.START);
    }

    /**
     * Show dialog to input macro
     */
    public void showMacroInput(String record) {
        final Context ctx = host.getActivity();
        DialogFactory.showInputDialog(ctx, ctx.getString(R.string.msg_macro), "", DialogFactory.MACRO, record);
    }

    /**
     * Shows a printer configuration dialog
     */
    public void showPrinters() {

        final TerminalWebInterface wi = host.getWebInterface();
        final String printer = wi.getPrinterName();

        // A missing display ID is treated as offline: a toast is shown and no dialog opens. When
        // no printer name is set, the factory's last argument is true.
        if (wi.getDisplayID() == null) {
            Messenger.toastSafe(host.getContext(), R.string.offline_mode);
            return;
        }

        DialogFactory.showPrinterDialog(host.getActivity(), printer, printer == null);
    }

    /**
     * Create dialog to input a text line for SystemRequest
     */
    public void showSystemRequest() {

        final Context ctx = host.getActivity();

        if (host.getWebInterface().getDisplayID() == null) {
            Messenger.toastSafe(ctx, R.string.offline_mode);
            return;
        }

        final EditText input = new EditText(ctx);
        // Digits-only key listener plus the number input type; showTextInput later caps the entry
        // at 10 characters.
        final DigitsKeyListener dkl = DigitsKeyListener.getInstance("1234567890");
        input.setKeyListener(dkl);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The ## in the callback is replaced by the sanitized entry, so typing 12 runs
        // Tn5250.Application.startSysReq('12').
        showTextInput(input, ctx.getString(R.string.system_request), ctx.getString(R.string.enter_number), "Tn5250.Application.startSysReq('##')");
    }

    /**
     * Show dialog to input printer template name
     */
    public void showTemplates() {
        final Context ctx = host.getActivity();
        final String printer = host.getWebInterface().getPrinterName();

        // Templates need an active printer, so a null or empty printer name shows a toast instead
        // of the dialog.
        if (printer == null || printer.length() == 0) {
            Messenger.toast(ctx, ctx.getString(R.string.printer_not_active));
            return;
        }

        final EditText input = new EditText(ctx);
        // The typed text goes through sanitize before it replaces ## in setTemplate('##'), so
        // quotes and backslashes are escaped.
        input.setAllCaps(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        showTextInput(input, ctx.getString(R.string.report_template), ctx.getString(R.string.enter_template_name),
                "Tn5250.Application.setTemplate('##')");
    }

    /**
     * Show dialog to input file name to upload
     */
    public void showUpload() {
        final Activity ctx = host.getActivity();

        if (host.getWebInterface().getDisplayID() == null) {
            Messenger.toastSafe(ctx, R.string.offline_mode);
            return;
        }

        // uri must be set with setUploadUri before this. Only the file name part of the resolved path is
        // offered as the upload name.
        final String path = FilePathResolver.resolvePath(ctx, uri);
        final File file = new File(path);
        DialogFactory.showUploadDialog(ctx, remoteUser, remotePassword, remotePath, file.getName());
    }

    /**
     * Set remote target for file transfer
     */
    public void setCredentials(String remoteUser, String remotePassword, String remotePath) {
        // Only stored here, for later showUpload and showDownload calls; nothing is checked.
        this.remoteUser = remoteUser;
        this.remotePassword = remotePassword;
        this.remotePath = remotePath;
    }

    /**
     * Show dialog to download a file
     */
    public void showDownload() {
        final Activity ctx = host.getActivity();

        if (host.getWebInterface().getDisplayID() == null) {
            Messenger.toastSafe(ctx, R.string.offline_mode);
            return;
        }

        DialogFactory.showDownloadDialog(ctx, remoteUser, remotePassword, remotePath);
    }

    /**
     * Create popup window that contains function keys
     */
    public void showFunctionKeys() {
        // Inflated once and cached. Later calls reuse the same view, and showPopup rebinds its
        // button listener each time.
        if (optionsView == null) {
            final LayoutInflater inflater = (LayoutInflater) host.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            optionsView = inflater.inflate(R.layout.dialog_pfn, null);
        }

        showPopup(optionsView);
    }

    /**
     * Show draggable popup window with command buttons
     *
     * @param view a view of popup content to show
     */
    public final void showPopup(final View view) {

        // Blocks stacked popups: a call while any popup is open does nothing, even for a different
        // view.
        if (popupShown) return;

        final ViewGroup pfnLayout = view.findViewById(R.id.pfnLayout);
        final TerminalScripts scripts = host.getScripts();
        // Wrap-content on both axes, so the popup takes the size of its button layout.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it; focusable lets the popup take input focus.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Resets popupShown, which is the only thing that lets showPopup open a popup again.
        popupWindow.setOnDismissListener(() -> {
            onPopupDismissed();
        });

        // Dragging the content view moves the popup. ACTION_DOWN records the gap between the
        // popup's screen position and the finger, and each handled move places the popup at the
        // finger position plus that gap.
        view.setOnTouchListener(new View.OnTouchListener() {
            public int offsetX = 0;
            public int offsetY = 0;
            public int lastX = 0;
            public int lastY = 0;
            public final int[] location = new int[2];
            public long lastMoveTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: with the popup at 100,200 and the finger at 150,230, the
                        // offsets are -50 and -30, so a move to 170,260 places the popup at
                        // 120,230.
                        popupWindow.getContentView().getLocationOnScreen(location);
                        lastX = location[0];
                        lastY = location[1];
                        offsetX = lastX - (int) event.getRawX();
                        offsetY = lastY - (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move less than 100 ms after lastMoveTime is ignored and reported as
                        // unhandled; lastMoveTime is written only in this branch.
                        if (event.getEventTime() - lastMoveTime < 100) {
                            lastMoveTime = event.getEventTime();
                            return false;
                        }
                        lastX = (int) (event.getRawX() + offsetX);
                        lastY = (int) (event.getRawY() + offsetY);
                        // A width and height of -1 keep the popup's current size.
                        popupWindow.update(lastX, lastY, -1, -1);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Elevation is set only from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        // One listener shared by every button in this popup. Its selected flag persists across
        // clicks, and each showPopup call creates a new listener with selected false.
        final View.OnClickListener pfnClick = new View.OnClickListener() {

            public boolean selected = false;

            // The label comes from the button's tag, or from its text when there is no tag. A
            // label with a semicolon after its first character holds two names; for example 'A;B'
            // gives A normally and B while SELECT is toggled on.
            public final String resolveLabel(final Button btn) {
                String label = (String)btn.getTag();
                if (null == label) label = btn.getText().toString();

                // parse for different names
                if (label != null && label.indexOf(";") > 0) {
                    final String[] arr = label.split(";");
                    label = selected ? arr[1] : arr[0];
                }

                return label;
            }

            /**
             * Simulate key by virtual key code
             */
            public void sendKey(int keyCode, int metaState){
                // Both events use the fixed time 100 as down time and event time, a repeat count
                // of 0 and the given meta state, and are dispatched straight to the terminal view.
                long time = 100;
                KeyEvent event1 = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, metaState);
                KeyEvent event2 = new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0, metaState);
                host.getTerminalView().dispatchKeyEvent(event1);
                host.getTerminalView().dispatchKeyEvent(event2);
            }

            public final void toggleSelect(final Button btn, final String command) {
                // toggle select button state
                if ("SELECT".equals(command)) {
                    selected = !selected;
                    btn.setPressed(selected);
                }
            }

            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;
                final String label = resolveLabel(btn);
                final boolean isSwitched = host.getWebInterface().isSwitched();

                if (label != null) {

                    // A label is a command name, an optional key code and an optional third part.
                    // For example 'X:66' sends key code 66, 'X:66:s' sends it with META_SHIFT_ON,
                    // and a bare 'X' sends no key in switched mode.
                    final String[] command = label.split(":");

                    toggleSelect(btn, command[0]);

                    // In switched mode, the label's key code is simulated as an Android key event
                    // and the popup closes. Otherwise only the command name goes to the script
                    // bridge, and the popup stays open.
                    if (isSwitched) {
                        if (command.length > 1) {
                            int code = Integer.parseInt(command[1]);

                            // if event has 3 elements then hold shift
                            if (command.length > 2) {
                                sendKey(code, KeyEvent.META_SHIFT_ON);
                            } else {
                                sendKey(code, 0);
                            }
                        }
                        popupWindow.dismiss();
                    } else {
                        // Send it to the terminal script
                        scripts.sendCommand(command[0]);
                    }
                }
            }
        };

        // Bind fn buttons listener
        final int max = pfnLayout.getChildCount();

        // Only direct children of pfnLayout that are Buttons get the listener; buttons nested
        // deeper get none.
        for (int i = 0; i < max; i++) {
            final View child = pfnLayout.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(pfnClick);
            }
        }

        // The soft keyboard is hidden before the popup appears.
        host.getKeyHandler().hideKeyboard();

        popupShown = true;
        // Anchored to the terminal view, centred horizontally and 200 px below the top.
        popupWindow.showAtLocation(host.getTerminalView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
    }

    /**
     * Create popup window that contains terminal key actions
     */
    public void showKeyboardOptions() {
        // Cached in the same way as the function-key view. Both popups share popupShown, so only
        // one of the two can be open.
        if (termKeysView == null) {
            final LayoutInflater inflator = (LayoutInflater) host.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            termKeysView = inflator.inflate(R.layout.dialog_termkeys, null);
        }

        showPopup(termKeysView);
    }

    /**
     * Limit input length and show it in a dialog
     */
    public final void showTextInput(final EditText input, final String title, final String message, final String callback) {

        // Every text input is limited to 10 characters, and this replaces any filters the caller
        // set on the EditText.
        final InputFilter filter = new InputFilter.LengthFilter(10);

        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.setFilters(new InputFilter[]{filter});

        final Activity ctx = host.getActivity();
        final String ok = ctx.getString(R.string.ok);

        showInputDialog(ok, title, message, callback, input);
    }

    private void onInputConfirmed(final String callback, final EditText input, final DialogInterface dialogInterface, final int which) {

        // The dialog is dismissed first, so with a null callback it still closes, but focus is not
        // returned to the terminal and no script runs.
        dialogInterface.dismiss();

        if (callback == null) return;

        String text = "";

        if (null != input) {
            text = input.getText().toString();
        }

        host.getTerminalView().requestFocus();
        final TerminalScripts scripts = host.getScripts();
        // sanitize strips line breaks and escapes quotes and backslashes, and quoteReplacement
        // keeps replaceFirst from reading $ or backslashes in that text as group references. Only
        // the first ## is filled; for example, typing O'K yields ('O\'K').
        scripts.execute(callback.replaceFirst("##", Matcher.quoteReplacement(scripts.sanitize(text))));
    }

    /**
     * Cancelling only closes the dialog and refocuses the terminal; no script runs.
     */
    private void onInputCancelled(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        host.getTerminalView().requestFocus();
    }

    /**
     * Display AlertDialog
     */
    public static void showDialog(AlertDialog.Builder dialog) {

        final AlertDialog alert = dialog.create();
        alert.show();

        // allow the soft keyboard to show for the dialog input
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Asks for the soft keyboard to stay visible while the dialog has focus.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The builder is set up on the calling thread, but creating and showing the dialog are posted
     * to the main looper.
     */
    public final void showInputDialog(String ok, String title, String message, String callback, EditText input) {

        final Context ctx = host.getActivity();

        final AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message);

        if (null != input) {
            dialog.setView(input);
        }

        dialog.setPositiveButton(ok, (dialogInterface, which) -> onInputConfirmed(callback, input, dialogInterface, which));

        // A cancel button is added only when there is a callback or an input; otherwise the dialog
        // gets just an OK button.
        if (callback != null || input != null)
            dialog.setNegativeButton(ctx.getString(R.string.cancel), (dialogInterface, which) -> onInputCancelled(dialogInterface, which));

        // Show dialog in main handler
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Runnable runnable = () -> showDialog(dialog);
        mainHandler.post(runnable);
    }
}
