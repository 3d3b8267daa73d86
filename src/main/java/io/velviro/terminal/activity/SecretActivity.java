package io.velviro.terminal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.dialogs.DialogFactory;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.R;

public class SecretActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Activity activity = this;

        final Dialog dialog = DialogFactory.getCustomDialog(this, R.layout.dialog_input, true, DialogFactory.DialogType.INPUT);

        final Button okBTN = dialog.findViewById(R.id.btnOk);
        final Button cancelBTN = dialog.findViewById(R.id.btnCancel);
        final TextView message = dialog.findViewById(R.id.message);
        final EditText value = dialog.findViewById(R.id.value);

        value.setText("");
        message.setText("Enter code");

        cancelBTN.setOnClickListener((o) -> {
            dialog.dismiss();
            activity.finish();
        });

        okBTN.setOnClickListener((o) -> {
            dialog.dismiss();

            // a matching reset code clears all lock settings
            if (value.getText().toString().equals(Preferences.getLastSession(activity))) {
                Preferences.setLastSession(activity, "");
                Preferences.setFingerprintLocked(activity, false);
                Preferences.setPinLocked(activity, false);
                Preferences.setGestureLocked(activity, false);
                Messenger.toast(activity, "Access reset success!");
            }

            activity.finish();
        });

        dialog.show();
    }
}
