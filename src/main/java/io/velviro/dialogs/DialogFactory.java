/*
 * Builds Android custom dialogs from layout resources, wires their buttons and Back key, and
 * reports results by posting DialogEvent, TransferDialogEvent or PrinterEvent objects on the
 * default EventBus instead of returning them. The show methods build through getCustomDialog, look
 * up views by id, and attach click lambdas that call a matching on… handler, which usually posts
 * the result and dismisses the dialog. The printer dialogs share static fields holding the last
 * printer name and spinner positions. These prefill the next printer dialog and supply the driver
 * value when only the mode changes. Subscribers tell answers apart by dialog type and by the id
 * and tag echoed back from the request.
 */
package io.velviro.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import ui.ids.DriverModeIds;
import ids.LayoutIds;
import ids.StringIds;
import ids.ViewIds;

/**
 * Simple dialog factory which offers pre-made dialogs for your use.
 * 
 * Dialog results are posted as events.
 * 
 */
public enum DialogFactory {

    /**
     * No constants are declared, so the enum serves only as a holder for static helpers and the
     * shared printer state.
     */
    ;

    public static final int MACRO = 129;

    // Keep last successful printer settings used
	public static String printerName = "";
	/**
	 * Spinner positions from the last confirmed start dialog (modeIndex also from the stop
	 * dialog); -1 means none chosen yet, so dialogs preselect the first entry and mode changes
	 * report driver -1.
	 */
	public static int driverIndex = -1;
	public static int modeIndex = -1;
   
	/**
	 * Returns the caption column of the about dialog: six labels each ending in a newline, in the
	 * same order buildAboutText writes the values, so the two TextViews line up row by row.
	 */
	public static String getSystemInfo() {
		StringBuilder sb = new StringBuilder();

		sb.append("Version: ").append("\n");
		sb.append("Build: ").append("\n");
		sb.append("Display ID: ").append("\n");
		sb.append("Printer ID: ").append("\n");
		sb.append("Client IP: ").append("\n");
		sb.append("Fingerprint: ").append("\n");

		return sb.toString();
	}

    /**
     * Installs the Back handling used by getCustomDialog; a Dialog keeps one key listener, so show
     * methods that call setOnKeyListener afterwards replace this one.
     */
    public static void setBackKeyListener(final Dialog dlg, final boolean cancel, final DialogType type) {
        dlg.setOnKeyListener((dialog, keyCode, event) -> handleBackKey(cancel, type, dlg, dialog, keyCode, event));
    }	

