package io.velviro.terminal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.service.OTPServices;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.VibratorFactory;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.App;
import io.velviro.terminal.R;
import io.velviro.terminal.ui.TextEdit;
import io.velviro.terminal.view.Action;
import io.velviro.terminal.wtma.BarcodeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.net.ConnectionKeepAlive;
import config.ConfigActionEvent;
import filter.ExtraInputFilter;

public class OTPActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout loadingPanel;

    public CardView cardView;

    public TextEdit uuidInput;

    public TextEdit hostInput;

    public TextEdit userInput;

    public TextEdit domainInput;

    public TextEdit passwordInput;

    public ConnectionKeepAlive registrar = null;

    public boolean registerMode = false;

    public ConfigModel config = null;

    public final ExtraInputFilter sanitizeFilter = new ExtraInputFilter();

    public final InputFilter.AllCaps allCapsFilter = new InputFilter.AllCaps();

    public void onBack(final View v) {
        finish();
    }

    @Override
    public void onClick(final View v) {

        if (Preferences.isVibrator(this)) {
            VibratorFactory.vibrateSimpleShortest();
        }

        final int id = v.getId();

        switch (id) {

            case R.id.btnBack:
                onBack(v);
                break;

            case R.id.saveBtn:
                onSave(v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(final ConfigActionEvent event) {

        Action action = event.getAction();

        if (action == Action.SAVE) {
            onSave(null);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otp);

        setTitle("");

        final View box = findViewById(R.id.shadow);
        if (box != null) box.setVisibility(View.GONE);

        final Intent intent = getIntent();

        if (intent != null) {
            registerMode = intent.getBooleanExtra("otp_register", false);
            config = (ConfigModel) intent.getSerializableExtra("otp_model");
        }

        initViews();

        if (this.registerMode) {
            registrar = ConnectionKeepAlive.newInstance(this, false);
            registrar.startDefaultKeepAlive();
            registrar.sendStatsAsync();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onSave(final View view) {

        final OtpModel m = new OtpModel();
        m.setUuid(uuidInput.getText().toString());
        m.setHost(hostInput.getText().toString());
        m.setName(userInput.getText().toString());
        m.setValue(domainInput.getText().toString());
        m.setSecret(passwordInput.getText().toString());

        if (!m.isValid()) {
            App.hideKeyboard(this);
            Messenger.snackbar(this, R.string.otp_data_required);
            if (Preferences.isVibrator(this)) {
                VibratorFactory.vibrateSimpleShort();
            }
            return;
        }

        if (this.registerMode) {
            showProgress(true);
            registerOtp(m);
        } else {
            OtpFactory.insert(this, m);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // the keep-alive that onStop ended runs again
        if (this.registerMode && registrar == null) {
            registrar = ConnectionKeepAlive.newInstance(this, false);
            registrar.startDefaultKeepAlive();
        }
    }

    @Override
    public void onStop() {

        if (registrar != null) {
            registrar.stopKeepAlive();
            registrar = null;
        }

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public final void registerOtp(final OtpModel m) {

        final OTPActivity activity = this;
        final Handler handler = new Handler(Looper.getMainLooper());

        OTPServices.registerOTPAsync(this,
                m.getUuid(),
                m.getHost(),
                m.getName(),
                m.getSecret(),
                new OTPServices.OtpCallback() {

                    @Override
                    public void onError(final Exception e) {

                        handler.post(() -> {
                            showProgress(false);
                            Messenger.snackbar(activity, String.valueOf(e.getMessage()));
                            if (Preferences.isVibrator(activity)) {
                                VibratorFactory.vibrateSimpleShort();
                            }
                        });
                    }

                    @Override
                    public void onReady(final String token) {
                        BarcodeManager.processQRCODEOTP(activity, token);
                        handler.post(activity::finish);
                    }

                    @Override
                    public void onNotRequired() {
                        handler.post(() -> {
                            showProgress(false);
                            Messenger.snackbar(activity, R.string.otp_token_unsupported);
                            if (Preferences.isVibrator(activity)) {
                                VibratorFactory.vibrateSimpleShort();
                            }
                        });
                    }
                });
    }


    public final void initViews() {

        loadingPanel = findViewById(R.id.loadingPanel);
        cardView = findViewById(R.id.card);
        Toolbar toolbar = findViewById(R.id.toolbar_backTop);

        uuidInput = findViewById(R.id.input_uuid);
        hostInput = findViewById(R.id.input_host);
        userInput = findViewById(R.id.input_user);
        domainInput = findViewById(R.id.input_domain);
        passwordInput = findViewById(R.id.input_password);

        uuidInput.setFilters(new InputFilter[]{
                sanitizeFilter,
                allCapsFilter,
                new InputFilter.LengthFilter(uuidInput.getMaxLength()),
        });

        hostInput.setFilters(new InputFilter[]{
                sanitizeFilter,
                allCapsFilter,
                new InputFilter.LengthFilter(hostInput.getMaxLength()),
        });

        userInput.setFilters(new InputFilter[]{
                sanitizeFilter,
                allCapsFilter,
                new InputFilter.LengthFilter(userInput.getMaxLength()),
        });

        if (this.registerMode) {

            final TextView title = findViewById(R.id.otpTitle);
            final TextView label = findViewById(R.id.accountLabel);
            final LinearLayoutCompat layer = findViewById(R.id.accountLayer);
            final TextView pass = findViewById(R.id.passwordLabel);

            label.setVisibility(View.GONE);
            layer.setVisibility(View.GONE);

            if (pass != null) pass.setText(R.string.hint_password);
            if (title != null) title.setText(R.string.otp_token_title_reg);
        }

        if (config != null) {

            uuidInput.setText(config.getUuid());
            hostInput.setText(config.getHost());

            uuidInput.setEnabled(false);
            hostInput.setEnabled(false);

            final String u = config.getUser();
            if (u != null && u.length() > 0) {
                userInput.setText(u);
                userInput.setEnabled(false);
            }

            final String p = config.getPassword();
            if (p != null && p.length() > 0) {
                passwordInput.setText(p);
            }
        }

        if (toolbar != null) setSupportActionBar(toolbar);

        final AppCompatImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        final Button btnSave = findViewById(R.id.saveBtn);
        btnSave.setOnClickListener(this);
    }

    public final void showProgress(final boolean show) {

        if (show) {
            cardView.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
        } else {
            loadingPanel.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
        }
    }

}
