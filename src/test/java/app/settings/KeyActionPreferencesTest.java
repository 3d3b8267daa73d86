/*
 * Opens the key and gesture actions screen from the main preferences and sets two list preferences
 * through their dialogs. It then checks the summaries, a title, and the values Preferences reads
 * back, including -1 for actions never set.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.base.util.Preferences;
import io.velviro.preferences.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyActionPreferencesTest {

    @Test
    public void chosenActionIsStoredShownAndGivenToTheKeyHandler() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("actions").performClick();
        // Idling completes the transaction that replaces the content with the actions screen
        // before it is cast and read.
        shadowOf(Looper.getMainLooper()).idle();
        KeyActionPreferences screen = (KeyActionPreferences) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Context context = screen.getContext();

        // entries start at "None" (-1): item 5 is action 4, next field
        choose(screen.volumeUpAction, 5);
        // By the same offset, item 16 stores action 15, which is shown as "Paste mode".
        choose(screen.swipeLeft3Action, 16);

        assertEquals("Next field", screen.volumeUpAction.getSummary());
        assertEquals("Paste mode", screen.swipeLeft3Action.getSummary());
        assertEquals("3 fingers", screen.swipeLeft3Action.getTitle());
        assertEquals(4, Preferences.getVolUpKeyAction(context));
        // Swipe actions are stored per finger count, and only the three-finger one was set here.
        assertEquals(15, Preferences.getScreenSwipeLeftAction(context, 3));
        assertEquals(-1, Preferences.getVolDownKeyAction(context));
        // no 2-finger swipe setting: no action
        assertEquals(-1, Preferences.getScreenSwipeLeftAction(context, 2));
    }

    static void choose(ListPreference preference, int item) {
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        // The second idle lets the dialog close and the choice be saved before anything is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
