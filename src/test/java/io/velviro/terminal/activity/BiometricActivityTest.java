/*
 * Tests BiometricActivity against a FIDO2 key inside the test. Fido2ApiClient is shadowed so that
 * each register or sign call returns a pending intent carrying its options as bytes. submit reads
 * them back, lets KeyAuthenticator answer, and delivers the answer as the activity result. The one
 * key object lives for the whole test, so a credential it registers is there for the later sign,
 * update and unregister steps, which run against what gateway() sets up.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import fido.KeyAuthenticator;
import io.velviro.base.db.ConfigModel;
import io.velviro.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BiometricActivityTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.fido.fido2.Fido2ApiClient")
public class BiometricActivityTest extends ScreenTest {

    /**
     * Play services' FIDO2 client (no Play services here): the pending intent of its FIDO2 screen,
     * carrying the options (serialised as their own serializeToBytes does without Play services' flags).
     */
    @Implements(Fido2ApiClient.class)
    public static class PlayServices {

        @Implementation
        protected Task<PendingIntent> getRegisterPendingIntent(PublicKeyCredentialCreationOptions options) {
            return screen("register", SafeParcelableSerializer.serializeToBytes(options));
        }

        @Implementation
        protected Task<PendingIntent> getSignPendingIntent(PublicKeyCredentialRequestOptions options) {
            return screen("sign", SafeParcelableSerializer.serializeToBytes(options));
        }

        static Task<PendingIntent> screen(String action, byte[] options) {
            Intent intent = new Intent(action).putExtra("options", options);
            // Request code 0 is shared, so the action keeps register and sign intents apart.
            // FLAG_UPDATE_CURRENT puts the new options into a reused one, so each submit reads the
            // options of its own call.
            return Tasks.forResult(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    final KeyAuthenticator key = new KeyAuthenticator();

    /** Sends the action picked; the key answers the screen the app opens; returns the snackbar shown. */
    String submit(BiometricActivity a, int action) throws Exception {
        a.actionSpinner.setSelection(action);
        a.findViewById(R.id.continueBtn).performClick();
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] screen = new Intent[1];
        await(() -> (screen[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        byte[] options = screen[0].getByteArrayExtra("options");
        Intent answer;
        if ("register".equals(screen[0].getAction())) {
            answer = key.register(PublicKeyCredentialCreationOptions.deserializeFromBytes(options));
        } else {
            PublicKeyCredentialRequestOptions sign = PublicKeyCredentialRequestOptions.deserializeFromBytes(options);
            // Every sign request must ask for a 30-second timeout.
            assertEquals(30, sign.getTimeoutSeconds(), 0);
            answer = key.sign(sign);
        }
        // The answer goes back under the request code the activity used when it launched the
        // pending intent.
        shadowOf(a).callOnActivityResult(shadowOf(a).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, answer);
        // A visible card marks that the activity has handled the answer.
        await(() -> a.card.getVisibility() == View.VISIBLE);
        return snackbar(a);
    }

    @Test
    public void registerTestUpdateAndUnregisterAKey() throws Exception {
        gateway();
        ConfigModel cfg = profile("fido.local", "keyuser", "key1");
        BiometricActivity a = open(BiometricActivity.class, new Intent().putExtra("model", cfg));
        // Spinner positions map to actions: 0 register, 1 validate, 3 update and 2 unregister, as
        // the expected messages show.
        assertEquals(a.getString(R.string.biometric_register_ok), submit(a, 0));
        assertEquals(a.getString(R.string.biometric_validate_ok), submit(a, 1));
        assertEquals(a.getString(R.string.biometric_update_ok), submit(a, 3));
        assertEquals(a.getString(R.string.biometric_unregister_ok), submit(a, 2));

        // the server offers the removed key no more: the key finds no credential to sign with
        submit(a, 1);
        // This failure shows in a dialog rather than a snackbar, and its message carries
        // NOT_ALLOWED_ERR.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("NOT_ALLOWED_ERR"));
    }
}
