/*
 * Drives MainActivity through its launch path against a local GatewayServer that is started for
 * every test and stopped after it. Each test first sets what the screen reads at start (a stored
 * profile, the server URL, a theme), then calls open, which reaches the screen through
 * SplashScreenTest.start and keeps its controller for later lifecycle moves. The helpers read what
 * the screen did: next pops the class of the activity started next, and row waits for the loaded
 * lists and finds a host's name view. Tests then click, post EventBus events or stop and restart
 * the screen, and check its lists, preferences and started screens.
 */
package io.velviro.terminal.activity;

import static io.velviro.terminal.SplashScreenTest.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import io.velviro.base.Constants;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.DbTest;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.events.DiscoveryEvent;
import io.velviro.base.service.RestServices;
import io.velviro.base.util.HelpUtil;
import io.velviro.base.util.Preferences;
import io.velviro.preferences.PreferencesActivity;
import io.velviro.preferences.PreferencesEvent;
import io.velviro.terminal.R;
import io.velviro.terminal.SplashScreenTest;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import server.GatewayServer;

/** The main screen as the start opens it, with the gateway stand-in as its server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends DbTest {

    GatewayServer server;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps sessions and state from one test out of the next; stopServer
        // in @After shuts it down even when a test fails.
        server = new GatewayServer(new File("stubs/server"), 0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void open() throws InterruptedException {
        // The controller is kept because discoveryAndSettingsEventsReachMainScreen later pauses,
        // stops and restarts this same screen through it.
        controller = SplashScreenTest.start();
        main = controller.get();
    }

    String next() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so successive calls
        // walk the starts in order; it throws a NullPointerException when nothing was started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    View row(String host) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recyclerViewConfig);
        // the screen has loaded its lists (a profile's sign-in looks up its token)
        await(() -> SplashScreenTest.profiles() == 3 && list.getChildCount() > 0 && OtpFactory.getModels().getValue() != null);
        // Only rows the RecyclerView has laid out are children here, and the match is on the exact
        // displayed name; a host not among them ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.nameTextView);
            if (host.equals(((TextView) name).getText().toString())) return name;
        }
        throw new AssertionError(host + " not listed");
    }

    @Test
    public void profileSignsInAndOpensTerminal() throws Exception {
        ConfigModel cfg = profile("127.0.0.1", "QUSER", "quser1");
        ConfigFactory.insert(ctx, cfg);
        Preferences.setURL(ctx, server.getUrl());
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        open();

        // The sign-in does not finish within the click: right after it the loading panel is
        // visible, and it is hidden again once the terminal screen has been started.
        row("127.0.0.1").performClick();
        assertEquals(View.VISIBLE, main.loadingPanel.getVisibility());
        TerminalActivity term = follow(controller, TerminalActivity.class).get();
        // The query reaches the terminal screen in its "T5250" extra; it must carry a d= parameter
        // and be exactly what the page's web interface is given.
        String query = term.getIntent().getStringExtra("T5250");
        assertTrue(query, query.contains("d="));
        assertEquals(query, term.session.getWebInterface().getParams());
        assertEquals(View.INVISIBLE, main.loadingPanel.getVisibility());
    }

    @Test
    public void addButtonAndMenuOpenTheirScreens() throws Exception {
        open();
        // The floating button's choices belong to the second tab (index 1), so that tab is
        // selected first; the dialog lists four entries, the second being the tokenAdd string at
        // index 1, and choosing it starts OTPActivity.
        main.tabLayout.getTabAt(1).select();
        main.findViewById(R.id.fab).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, items.getCount());
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.tokenAdd)).get(1), items.getItemAtPosition(1));
        items.performItemClick(null, 1, 1);
        assertEquals(OTPActivity.class.getName(), next());

        shadowOf(main).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), next());
        shadowOf(main).clickMenuItem(R.id.action_demo);
        // The demo entry adds one profile, so the polled count rises from the 3 the list holds at
        // start to 4.
        await(() -> SplashScreenTest.profiles() == 4);
        shadowOf(main).clickMenuItem(R.id.action_faq);
        // FAQ and tutorials open view intents, checked by their data string.
        assertEquals("https://www.vendor.example/faq", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_tutorials);
        assertEquals("https://www.vendor.example/tutorials", shadowOf(main).getNextStartedActivity().getDataString());

        // help asks for storage first, then opens the manual it has (a missing one would be fetched)
        shadowOf(main).clickMenuItem(R.id.action_help);
        // The first help click only asks for storage access and opens nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Creating the file where HelpUtil looks for this build's manual lets the second click
        // open it directly; an empty file is enough because only the started intent is checked.
        HelpUtil.getHelpFile(main, HelpUtil.getBuild(main)).createNewFile();
        shadowOf(main).clickMenuItem(R.id.action_help);
        // The viewer is started through a chooser, so the PDF intent is read from the chooser's
        // EXTRA_INTENT.
        Intent pdf = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());

        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(PreferencesActivity.class.getName(), next());
    }

    @Test
    public void colourSchemeStylesTheInflatedScreen() throws Exception {
        // commit, not apply, so the theme is written before open inflates the screen; with scheme
        // "1" the toolbar background is 0xFF1565C0.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(Preferences.PREF_THEME, "1").commit();
        open();
        assertEquals(0xFF1565C0, ((ColorDrawable) main.toolbar.getBackground()).getColor());
    }

    @Test
    public void discoveryAndSettingsEventsReachMainScreen() throws Exception {
        open();
        // The discovered URL is stored both as the preference and as Constants' system URL; the
        // key is then fetched in the background, hence the wait.
        EventBus.getDefault().post(new DiscoveryEvent(server.getUrl()));
        assertEquals(server.getUrl(), Preferences.getURL(main));
        assertEquals(server.getUrl(), Constants.getSystemUrl());
        await(() -> RestServices.key != null);
        // a URL already set stays
        EventBus.getDefault().post(new DiscoveryEvent("http://127.0.0.1:1"));
        assertEquals(server.getUrl(), Preferences.getURL(main));

        // settings changed while the main screen is stopped
        controller.pause().stop();
        Preferences.setConfID(main, "123456789");
        // Posted sticky while the screen is stopped, so it is delivered when the screen subscribes
        // again on restart; the profile list then grows to 4, one of them shown as "Sales".
        EventBus.getDefault().postSticky(new PreferencesEvent(PreferencesEvent.TYPE.CONFID));
        controller.restart().resume();
        await(() -> SplashScreenTest.profiles() == 4);
        assertTrue(ConfigFactory.getModels().getValue().stream().anyMatch(m -> "Sales".equals(m.getDisplayName())));

        EventBus.getDefault().postSticky(new PreferencesEvent(PreferencesEvent.TYPE.CONFURL));
        // Checked straight after the post with no wait, so the key is already null when postSticky
        // returns.
        assertNull(RestServices.key);
        // each change is handled once: a later start keeps the key fetched since
        RestServices.initKeyAsync(main);
        await(() -> RestServices.key != null);
        // Had the sticky CONFURL event been handled again on this restart, the key fetched just
        // before would be dropped and the assertion below would fail.
        controller.pause().stop().restart().resume();
        assertNotNull(RestServices.key);
    }
}
