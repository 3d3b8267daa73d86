/*
 * Opens the printing screen from the main preferences and checks two entries. One starts the print
 * plugin manager activity. The other enqueues the cache clear as a job for CacheService. A static
 * JobIntentService map is cleared by reflection first.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceFragmentCompat;

import io.velviro.preferences.PreferencesActivity;
import io.velviro.printsdk.activity.PrintPluginManagerActivity;
import io.velviro.terminal.services.CacheService;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintingPreferencesTest {

    @Test
    public void printingScreenOpensThePluginsAndQueuesTheCacheClear() throws Exception {
        // JobIntentService keeps the job scheduler of the first test that enqueued work
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();

        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("printing").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat printing = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        printing.findPreference("print").performClick();
        // The click starts the activity at once, so the next started intent names it without
        // idling.
        assertEquals(PrintPluginManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        printing.findPreference("prtcacheclear").performClick();
        // 1002 is the job id the cache clear is expected to use; for any other id getPendingJob
        // returns null and the chained call throws.
        assertEquals(CacheService.class.getName(),
                shadowOf(activity.getSystemService(JobScheduler.class)).getPendingJob(1002).getService().getClassName());
    }
}
