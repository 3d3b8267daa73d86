/*
 * Drives backup export and import from a preference screen. Clicking export or import asks for the
 * matching storage permission through permissionLauncher. Its callback either starts the export
 * job directly or opens the document picker for import. The picker's result arrives in
 * onActivityResult, which starts the import job with the chosen URI. Both jobs go to a service
 * class resolved by name and queued as JobIntentService work. The two launchers are created in
 * onCreatePreferences, so the methods that launch them do nothing if called earlier.
 */
package app.settings;

import app.resources.XmlIds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.JobIntentService;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Map;

public class BackupPreferences extends PreferenceFragmentCompat implements ActivityResultCallback<ActivityResult> {

	/**
	 * Null until onCreatePreferences registers it; requestPermission checks for null before
	 * launching.
	 */
	public ActivityResultLauncher<String[]> permissionLauncher;
	public ActivityResultLauncher<Intent> filePickerLauncher;

	// Callback for performing the backup
	private boolean onExportClicked(Preference preference) {
		requestWritePermission();
		// Returning false tells the preference framework the click was not consumed, so default
		// handling for the preference still runs.
		return false;
	}

	// Callback for importing a backup
	private boolean onImportClicked(Preference preference) {
		requestReadPermission();
		return false;
	}

	// Request write permission (for exporting data)
	public final void requestWritePermission() {
		requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	// Request read permission (for importing data)
	public final void requestReadPermission() {
		requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * Launch file picker to choose the backup file for import
	 */
	public void launchFilePicker() {
		// ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to documents that can be
		// opened as a stream; the chosen URI reaches onActivityResult through filePickerLauncher.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*"); // Allow any file type
		intent.putExtra("android.content.extra.SHOW_ADVANCED", true); // Show advanced options
		intent.setFlags(
				Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		// Wrapped in a chooser so the user picks which app serves the request; skipped silently
		// while the launcher is not yet registered.
		if (filePickerLauncher != null) {
			filePickerLauncher.launch(Intent.createChooser(intent, "Choose a file"));
		}
	}

	/**
	 * Registers the launcher requesting storage permissions
	 */
	public final ActivityResultLauncher<String[]> createPermissionLauncher() {

		// Must run while the fragment is being created, since registerForActivityResult may not be
		// called once the fragment has started; onCreatePreferences meets this.
		return registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {

			@Override
			public void onActivityResult(Map<String, Boolean> result) {

				for (Map.Entry<String, Boolean> entry : result.entrySet()) {

					String permission = entry.getKey();

					// The next step is picked by permission name: the write permission starts the
					// export job with no URI, and the read permission opens the file picker. Any
					// other name in the result does nothing.
					switch (permission) {

						case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
							startBackupService("EXPORT", null);
							break;

						case android.Manifest.permission.READ_EXTERNAL_STORAGE:
							// Import needs a file chosen first
							launchFilePicker();
							break;
					}
				}
			}
		});
	}

	/**
	 * Receives the file picker result through filePickerLauncher; a cancelled picker yields no
	 * data Intent, so no import is started.
	 */
	@Override
	public void onActivityResult(ActivityResult result) {

		// Handle the result (e.g., process the selected file)
		Intent data = result.getData();
		if (data != null) {
			startBackupService("IMPORT", data.getData());
		}
	}

	public final void requestPermission(String permission) {
		if (permissionLauncher != null) {
			permissionLauncher.launch(new String[] { permission });
		}
	}

	public void startBackupService(String action, Uri uri) {

		// Uses the application context so the queued work is not tied to this fragment's activity;
		// getActivity() must be non-null at this point.
		final Context context = getActivity().getApplicationContext();
		final Intent intent = new Intent();
		intent.setAction(action);
		intent.setClassName(context, "io.velviro.terminal.services.BackupService");
		if (uri != null) {
			intent.setData(uri);
		}
		try {
			// The service is named as a string and resolved at run time; if the class is absent,
			// the failure is only logged and no work is queued.
			Class<?> clazz = Class.forName("io.velviro.terminal.services.BackupService");
			// 1001 is the job id JobIntentService uses for this work; the action and the optional
			// URI travel in the Intent.
			JobIntentService.enqueueWork(context, clazz, 1001, intent);
		} catch (ClassNotFoundException e) {
			Log.e("BACKUP", e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		if (filePickerLauncher != null) {
			filePickerLauncher.unregister();
		}
		super.onDestroy();
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		setPreferencesFromResource(XmlIds.pref_backup, rootKey);

		// Both launchers are registered here, during fragment creation, as the activity result API
		// requires.
		permissionLauncher = createPermissionLauncher();
		filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);

		Preference backupProfilesPref = findPreference("backup_export");
		if (backupProfilesPref != null) {
			backupProfilesPref.setOnPreferenceClickListener(this::onExportClicked);
		}

		// Add a listener for the Import preference (to import data)
		Preference importPref = findPreference("backup_import");
		if (importPref != null) {
			importPref.setOnPreferenceClickListener(this::onImportClicked);
		}
	}
}
