/*
 * Presents the security preference screen with three lock switches (PIN, gesture, fingerprint)
 * that are kept mutually exclusive, plus an entry that opens the system app details page.
 * onCreatePreferences inflates the screen, registers one activity-result launcher with this
 * fragment as its callback, and attaches the click listener; the fingerprint switch is removed
 * when fingerprint support is not fully available. A click unchecks the other switches, then
 * starts the setup screen for whichever switch is still checked. Every launched screen reports
 * back through the single onActivityResult, which re-checks biometric enrolment and either stores
 * a returned code under config_pin or unchecks the matching switch.
 */
package io.velviro.preferences.fragments;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static android.provider.Settings.ACTION_BIOMETRIC_ENROLL;
import static android.provider.Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED;
import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
import static androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.biometric.BiometricManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.pingia.cn.gesturepassword.lib.GesturePasswordSetActivity;

import io.velviro.lockview.ActivityPin;
import io.velviro.preferences.PreferencesSecurityActivity;

import prefres.R;

public class SecurityFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, ActivityResultCallback<ActivityResult> {

	/**
	 * Tagged with the simple name of PreferencesSecurityActivity, not this fragment, so log lines
	 * from here appear under that activity's name.
	 */
	public static final String TAG = PreferencesSecurityActivity.class.getSimpleName();

	/**
	 * Outcomes of getFingerprintState; only AVAILABLE keeps the fingerprint switch on screen, and
	 * NO_PERMISSION is never returned by the code here.
	 */
	public enum STATE {AVAILABLE,NO_HARDWARE,NO_PERMISSION,NO_ENROLL,NO_LOCK,NO_IMPLEMENTED}

	public SwitchPreference  pinPreference;
	public SwitchPreference  fingerprintPreference;
	public SwitchPreference  gesturePreference;

	/**
	 * One launcher serves the enrol, PIN and gesture screens, so all results arrive in
	 * onActivityResult with no request code to tell them apart; it stays null until
	 * onCreatePreferences runs, which is why every launch checks it first.
	 */
	public ActivityResultLauncher<Intent> activityLauncher;

	@Override
	public void onDestroy() {
		// Unregistering releases the callback so a late result cannot reach this destroyed
		// fragment.
		if (activityLauncher != null) activityLauncher.unregister();
		super.onDestroy();
	}

	/**
	 * Open mobile app settings for application
	 */
	public final void openAppDetailsSettings() {
		final Intent intent = new Intent();
		intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
		// The settings action needs a package: URI naming this app to open its own details page;
		// getActivity() must be attached here or this throws.
		intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
		startActivity(intent);
	}

