/*
 * A first-run slideshow built on AppIntro with five slides. Each slide has a title and message
 * from string resources, the small logo, a white background and the primary text colour. The bar
 * and separator use the dark primary colour, and the skip and done buttons use the primary colour.
 * Both skip and done close the activity after the library's own handling. launch opens the
 * slideshow from any context.
 */
package io.velviro.terminal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.core.content.res.ResourcesCompat;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.model.SliderPage;

import io.velviro.terminal.R;

public class IntroActivity extends AppIntro {

    /**
     * Start intro activity
     * @param context
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, IntroActivity.class));
    }

    /**
     * Takes string resource ids, not text. Slides appear in the order addPage is called.
     */
    public final void addPage(int title, int description) {

        Resources resources = this.getResources();

        // Passing a null theme reads the plain colour values without applying theme attributes.
        final int colorBackground = ResourcesCompat.getColor(resources, R.color.white, null);
        final int colorText = ResourcesCompat.getColor(resources, R.color.textColorPrimary, null);

        SliderPage page = new SliderPage();

        String text = resources.getString(title);
        page.setTitle(text);

        text = resources.getString(description);
        page.setDescription(text);

        page.setImageDrawable(R.drawable.logo_small);

        page.setBackgroundColor(colorBackground);

        page.setTitleColor(colorText);
        page.setDescriptionColor(colorText);

        addSlide(AppIntroFragment.newInstance(page));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Five slides are added from numbered string pairs. Adding a slide needs a new pair of
        // resources plus one more call here.
        addPage(R.string.intro_title_1, R.string.intro_msg_1);
        addPage(R.string.intro_title_2, R.string.intro_msg_2);
        addPage(R.string.intro_title_3, R.string.intro_msg_3);
        addPage(R.string.intro_title_4, R.string.intro_msg_4);
        addPage(R.string.intro_title_5, R.string.intro_msg_5);

        Resources resources = this.getResources();

        final int colorAccent = ResourcesCompat.getColor(resources, R.color.colorPrimary, null);
        final int colorStatusBar = ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null);

        setBarColor(colorStatusBar);
        setSeparatorColor(colorStatusBar);

        // Button
        setColorSkipButton(colorAccent);

        setColorDoneText(colorAccent);

        // The system back button is left unlocked, so back still navigates through the slides or
        // closes the intro.
        setSystemBackButtonLocked(false);
        // Show and Hide Skip and Done buttons
        setButtonsEnabled(true);

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // The library's handling runs first, and then the activity closes. Skip and done end the
        // same way.
        super.onSkipPressed(currentFragment);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        // Adds nothing beyond the library's handling.
        super.onSlideChanged(oldFragment, newFragment);
    }

}
