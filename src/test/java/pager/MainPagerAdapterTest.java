package pager;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewpager.widget.ViewPager;

import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.DbTest;
import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.OtpFactory;
import io.velviro.shared.BaseActivity;
import io.velviro.shared.Host;
import io.velviro.terminal.R;
import io.velviro.terminal.ui.IconTabLayout;
import io.velviro.terminal.view.macro.ListMacroFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPagerAdapterTest extends DbTest {

    @After
    public void close() {
        Host.close();
    }

    @Test
    public void tabsShowEachListWithItsIcon() {
        ConfigFactory.initialize(ctx);
        OtpFactory.initialize(ctx);
        MacroFactory.initialize(ctx);
        BaseActivity act = Host.activity();
        ViewPager pager = new ViewPager(act);
        pager.setId(View.generateViewId());
        IconTabLayout tabs = new IconTabLayout(act);
        ((ViewGroup) act.findViewById(R.id.rootLayout)).addView(pager);
        MainPagerAdapter adapter = new MainPagerAdapter(act);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        Host.idle(0);

        assertEquals(3, tabs.getTabCount());
        assertEquals("Tokens", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.nav_label)).getText().toString());

        tabs.getTabAt(2).select();
        Host.idle(0);
        assertTrue(act.getSupportFragmentManager().getFragments().get(2) instanceof ListMacroFragment);
        AppCompatImageView icon = tabs.getTabAt(2).getCustomView().findViewById(R.id.nav_icon);
        assertEquals(tabs.selectedColor, icon.getImageTintList().getDefaultColor());
        icon = tabs.getTabAt(0).getCustomView().findViewById(R.id.nav_icon);
        assertEquals(tabs.unselectedColor, icon.getImageTintList().getDefaultColor());
    }
}
