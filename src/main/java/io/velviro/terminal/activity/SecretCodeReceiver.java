package io.velviro.terminal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.velviro.base.util.Preferences;

import java.security.SecureRandom;

import org.acra.ACRA;

public class SecretCodeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();

        if (uri == null) return;

        String code = uri.toString().split("//")[1];

        if (code.equals("47564")) {

            // six digit reset code, reported through ACRA
            String lastSession = Integer.toString(100000 + new SecureRandom().nextInt(899999));
            Preferences.setLastSession(context,lastSession);

            ACRA.getErrorReporter().putCustomData("secret", lastSession);
            ACRA.getErrorReporter().handleSilentException(null);
            return;
        }

        if (code.equals("4773738")) {
            // start your activity here
            final Intent activity = new Intent(context, SecretActivity.class);
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activity);
        }
    }
}
