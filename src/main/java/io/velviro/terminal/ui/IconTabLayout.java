/*
 * Replaces each tab with an inflated icon view and recolours tabs as the selection changes.
 * setupWithViewPager is the entry point: after the base class creates tabs from the pager, it
 * takes the adapter as an IconPagerAdapter for icons, loads the two colours, builds the custom
 * views and registers this layout as its own tab listener. From then on onTabSelected and
 * onTabUnselected restyle the affected tab's custom view by its position.
 */
package io.velviro.terminal.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.velviro.base.util.DeviceFeature;
import io.velviro.terminal.R;

import pager.IconPagerAdapter;

import androidx.core.content.ContextCompat;

/**
 * Tab layout showing an icon for every tab
 *
 */
public class IconTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    public IconPagerAdapter iconAdapter;
    public ViewPager viewPager;

    /**
     * Both colours stay 0, a fully transparent colour, until setupWithViewPager loads them from
     * resources.
     */
    public int selectedColor = 0;
    public int unselectedColor = 0;

    public IconTabLayout(Context context) {
        super(context);
    }

    public IconTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void buildTabViews() {

        final boolean isSmall = (DeviceFeature.getInstance().getSize() == DeviceFeature.SIZE.SMALL);

        // Needs viewPager and iconAdapter set, since titles and icons come from them; there is one
        // tab per pager page because the base setup created them.
        for (int i = 0; i < getTabCount(); i++) {

            final LinearLayoutCompat tabView = (LinearLayoutCompat) LayoutInflater.from(getContext()).inflate(R.layout.nav_tab_main, null);
            final TextView label = tabView.findViewById(R.id.nav_label);
            final AppCompatImageView icon = tabView.findViewById(R.id.nav_icon);

            label.setText(viewPager.getAdapter().getPageTitle(i));
            // The page title is set but the label is hidden, so only the icon shows.
            label.setVisibility(View.GONE);

            if (i == 0) {
                styleSelectedTab(tabView, i);
            } else {
                styleUnselectedTab(tabView, i);
            }

            // check if it small screen, then decrease icon size
            if (isSmall) {
                ViewGroup.LayoutParams layout = icon.getLayoutParams();
                // Layout params are in pixels, so on small screens the icon becomes 24 by 24
                // pixels; the params are changed in place before the view is attached to its tab.
                layout.width = 24;
                layout.height = 24;
            }

            getTabAt(i).setCustomView(tabView);
        }
    }

    public final void styleUnselectedTab(View v, int i) {
        final TextView label = v.findViewById(R.id.nav_label);
        final AppCompatImageView view = v.findViewById(R.id.nav_icon);
        label.setTextColor(unselectedColor);
        view.setImageResource(iconAdapter.getIcon(i));
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(unselectedColor));
    }

    public final void styleSelectedTab(View v, int i) {
        final TextView label = v.findViewById(R.id.nav_label);
        final AppCompatImageView view = v.findViewById(R.id.nav_icon);
        label.setTextColor(selectedColor);
        view.setImageResource(iconAdapter.getIcon(i));
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(selectedColor));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        styleUnselectedTab(tab.getCustomView(), tab.getPosition());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        styleSelectedTab(tab.getCustomView(), tab.getPosition());
    }

    @Override
    public void setupWithViewPager(ViewPager vp) {
        // The base call must come first so the tabs exist before custom views are built for them.
        super.setupWithViewPager(vp);

        this.viewPager = vp;
        // The pager's adapter must be an IconPagerAdapter; any other adapter fails this cast.
        iconAdapter = (IconPagerAdapter) viewPager.getAdapter();

        selectedColor = ContextCompat.getColor(getContext(), R.color.colorSecondary);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);

        // Colours and adapter are set above because buildTabViews styles every tab with them; the
        // listener is added last so restyling starts only once custom views exist.
        buildTabViews();
        addOnTabSelectedListener(this);
    }
}
