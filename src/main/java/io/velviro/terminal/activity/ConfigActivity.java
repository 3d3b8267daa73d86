/*
 * Edits one ConfigModel in tabbed pages from ConfigPagerAdapter. An int extra keyed by the
 * ConfigModel class name selects a stored record, and its absence means a new one. Saving can be
 * triggered by the back-bar action or by a ConfigActionEvent SAVE received while the activity is
 * started. It reads the config from the adapter, inserts it when its uid is 0 or updates it
 * otherwise, and finishes. For a new config with credentials and no stored OTP, it also registers
 * an OTP in the background and processes the returned value as a QR OTP code. An invalid config
 * keeps the screen open with a message.
 */
package io.velviro.terminal.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import config.ConfigPagerAdapter;
import config.ConfigActionEvent;
import io.velviro.base.Constants;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.service.OTPServices;
import io.velviro.base.util.Messenger;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.App;
import io.velviro.terminal.R;
import io.velviro.terminal.view.Action;
import io.velviro.terminal.wtma.BarcodeManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigActivity extends BaseActivity {

    public ConfigPagerAdapter pagerAdapter;

    /**
     * On back pressed
     *
     * @param view view
     */
    public void onBack(final View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigActionEvent event) {
        if (event.getAction() == Action.SAVE) {
            // The view argument of onSave is never read, so null is passed.
            onSave(null);
        }        
    }
    
    

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config);
        setTitle("");

        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On save
     *
     * @param view view
     */
    public void onSave(final View view) {

        // The adapter collects the current field values from its pages into one model.
        final ConfigModel cfg = pagerAdapter.getConfig();

        if (cfg != null && cfg.isValid()) {

            // A uid of 0 means the model has not been stored yet, so it is inserted. Any other uid
            // updates the existing row.
            if (cfg.getUid() == 0) {
                ConfigFactory.insert(this, cfg);
                
                // register OTP when none exists yet for this user
                if (Constants.getSystemUrl().length() > 0) {
                    
                    Uri uri = Uri.parse(Constants.getSystemUrl());
                    // Only the host part of the system URL is used to look up an existing OTP.
                    String url = uri.getHost();

                    // An OTP is registered only when none matches this uuid, host, user and server
                    // host and the config has credentials.
                    if(OtpFactory.findAny(cfg.getUuid(), cfg.getHost(), cfg.getUser(), url) == null && cfg.hasAuth()) {
                        
                        // The activity is captured in a local because inside the anonymous
                        // callback `this` refers to the callback itself.
                        Activity context = this;

                        OTPServices.registerOTPAsync(this, cfg.getUuid(), cfg.getHost(), cfg.getUser(), cfg.getPassword(), new OTPServices.OtpCallback() {

                            @Override
                            public void onReady(String otp) {
                                // The callback fires after finish() below has already been
                                // requested, and it uses the captured activity to process the OTP
                                // code.
                                BarcodeManager.processQRCODEOTP(context, otp);
                            }
                            
                            // When no OTP is needed, or when registration fails, nothing is
                            // reported; the save itself has already succeeded.
                            @Override
                            public void onNotRequired() {}
                            
                            @Override
                            public void onError(Exception e) {}
                        });
                        
                    }
                    
                }
                
            } else {
                ConfigFactory.update(this, cfg);
            }
            // The activity finishes after either an insert or an update without waiting for the
            // OTP request.
            finish();

        } else {
            // The keyboard is hidden first so the snackbar is not covered.
            App.hideKeyboard(this);
            Messenger.snackbar(this, R.string.config_data_required);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Initialize configuration activty layout
     */
    public final void initViews() {

        View shadow = findViewById(R.id.shadow);

        if(shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        final Toolbar toolbar = findViewById(R.id.toolbar_backTop);
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        final ViewPager viewPager = findViewById(R.id.viewPager);

        final AppCompatImageButton back = findViewById(R.id.btnBack);
        back.setOnClickListener(this::onBack);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        final Intent intent = getIntent();
        // -1 is the default when the extra is absent. Any id of 0 or more is looked up, and a miss
        // can still give null.
        final int configId = intent.getIntExtra(ConfigModel.class.getName(), -1);
        final ConfigModel cfg = configId > -1 ? ConfigFactory.getByID(configId) : null;
        // A null config is passed through to the adapter when creating a new entry.
        pagerAdapter = new ConfigPagerAdapter(this, cfg);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are created from the pager's pages, so their count and titles follow the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

}
