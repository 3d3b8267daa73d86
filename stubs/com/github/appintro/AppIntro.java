/*
 * Stand-in for AppIntro 6's AppIntro activity (library not served): the added slides in a pager,
 * under them a bar with Skip and Next, which turns to Done on the last slide.
 */
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    public final List<Fragment> slides = new ArrayList<>();
    public ViewPager pager;
    public LinearLayout bar;
    public View separator;
    public Button skip, done;
    public boolean backLocked;
    int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override public Fragment getItem(int position) { return slides.get(position); }
            @Override public int getCount() { return slides.size(); }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { changed(position); }
        });
        skip = new Button(this);
        // Skip, Next and Done are fixed English labels here, whereas AppIntro takes them from its
        // translated string resources.
        skip.setText("Skip");
        skip.setOnClickListener(v -> onSkipPressed(slide()));
        done = new Button(this);
        done.setOnClickListener(v -> {
            if (pager.getCurrentItem() < slides.size() - 1) pager.setCurrentItem(pager.getCurrentItem() + 1);
            else onDonePressed(slide());
        });
        // The bar holds only the two buttons and no page indicator, whereas AppIntro shows a dot
        // for each slide by default.
        bar = new LinearLayout(this);
        bar.addView(skip, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, -2, 1));
        separator = new View(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(separator, -1, 2);
        root.addView(bar, -1, -2);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        changed(pager.getCurrentItem());
    }

    void changed(int position) {
        done.setText(position == slides.size() - 1 ? "Done" : "Next");
        if (position != current) onSlideChanged(current < 0 ? null : slides.get(current), slides.get(position));
        current = position;
    }

    Fragment slide() {
        return slides.get(pager.getCurrentItem());
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setBarColor(int color) { bar.setBackgroundColor(color); }
    public void setSeparatorColor(int color) { separator.setBackgroundColor(color); }
    public void setColorSkipButton(int color) { skip.setTextColor(color); }
    public void setColorDoneText(int color) { done.setTextColor(color); }
    public void setSystemBackButtonLocked(boolean locked) { backLocked = locked; }
    public void setButtonsEnabled(boolean enabled) { bar.setVisibility(enabled ? View.VISIBLE : View.GONE); }

    @Override
    public void onBackPressed() {
        if (!backLocked) super.onBackPressed();
    }

    protected void onSkipPressed(Fragment currentFragment) { }
    protected void onDonePressed(Fragment currentFragment) { }
    protected void onSlideChanged(Fragment oldFragment, Fragment newFragment) { }
}
