/*
 * Feeds the main pager three fragment pages. The page count comes from ICONS, titles from the
 * mainTabs string array and icons from ICONS at the same position.
 */
package pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import app.config.ui.ConfigListFragment;
import app.otp.list.OtpListFragment;
import io.velviro.terminal.R;
import io.velviro.terminal.view.macro.ListMacroFragment;

/**
 * Pages of the main screen: connection profiles, OTP tokens and macros.
 */
public class MainPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Order matters: index i is the icon of page i, and the array length is the page count.
     */
    public static final int[] ICONS = {android.R.drawable.ic_menu_manage,
            android.R.drawable.ic_lock_idle_lock, android.R.drawable.ic_media_play};

    public final Context context;

    public MainPagerAdapter(FragmentActivity activity) {
        // Only the visible page is resumed; the others stop at STARTED.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        context = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ConfigListFragment();
            case 1:
                return new OtpListFragment();
            // Every position past 1 gets the macro list, so getItem never returns null.
            default:
                return new ListMacroFragment();
        }
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mainTabs needs at least as many entries as ICONS; otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.mainTabs)[position];
    }

    @Override
    public int getIcon(int position) {
        return ICONS[position];
    }
}
