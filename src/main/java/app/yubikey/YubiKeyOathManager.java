/*
 * Reads one-time codes from an OATH token over NFC or USB and reacts when one matches a configured
 * credential. onTagDiscovered passes the connection to authenticate, which opens it, builds an
 * OathSession and calls unlockAndRefresh. That method unlocks a locked session with
 * cachedPassword, or shows a password dialog and stops; refreshCodes then computes every code and
 * sends each through handleCredential. setCredentials must be called first, because matching reads
 * issuer, accountKey and userName.
 */
package app.yubikey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.valletor.yubikit.application.ApduException;
import com.valletor.yubioath.client.Code;
import com.valletor.yubioath.client.Credential;

import core.ConnectionManager;
import smartcard.SmartCardConnection;
import nfc.NfcConnection;
import app.res.LayoutIds;
import app.res.ViewIds;
import usb.UsbConnection;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 使用TOTP令牌的帮助类。
 */
public class YubiKeyOathManager implements ConnectionManager.ConnectionListener<SmartCardConnection> {
    public final Context context;
    public String issuer;
    public String accountKey;
    public String userName;

    /**
     * Loaded from preferences at construction, so a remembered password is used without prompting.
     * It is set to null on two APDU status words so that the next attempt asks again.
     */
    public String cachedPassword;

    public YubiKeyOathManager(Context context) {
        this.context = context;

        cachedPassword = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "yubikey", null);

    }

    /**
     * 判断是否已经填写了需要的资格。
     */
    public final boolean isConfigured() {
        // All three must be non-null before matching, because matchesCredential dereferences them.
        return issuer != null && accountKey != null && userName != null;
    }

    public final boolean matchesCredential(String code) {
        String[] parts = code.split("@");
        if (parts.length != 2) {
            return false;
        }
        String account = parts[0];
        String[] issuerParts = parts[1].split("\\.");
        if (issuerParts.length < 3) {
            return false;
        }

        String codeIssuer = issuerParts[0];
        String codeAccountKey = issuerParts[1];
        return issuer.equals(codeIssuer)
                && accountKey.equals(codeAccountKey) && userName.equals(account);
    }

    /**
     * 判断凭证格式是否有效
     */
    public boolean isValidCredentialFormat(String credential) {
        if (credential == null) {
            return false;
        } else {
            int index = credential.indexOf("@");
            // Unlike matchesCredential, this requires exactly three dot parts and does not reject
            // further '@' characters. A leading '@' (index 0) or no '@' at all gives false.
            return index > 0 && credential.split("@")[1].split("\\.").length == 3;
        }
    }

    public void authenticate(final SmartCardConnection connection) throws IOException, NoSuchAlgorithmException {
        // 创建一个Oath会话
        try {
            // 打开连接
            connection.open();
            // 会话，进行认证
            OathSession session = new OathSession(connection);
            unlockAndRefresh(session);
        } catch (ApduException e) {
            Log.d("Yubi", e.getMessage());
            connection.close();

            // For these two status words the cached password is dropped and authentication is
            // retried on the same connection, so a locked session leads to the password dialog
            // instead of reusing the old password. Other APDU errors are only logged.
            if (e.sw == 0x6982) {
                cachedPassword = null;
                // 重新尝试认证
                authenticate(connection);
            }
            if (e.sw == 0x6a80) {
                cachedPassword = null;
                // retry
                authenticate(connection);
            }
        } finally {
            // The connection is closed on every path, including after a retry has already closed
            // it.
            connection.close();
        }
    }

    /**
     * 处理身份凭证
     */
    public void handleCredential(String issuer, String name, String code){
        // Only names that pass matchesCredential reach onCredentialMatched, together with their
        // one-time code.
        if (this.isConfigured() && this.matchesCredential(name)){
            this.onCredentialMatched(code);
        }
    }

    /**
     * 处理凭证信息。
     */
    public void onCredentialMatched(String code) {
        throw null;
    }

    @Override
    public void onTagDiscovered(SmartCardConnection connection) {
        try {
            // NFC and USB connections take the same path, and other connection types are ignored.
            // Exceptions are logged instead of being thrown out of the listener callback.
            if (connection instanceof NfcConnection) {
                authenticate(connection);
            } else if (connection instanceof UsbConnection){
                authenticate(connection);
            }
        } catch (Exception e) {
            Log.e("Yubi", e.getMessage(), e);
        }
    }

    /**
     * YubiKey 密码对话框
     */
    public final void showPasswordDialog() {

        View passwordDialog = LayoutInflater.from(context).inflate(LayoutIds.dialog_require_password, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(passwordDialog);
        dialogBuilder.setTitle("Password?");

        final EditText userInput = passwordDialog.findViewById(ViewIds.password);
        final CheckBox rememberPassword = passwordDialog.findViewById(ViewIds.rememberPassword);

        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The typed password is cached for this instance either way. The checkbox decides
                // only whether it is also saved, and leaving it unchecked deletes any stored copy.
                cachedPassword = userInput.getText().toString();
                if (rememberPassword.isChecked()) {
                    storePassword(cachedPassword);
                } else {
                    storePassword(null);
                }
                dialogInterface.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        dialogBuilder.show();
    }


    /**
     * 计算并处理所有凭证的验证码
     */
    public final void refreshCodes(OathSession session) throws ApduException, IOException {

        // Codes are computed for the current wall-clock time. Each entry's account name and
        // one-time code go to handleCredential in the map's iteration order.
        Map<Credential, Code> calculate = session.calculateCodes(System.currentTimeMillis(), null);
        Set<Map.Entry<Credential, Code>> generatedCodes = calculate.entrySet();

        for (Iterator<Map.Entry<Credential, Code>> iterator = generatedCodes.iterator(); iterator.hasNext(); ) {
            Map.Entry<Credential, Code> entry = iterator.next();
            handleCredential(entry.getKey().getIssuer(),
                entry.getKey().getAccount(), entry.getValue().getOtp());
        }
    }

    /**
     * 设置要匹配的凭证
     */
    public void setCredentials(String issuer, String code, String account) {
        this.issuer = issuer;
        this.accountKey = code;
        this.userName = account;
    }

    /**
     * 存储YubiKey密码
     */
    public final void storePassword(String password) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null and empty passwords are treated alike and remove the key, so an empty value is
        // never stored.
        if (password == null || password.length() == 0) {
            prefs.edit().remove("yubikey").apply();
        } else {
            prefs.edit().putString("yubikey", password).apply();
        }
    }

    /**
     * 解锁 YubiKey
     */
    public final void unlockAndRefresh(OathSession session) throws ApduException, IOException {
        if (session.isLocked()) {
            // With no cached password the dialog is shown and the method returns without
            // refreshing codes. The entered password is only used on a later authenticate call.
            if (cachedPassword == null) {
                showPasswordDialog();
                return;
            }
            session.unlock(cachedPassword);
        }
        // An unlocked session skips the password step and goes straight to computing codes.
        refreshCodes(session);
    }
}