    /**
     * Any key other than Back returns false so the dialog handles it normally. Back is always
     * consumed: with cancel set it posts an unconfirmed event of the given type with null text,
     * value 0 and null tag, then dismisses; without cancel nothing happens and the dialog stays
     * open.
     */
    public static boolean handleBackKey(boolean cancel, DialogType type, Dialog dlg, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) { 
        	return false;
        }
        if (cancel) {
            // report cancellation on BACK
        	EventBus.getDefault().post(new DialogEvent(type, false, null, 0, null));
            dlg.dismiss(); // dismiss the dialog
        }
        return true;
    }

    public static void onAboutOk(Dialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * Echoes the caller's id as the event value and data as the tag so a subscriber can match the
     * answer to its request; onConfirmOk differs only in the confirmed flag.
     */
    public static void onConfirmCancel(int id, Object data, Dialog dlg, View v) {
        EventBus.getDefault().post(new DialogEvent(DialogType.CONFIRM, false, null, id, data));
        dlg.dismiss();
    }

    public static void onConfirmOk(int id, Object data, Dialog dlg, View v) {
        EventBus.getDefault().post(new DialogEvent(DialogType.CONFIRM, true, null, id, data));
        dlg.dismiss();
    }

    public static void onInformOk(Dialog dlg, View v) {
        dlg.dismiss();
    }

    public static void onInputOk(EditText txt, int id, Object data, Dialog dlg, View v) {
        EventBus.getDefault().post(new DialogEvent(DialogType.INPUT, true, txt.getText().toString(), id, data));
        dlg.dismiss();
    }

    /**
     * Cancel still reports the text currently typed, with confirmed false.
     */
    public static void onInputCancel(EditText txt, int id, Object data, Dialog dlg, View v) {
        EventBus.getDefault().post(new DialogEvent(DialogType.INPUT, false, txt.getText().toString(), id, data));
        dlg.dismiss();
    }

    public static void onOtpCancel(EditText txt, Object data, Dialog dlg, View v) {
        EventBus.getDefault().post(new DialogEvent(DialogType.OTP, false, txt.getText().toString(), 0, data));
        dlg.dismiss();
    }

    /**
     * The user name is upper-cased and the token parsed as an int; any parse failure, such as an
     * empty field, gives token 0. The event is confirmed only for a positive token: "0042" gives
     * 42 and true, "" gives 0 and false.
     */
    public static void onOtpOk(EditText txtUser, EditText txtToken, Object data, Dialog dlg, View v) {

        int token;
        String name = txtUser.getText().toString().toUpperCase();

        try {
            token = Integer.parseInt(txtToken.getText().toString());
        } catch (Exception e) {
            token = 0;
            Log.e("DLG", e.getMessage());
        }

        boolean ok = (token > 0);

        EventBus.getDefault().post(new DialogEvent(DialogType.OTP, ok, name, token, data));
        dlg.dismiss();

    }

    /**
     * PIN OK is always reported as confirmed, with the typed digits as text even when empty, and
     * with value 0 and no tag.
     */
    public static void onPinOk(EditText txt, Dialog dlg, View v) {
        EventBus.getDefault().post(new DialogEvent(DialogType.PIN, true, txt.getText().toString(), 0, null));
        dlg.dismiss();
    }

    /**
     * Back dismisses the PIN dialog before posting an unconfirmed PIN event; the false return
     * leaves the key reported as not consumed.
     */
    public static boolean onPinBackKey(Dialog dlg, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) { 
        	return false;
        }
        dlg.dismiss();
        EventBus.getDefault().post(new DialogEvent(DialogType.PIN, false, null, 0, null));
    	return false;
    }   

    /**
     * The no-argument PrinterEvent carries a null action and enabled false, which is how a cancel
     * reaches subscribers.
     */
    public static void onPrinterStartCancel(Dialog dlg, View v) {
        EventBus.getDefault().post(new PrinterEvent());
        dlg.dismiss();
    }

    /**
     * Stores the name and spinner positions in the shared fields first, then maps each position
     * into the driverValue and modeValue integer arrays, so spinner entries must follow array
     * order; driver position 2 sends driverValue[2]. Each spinner needs a selection that lies
     * within its array.
     */
    public static void onPrinterStartOk(EditText txtPrinterName, Spinner spnDriverType, Spinner spnMode, Context act, Dialog dlg, View v) {
        // send event for afterwards action
    	printerName = txtPrinterName.getText().toString();
    	driverIndex = spnDriverType.getSelectedItemPosition();
    	modeIndex = spnMode.getSelectedItemPosition();
    	int driver = act.getResources().getIntArray(DriverModeIds.driverValue)[driverIndex];
    	int mode = act.getResources().getIntArray(DriverModeIds.modeValue)[modeIndex];
        EventBus.getDefault().post(new PrinterEvent(true, PrinterEvent.Action.START, printerName, driver, mode));
        dlg.dismiss();
    }

    public static void onPrinterStopClose(Dialog dlg, View v) {
        EventBus.getDefault().post(new PrinterEvent());
        dlg.dismiss();
    }

    /**
     * Only the mode is re-read. The event carries the stored printerName and the driver value at
     * the stored driverIndex from earlier calls (-1 while no driver was chosen).
     */
    public static void onPrinterChangeMode(Spinner spnMode, Context act, Dialog dlg, View v) {
        // send event for afterwards action
    	modeIndex = spnMode.getSelectedItemPosition();
    	// With driverIndex -1 no array is read and driver -1 is sent; with driverIndex 1 the event
    	// carries driverValue[1].
    	int driver = driverIndex > -1 ? act.getResources().getIntArray(DriverModeIds.driverValue)[driverIndex] : -1;
    	int mode = act.getResources().getIntArray(DriverModeIds.modeValue)[modeIndex];
        EventBus.getDefault().post(new PrinterEvent(true, PrinterEvent.Action.CHANGE, printerName, driver, mode));
        dlg.dismiss();
    }
    
    /**
     * Same steps as onPrinterChangeMode but posts a STOP action; the stop dialog binds it to its
     * Close button.
     */
    public static void onPrinterStopMode(Spinner spnMode, Context act, Dialog dlg, View v) {
        // send event for afterwards action
    	modeIndex = spnMode.getSelectedItemPosition();
    	int driver = driverIndex > -1 ? act.getResources().getIntArray(DriverModeIds.driverValue)[driverIndex] : -1;
    	int mode = act.getResources().getIntArray(DriverModeIds.modeValue)[modeIndex];
    	PrinterEvent evt = new PrinterEvent(true, PrinterEvent.Action.STOP, printerName, driver, mode);
        EventBus.getDefault().post(evt);
        dlg.dismiss();
    }

    /**
     * The id is DOWNLOAD or UPLOAD as passed by showTransferDialog, so subscribers can tell which
     * transfer was cancelled; user, token and path stay null.
     */
    public static void onTransferCancel(DialogType id, Dialog dlg, View v) {
        EventBus.getDefault().post(new TransferDialogEvent(id));
        dlg.dismiss();
    }

    /**
     * Posts the three fields as typed, confirmed, under the transfer type.
     */
    public static void onTransferOk(DialogType id, EditText txtUser, EditText txtToken, EditText txtPath, Dialog dlg, View v) {
        EventBus.getDefault().post(new TransferDialogEvent(id, true, txtUser.getText().toString(), txtToken.getText().toString(), txtPath.getText().toString()));
        dlg.dismiss();
    }

    public static void onUpdateCancel(Dialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * Dismisses, then opens the store page for the package id in url; neither button of this
     * dialog posts an event.
     */
    public static void onUpdateOk(Dialog dlg, Context act, String url, View v) {
        dlg.dismiss();
        openPlayStore(act, url);
    }

    /**
     * Display transfer dialog depending on parameters
     * 
     * @param dialogLayout
     * @param id
     * @param act
     * @param user
     * @param password
     * @param path
     * @param pathDescription
     */
    public static void showTransferDialog(int dialogLayout, final DialogType id, final Context act, final String user, final String password, final String path, final String pathDescription) {

        // custom dialog
        final Dialog dlg = getCustomDialog(act, dialogLayout, true, DialogType.INPUT);

             // if button is clicked, close the custom dialog
            final Button btnOk = dlg.findViewById(ViewIds.btnOk);
            final Button btnCancel = dlg.findViewById(ViewIds.btnCancel);
            final EditText txtUser = dlg.findViewById(ViewIds.txtUser);
            final EditText txtToken = dlg.findViewById(ViewIds.txtToken);
            final EditText txtPath = dlg.findViewById(ViewIds.txtPath);

            // A null path leaves whatever text the layout gives the path field.
            if (path != null) {
                txtPath.setText(path);
            }

            final TextView lblPath = dlg.findViewById(ViewIds.path);

            // The path label may be absent from a layout, hence the null check; INVISIBLE hides a
            // missing description but keeps its space.
            if (lblPath != null) {			
                if (pathDescription == null) {
                    lblPath.setVisibility(View.INVISIBLE);
                } else {
                    lblPath.setVisibility(View.VISIBLE);
                    lblPath.setText(pathDescription);
                }
            }

            // Together with the key listener set below, this leaves the two buttons as the only
            // way to close the dialog.
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);

            InputFilter userFilter;
            // User names are capped at 10 characters and forced to upper case, tokens at 64
            // characters.
            userFilter = new InputFilter.LengthFilter(10);
            InputFilter tokenFilter;
            tokenFilter = new InputFilter.LengthFilter(64);

            txtUser.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            txtUser.setFilters(new InputFilter[] { userFilter, new InputFilter.AllCaps() });
            txtToken.setFilters(new InputFilter[] { tokenFilter });

            // The filters are installed before the preset text, and TextView.setText runs text
            // through them, so a longer or lower-case preset user is cut and upper-cased.
            txtUser.setText(user);
            txtToken.setText(password);

            btnCancel.setOnClickListener(v -> onTransferCancel(id, dlg, v));

            btnOk.setOnClickListener(v -> onTransferOk(id, txtUser, txtToken, txtPath, dlg, v));

        // Replaces the Back listener from getCustomDialog, whose INPUT type would otherwise post
        // an input cancel event; Back is swallowed here instead.
        dlg.setOnKeyListener((dialog, keyCode, event) -> isTransferBackKey(dialog, keyCode, event));

            dlg.show();

    }

    /**
     * Requests no title before setContentView, as Android requires window features before content
     * is set. With cancel true Back posts an unconfirmed event of type id and dismisses; with
     * cancel false the dialog is not cancelable and Back is consumed with no event. The dialog is
     * returned unshown so callers can wire views first.
     */
    public static Dialog getCustomDialog(Context ctx, int layout, boolean cancel, DialogType id) {
        final Dialog dlg = new Dialog(ctx);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(layout);
        setBackKeyListener(dlg, cancel, id);
        if (!cancel) {
        	dlg.setCancelable(false);
        }
        return dlg;		
    }

    /**
     * Returns the shared name that prefills the next start dialog; setLastPrinter overwrites it.
     */
    public static String getLastPrinter() {
        return printerName;
    }

    /**
     * Open play store for application, provide link to choose application
     * @param ctx
     * @param update
     */
    public static void openPlayStore(Context ctx, String update) {
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + update)));
        } catch (ActivityNotFoundException anfe) {
            // Runs only when no app handles the market scheme; the web URL with the same package
            // id is tried, and an exception from this second call is not caught here.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + update)));
        }
    }

    public static void setLastPrinter(String printerName) {
        DialogFactory.printerName = printerName;
    }

    /**
     * Display about dialog
     * 
     * @param act
     * @param ver
     * @param build
     * @param displId
     * @param printerId
     * @param ip
     * @param fingerprint
     */
    public static void showAboutDialog(final Context act, final String ver, final String build, final String displId, final String printerId, final String ip, final String fingerprint) {

        // custom dialog
        final Dialog dlg = getCustomDialog(act, LayoutIds.dialog_about, true, DialogType.ABOUT);

        // Captions and values go to two TextViews built in the same six-row order.
        String info = getSystemInfo();

            final TextView labelText = dlg.findViewById(ViewIds.aboutLabel);
            labelText.setText(info);

            info = buildAboutText(ver, build, displId, printerId, ip, fingerprint);

            final TextView valuesText = dlg.findViewById(ViewIds.aboutText);
            valuesText.setText(info);

            // if button is clicked, close the custom dialog
            final Button dialogButton = dlg.findViewById(ViewIds.btnOK);
            dialogButton.setOnClickListener(v -> onAboutOk(dlg, v));

            dlg.show();

    }

    /**
     * Delegates with value 0 and a null tag.
     */
    public static void showConfirmDialog(Context ctx, String title, String message) {
        showConfirmDialog(ctx, title, message, 0, null);
    }

    /**
     * Display download dialog
     * 
     * @param act
     * @param user
     * @param password
     * @param path
     */
    public static void showDownloadDialog(final Context act, final String user, final String password, final String path) {

        // Download passes no path description, so the path label is hidden.
        showTransferDialog(LayoutIds.dialog_download, DialogType.DOWNLOAD, act, user, password, path, null);

    }

    /**
     * Display info dialog 
     * 
     * @param ctx
     * @param titleId
     * @param messageId
     */
    public static void showInformDialog(Context ctx, int titleId, int messageId) {
        // Resolves both string resources, then shows the text overload.
        final Resources res = ctx.getResources();
        showInformDialog(ctx, res.getString(titleId), res.getString(messageId));
    }

    /**
     * Display input dialog
     * 
     * @param act
     * @param message
     * @param def
     * @param id
     * @param data
     */
    public static void showInputDialog(final Context act, final String message, final String def, final int id, final Object data) {

        // custom dialog
        final Dialog dlg = getCustomDialog(act, LayoutIds.dialog_input, true, DialogType.INPUT);

            final Button btnOk = dlg.findViewById(ViewIds.btnOk);
            final Button btnCancel = dlg.findViewById(ViewIds.btnCancel);
            final TextView msg = dlg.findViewById(ViewIds.message);
            final EditText txt = dlg.findViewById(ViewIds.value);

            txt.setText(def);

            msg.setText(message);

            // Both buttons send the current text with the caller's id and data; Back, handled by
            // getCustomDialog, sends an INPUT event with null text, value 0 and null tag instead.
            btnCancel.setOnClickListener(v -> onInputCancel(txt, id, data, dlg, v));

            btnOk.setOnClickListener(v -> onInputOk(txt, id, data, dlg, v));

            dlg.show();

    }

    /**
     * Display OTP dialog
     * 
     * @param act
     * @param subject
     * @param data
     */
    public static Dialog showOtpDialog(final Context act, final String subject, final Object data) {

        // custom dialog
        final Dialog dlg = getCustomDialog(act, LayoutIds.dialog_otp, true, DialogType.INPUT);

             // if button is clicked, close the custom dialog
            final Button btnOk = dlg.findViewById(ViewIds.btnOk);
            final Button btnCancel = dlg.findViewById(ViewIds.btnCancel);
            final EditText txtUser = dlg.findViewById(ViewIds.txtUser);
            final EditText txtToken = dlg.findViewById(ViewIds.txtToken);

            // Not cancelable by touch or Back; isOtpBackKey below also replaces the INPUT Back
            // listener, so only the buttons end the dialog.
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);

            txtUser.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            txtUser.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
            // Seven digits at most, so any token onOtpOk parses fits in an int.
            txtToken.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
            txtToken.setInputType(InputType.TYPE_CLASS_NUMBER);

            txtUser.setText(subject);

            btnCancel.setOnClickListener(v -> onOtpCancel(txtUser, data, dlg, v));

            btnOk.setOnClickListener(v -> onOtpOk(txtUser, txtToken, data, dlg, v));

        dlg.setOnKeyListener((dialog, keyCode, event) -> isOtpBackKey(dialog, keyCode, event));

            dlg.show();

       // Returned so the caller can close it itself.
       return dlg;
    }

    /**
     * Display PIN dialog
     * 
     * @param act
     */
   public static void showPINDialog(final Context act) {

        // custom dialog
        final Dialog dlg = getCustomDialog(act, LayoutIds.dialog_pin, true, DialogType.PIN);

             // if button is clicked, close the custom dialog
            final Button btnOk = dlg.findViewById(ViewIds.btnOk);
            final EditText edtPin = dlg.findViewById(ViewIds.value);

            // Four digits on a numeric keyboard; there is no Cancel button, so Back through
            // onPinBackKey is the only way to decline.
            edtPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
            edtPin.setInputType(InputType.TYPE_CLASS_NUMBER);

            btnOk.setOnClickListener(v -> onPinOk(edtPin, dlg, v));

            dlg.setOnKeyListener((dialog, keyCode, event) -> onPinBackKey(dlg, dialog, keyCode, event)); // dismiss the dialog

            dlg.show();

    }

    /**
     * Display printer dialog 
     * 
     * @param act
     * @param name
     * @param activated
     */
    public static void showPrinterDialog(final Context act, final String name, final boolean activated) {

        // activated picks the start dialog, otherwise the stop dialog that offers mode change and
        // stop.
        if (activated) {
            showPrinterDialogStart(act, name);
        } else {
            showPrinterDialogStop(act, name);
        }

    }

    public static void showPrinterDialogStart(final Context act, final String name) {

        // A null or blank name, such as "  ", keeps the last stored printerName as the prefill.
        if (name != null && name.trim().length() > 0) {
            printerName = name;
        }

        // custom dialog
        final Dialog dlg = getCustomDialog(act, LayoutIds.dialog_printer, true, DialogType.PRINTER);

            final Button btnOk = dlg.findViewById(ViewIds.btnOk);
            final Button btnCancel = dlg.findViewById(ViewIds.btnCancel);
            final EditText txtPrinterName = dlg.findViewById(ViewIds.value);
            final Spinner spnDriverType = dlg.findViewById(ViewIds.driverType);
            final Spinner spnMode = dlg.findViewById(ViewIds.mode);

            txtPrinterName.setText(printerName);
            txtPrinterName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            txtPrinterName.setFilters(new InputFilter[] {  new InputFilter.AllCaps() });

            // Restores the positions stored by the last confirmed dialog; -1 falls back to the
            // first entry.
            if (driverIndex > -1) {
                spnDriverType.setSelection(driverIndex);
            } else {
                spnDriverType.setSelection(0);
            }

            if (modeIndex > -1) {
                spnMode.setSelection(modeIndex);
            } else {
                spnMode.setSelection(0);
            }

            spnDriverType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

            // Cancel posts an empty PrinterEvent; OK resolves name, driver and mode in
            // onPrinterStartOk.
            btnCancel.setOnClickListener(v -> onPrinterStartCancel(dlg, v));

            btnOk.setOnClickListener(v -> onPrinterStartOk(txtPrinterName, spnDriverType, spnMode, act, dlg, v));

            dlg.show();

    }

    public static void showPrinterDialogStop(final Context act, final String name) {

        String printer = act.getString(StringIds.already_activated);
        // String concatenation turns a null name into the text "null".
        printer += name;

        // custom dialog
        final Dialog dlg = getCustomDialog(act, LayoutIds.dialog_printer2, true, DialogType.PRINTER);

            final TextView label = dlg.findViewById(ViewIds.message);
            final Button btnClose = dlg.findViewById(ViewIds.btnClose);
            final Button btnMode = dlg.findViewById(ViewIds.btnChange);
            final Button btnCancel = dlg.findViewById(ViewIds.btnCancel);
            final Spinner spnMode = dlg.findViewById(ViewIds.mode);

            label.setText(printer);

            if (modeIndex > -1) {
                spnMode.setSelection(modeIndex);
            } else {
                spnMode.setSelection(0);
            }

            // Cancel posts an empty PrinterEvent, Change a CHANGE action and Close a STOP action,
            // the last two with the chosen mode.
            btnCancel.setOnClickListener(v -> onPrinterStopClose(dlg, v));

            btnMode.setOnClickListener(v -> onPrinterChangeMode(spnMode, act, dlg, v));

            btnClose.setOnClickListener(v -> onPrinterStopMode(spnMode, act, dlg, v));

            dlg.show();

    }

    /**
     * Update web view provider option in a dialog
     * 
     * @param ctx
     * @param message
     * @param csc
     */
    public static void showUpdateWebViewDialog(final Context ctx, final String message, final String csc) {

        // Reuses the confirm layout under CONFIRM, so Back posts an unconfirmed CONFIRM event with
        // value 0 and null tag, while the buttons post nothing.
        final Dialog dlg = getCustomDialog(ctx, LayoutIds.dialog_confirm, true, DialogType.CONFIRM);

            // if button is clicked, close the custom dialog
            final Button btnUpdate = dlg.findViewById(ViewIds.btnOk);
            final Button btnCancel = dlg.findViewById(ViewIds.btnCancel);

            final TextView msgView = dlg.findViewById(ViewIds.message);
            msgView.setText(message);

            btnCancel.setOnClickListener(v -> onUpdateCancel(dlg, v));

            btnUpdate.setOnClickListener(v -> onUpdateOk(dlg, ctx, csc, v));

            dlg.show();

    }

    /**
     * Display upload dialog
     * 
     * @param act
     * @param user
     * @param password
     * @param path
     * @param pathDescription
     */
    public static void showUploadDialog(final Context act, final String user, final String password, final String path, final String pathDescription) {

        // Unlike download, upload shows its path description when one is given.
        showTransferDialog(LayoutIds.dialog_upload, DialogType.UPLOAD, act, user, password, path, pathDescription);

    }

    /**
     * Display wait dialog with message
     * 
     * @param act
     * @param message
     */
    public static Dialog showWaitDialog(final Context act, final String message) {
        // custom dialog
        final Dialog dlg = getCustomDialog(act, LayoutIds.dialog_waiter, false, DialogType.WAIT);
            // Built with cancel false, so neither Back nor touch closes it and no event is posted;
            // the caller must dismiss the returned dialog.
            final TextView label = dlg.findViewById(ViewIds.message);
            label.setText(message);
            dlg.show();
        return dlg;
    }

    /**
     * Writes the six values one per line in the caption order of getSystemInfo; StringBuilder
     * writes a null value as "null".
     */
    public static String buildAboutText(String ver, String build, String displId, String printerId, String ip, String fingerprint) {
        StringBuilder sb = new StringBuilder();

        sb.append(ver).append("\n");
        sb.append(build).append("\n");
        sb.append(displId).append("\n");
        sb.append(printerId).append("\n");
        sb.append(ip).append("\n");
        sb.append(fingerprint).append("\n");

        return sb.toString();
    }

    /************************************************************************
	 * Static method to easy setup and execute dialogs
	 *************************************************************************/

    public static void showConfirmDialog(final Context ctx, final String title, final String message, final int id, final Object data) {

			// custom dialog
            final Dialog dialog = getCustomDialog(ctx, LayoutIds.dialog_confirm, true, DialogType.CONFIRM);

			// if button is clicked, close the custom dialog
            final Button btnOk = dialog.findViewById(ViewIds.btnOk);
            final Button btnCancel = dialog.findViewById(ViewIds.btnCancel);
            final TextView msg = dialog.findViewById(ViewIds.message);

            msg.setText(message);

			// Cancel and OK both echo id and data; only the confirmed flag differs.
			btnCancel.setOnClickListener(v -> onConfirmCancel(id, data, dialog, v));

			btnOk.setOnClickListener(v -> onConfirmOk(id, data, dialog, v));

            dialog.show();

    }

    public static void showInformDialog(final Context ctx, final String title, final String message) {

			// custom dialog
            final Dialog dialog = getCustomDialog(ctx, LayoutIds.dialog_inform, true, DialogType.INFO);

            final TextView titleView = dialog.findViewById(ViewIds.title);
            final TextView labelView = dialog.findViewById(ViewIds.message);
            final Button dialogButton = dialog.findViewById(ViewIds.btnOK);

            labelView.setText(message);

            // A null or empty title removes the title view from layout with GONE, so the message
            // moves up.
            if (title == null || title.length() == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

			dialogButton.setOnClickListener(v -> onInformOk(dialog, v));

            dialog.show();

    }

    /**
     * Consumes Back without closing the OTP dialog or posting anything; other keys pass through.
     */
    public static boolean isOtpBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
          return false;
        }
        // do nothing
        return true;
    }

    /**
     * Same behaviour as isOtpBackKey, for the transfer dialogs.
     */
    public static boolean isTransferBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
          return false;
        }
        // do nothing
        return true;
    }


	/**
	 * Tags each posted event so subscribers can filter with isType; the OTP and transfer dialogs
	 * are built as INPUT in getCustomDialog but post their own types.
	 */
	public enum DialogType {
	    INFO, 
	    WAIT, 
	    INPUT, 
	    CONFIRM, 
	    ABOUT, 
	    PRINTER, 
	    PIN, 
	    OTP, 
	    DOWNLOAD,
	    UPLOAD; 
	}
}