	/**
	 * Check bio available
	 */
	public final void checkBiometrics()  {

		String msg = null;
		BiometricManager biometricManager = BiometricManager.from(getContext());

		// Return values not listed below fall through with msg still null, so they are neither
		// logged nor shown.
		switch (biometricManager.canAuthenticate(BIOMETRIC_WEAK)) {
			case BIOMETRIC_SUCCESS:
				Log.d(TAG, "App can authenticate using biometrics.");
				break;
			case BIOMETRIC_ERROR_NO_HARDWARE:
				msg = "No biometric features available on this device.";
				break;
			case BIOMETRIC_ERROR_HW_UNAVAILABLE:
				msg = "Biometric features are currently unavailable.";
				break;
			case BIOMETRIC_ERROR_NONE_ENROLLED:
				// Prompts the user to create credentials that your app accepts.
				final Intent enrollIntent = new Intent(ACTION_BIOMETRIC_ENROLL);
				// The extra limits enrolment to the same BIOMETRIC_WEAK class tested above; the
				// outcome comes back through onActivityResult, which re-checks and sets the
				// fingerprint switch.
				enrollIntent.putExtra(EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BIOMETRIC_WEAK);
				if (null != activityLauncher) activityLauncher.launch(enrollIntent);
				break;
		}

		// Only the two hardware errors set msg; success and the enrol case show no toast.
		if (msg != null) {
			Log.e(TAG, msg);
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Launch pin activity
	 */
	public final void launchPinSetup() {
		try {
			// keeps the ClassNotFoundException handler reachable
			if (false) {
				throw (ClassNotFoundException) null;
			}
			final int result = ActivityPin.resultNone;
			Intent intent = new Intent(getActivity(), ActivityPin.class);
			intent.putExtra("VALIDATE", false);

			if (null != activityLauncher) {
				// The PIN screen's answer arrives in onActivityResult, which saves its CODE extra.
				activityLauncher.launch(intent);
			}

		} catch (ClassNotFoundException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			Log.d(TAG, String.valueOf(e.getMessage()), e);
			if (gesturePreference != null) {
				gesturePreference.setChecked(false);
			}

			Toast.makeText(getActivity(), "Internal error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Launch gesture
	 */
	public final void launchGesturePassword() {
		try {
			// keeps the ClassNotFoundException handler reachable
			if (false) {
				throw (ClassNotFoundException) null;
			}
			final int result = GesturePasswordSetActivity.resultCode;
			final Intent intent = new Intent(getActivity(), GesturePasswordSetActivity.class);
			if (null != activityLauncher) {
				// The gesture screen's answer also comes back to onActivityResult through this
				// shared launcher.
				activityLauncher.launch(intent);
			}

		} catch (ClassNotFoundException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			Log.d(TAG, String.valueOf(e.getMessage()), e);

			if (gesturePreference != null) {
				gesturePreference.setChecked(false);
			}

			Toast.makeText(getActivity(), "Internal error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Store code in default shared preferences
	 */
	public final void savePin(final String code) {
		// PIN and gesture codes are both stored under the single key config_pin, so setting one
		// replaces the other; apply() updates the in-memory copy at once and writes to disk in the
		// background.
		final SharedPreferences.Editor options = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		options.putString("config_pin", code);
		options.apply();
	}

	/**
	 * Is bio available
	 */
	public final boolean isFingerprintAvailable() {

		// FingerprintManager exists only from API 23, so older devices report unavailable without
		// calling getFingerprintState, whose @TargetApi relies on this guard.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}

		final STATE state = getFingerprintState();

		return (STATE.AVAILABLE == state);
	}

	/**
	 * Resolve fingerprint support state
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public STATE getFingerprintState() {

		final KeyguardManager keyguardManager  = (KeyguardManager)getActivity().getSystemService(Context.KEYGUARD_SERVICE);
		final FingerprintManager fingerprintManager = (FingerprintManager)getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
		// Stays NO_IMPLEMENTED when the fingerprint service comes back null.
		STATE state = STATE.NO_IMPLEMENTED;

		// Checks run in the order sensor, enrolled fingers, secure lock screen, so the first
		// missing requirement decides; a device with a sensor but no enrolled finger yields
		// NO_ENROLL even when it also has no lock screen.
		if( null != fingerprintManager ) {

			if( !fingerprintManager.isHardwareDetected()) {
				state = STATE.NO_HARDWARE;
			} else if (!fingerprintManager.hasEnrolledFingerprints()) {
				state =  STATE.NO_ENROLL;
			} else if (!keyguardManager.isKeyguardSecure()) {
				state = STATE.NO_LOCK;
			} else {
				state = STATE.AVAILABLE;
			}
		}

		return state;
	}

	/**
	 * Setup switches when preferences loaded
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		setPreferencesFromResource(R.xml.pref_security, rootKey);

		// registerForActivityResult must be called before the fragment reaches STARTED;
		// onCreatePreferences runs during onCreate, so registering here meets that rule.
		activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);

		pinPreference = findPreference("config_pin_locked");
		if (pinPreference != null) {
			pinPreference.setOnPreferenceClickListener(this);
		}

		gesturePreference = findPreference("config_gesture_locked");
		if (gesturePreference != null) {
			gesturePreference.setOnPreferenceClickListener(this);
		}

		fingerprintPreference = findPreference("config_fingerprint_locked");
		if (fingerprintPreference != null) {

			// An unavailable fingerprint switch is removed from pref_group_security rather than
			// disabled, so fingerprintPreference still refers to a preference that is no longer
			// shown.
			if (isFingerprintAvailable()) {
				fingerprintPreference.setOnPreferenceClickListener(this);
			} else {
				final PreferenceCategory pc =  findPreference("pref_group_security");
				if (pc != null) {
					pc.removePreference(fingerprintPreference);
				}
			}
		}

		final Preference permissionsPref = findPreference("permissions");
		if (permissionsPref != null) {
			// A separate handler keeps the permissions entry out of the lock-switch logic in
			// onPreferenceClick.
			permissionsPref.setOnPreferenceClickListener(this::onPermissionsClicked);
		}

	}

	/**
	 * Open application setting for permissions settings
     */
	private boolean onPermissionsClicked(final Preference preference) {
		openAppDetailsSettings();
		// Returning false reports the click as not handled.
		return false;
	}

	/**
	 * Handle results of the biometric enroll, gesture and PIN setup screens
     */
	@Override
	public void onActivityResult(ActivityResult result) {

		final int resultCode = result.getResultCode();
		final Intent data = result.getData();

		// the enrol screen answers RESULT_OK/RESULT_CANCELED: the fingerprint switch is on only while it runs
		if (fingerprintPreference != null && fingerprintPreference.isChecked()) {
			// The switch stays checked only if biometric authentication is now possible, so a
			// cancelled or failed enrolment turns it back off.
			final int canAuthenticate = BiometricManager.from(getContext()).canAuthenticate(BIOMETRIC_WEAK);
			fingerprintPreference.setChecked((canAuthenticate == BIOMETRIC_SUCCESS));
		}

		// Results 30198 and 30197 differ only in which switch is cleared when CODE is missing:
		// 30198 clears the gesture switch, 30197 the PIN switch; a present code is saved under
		// config_pin either way.
		if (30198 == resultCode) {
			final String code = data.getStringExtra("CODE");
			if (code != null) {
				savePin(code);
			} else {
				if (gesturePreference != null) {
					gesturePreference.setChecked(false);
				}
			}
		}

		if (30197 == resultCode) {
			final String code = data.getStringExtra("CODE");
			if (code != null) {
				savePin(code);
			} else {
				if (pinPreference != null) {
					pinPreference.setChecked(false);
				}
			}
		}

	}

	/**
	 * Keep lock options mutually exclusive and start setup of the checked one
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		// The clicked switch already holds its new state when this listener runs, so the other two
		// are cleared first; for example, turning gesture on while PIN is on leaves only gesture
		// checked, and only launchGesturePassword runs below.
		if ("config_gesture_locked".equals(preference.getKey())) {
			if (fingerprintPreference != null) fingerprintPreference.setChecked(false);
			if (pinPreference != null) pinPreference.setChecked(false);
		}

		if ("config_pin_locked".equals(preference.getKey())) {
			if (fingerprintPreference != null) fingerprintPreference.setChecked(false);
			if (gesturePreference != null) gesturePreference.setChecked(false);
		}

		if ("config_fingerprint_locked".equals(preference.getKey())) {
			if (pinPreference != null) pinPreference.setChecked(false);
			if (gesturePreference != null) gesturePreference.setChecked(false);
		}

		// Turning a switch off leaves none checked, so no setup screen starts.
		if (pinPreference != null && pinPreference.isChecked()) {
			launchPinSetup();
		}

		if (gesturePreference != null && gesturePreference.isChecked()) {
			launchGesturePassword();
		}

		if (fingerprintPreference != null && fingerprintPreference.isChecked()) {
			checkBiometrics();
		}

		// Returning true marks the click as handled.
		return true;
	}

}
