/*
 * Walks IntroActivity through its five slides with the done button, comparing each slide's title
 * with the strings intro_title_1 to intro_title_5. title idles the main looper first so that the
 * pager has created the current slide's view, whose second child holds the title. The fifth press
 * of done closes the screen.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import io.velviro.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest extends ScreenTest {

    /** the title of the slide shown */
    static String title(IntroActivity a) {
        ShadowLooper.idleMainLooper();
        return ((TextView) ((android.view.ViewGroup) a.slides.get(a.pager.getCurrentItem()).requireView()).getChildAt(1)).getText().toString();
    }

    @Test
    public void showsTheFiveSlidesThenCloses() throws Exception {
        IntroActivity a = open(IntroActivity.class, new Intent());
        assertEquals(5, a.pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.intro_title_1), title(a));
        for (int i = 2; i <= 5; i++) {
            a.done.performClick();
            // The title string is looked up by name, so slide i must show intro_title_i.
            assertEquals(a.getString(a.getResources().getIdentifier("intro_title_" + i, "string", a.getPackageName())), title(a));
        }
        assertFalse(a.isFinishing());
        a.done.performClick();
        assertTrue(a.isFinishing());
    }
}
