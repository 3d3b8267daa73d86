/*
 * A form screen that runs FIDO2 register, test, unregister and update actions against a host,
 * chosen by a spinner. submit checks that all four fields are filled, shows a loading panel and
 * calls Fido2Services. Later steps arrive as BiometricEvents on the main thread through EventBus,
 * which delivers them only between onStart and onStop. Non-finish event types hand the event JSON
 * to Fido2Util, and the _FINISH types hand it to Fido2Services. Activity results are forwarded to
 * Fido2Util. A failure or any event message hides the loading panel again.
 */
package io.velviro.terminal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import org.greenrobot.eventbus.EventBus;
import filter.ExtraInputFilter;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.events.BiometricEvent;
import io.velviro.base.service.Fido2Services;
import io.velviro.base.util.Fido2Util;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.VibratorFactory;
import io.velviro.dialogs.DialogFactory;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.R;
import io.velviro.terminal.ui.TextEdit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiometricActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four inputs are read by submit. A ConfigModel passed in the "model" extra can prefill
     * them.
     */
    public TextEdit uuidInput;
    public TextEdit hostInput;
    public TextEdit userInput;
    public TextEdit passwordInput;

    /**
     * The loading panel and the card are toggled by showLoading so that only one of them is
     * visible at a time.
     */
    public RelativeLayout loadingPanel;
    public CardView card;

    /**
     * The same filter instances are shared by the uuid, host and user inputs. The password input
     * gets no filters, so its case is kept.
     */
    public final ExtraInputFilter extraFilter = new ExtraInputFilter();
    public final InputFilter.AllCaps allCapsFilter = new InputFilter.AllCaps();
    public Spinner actionSpinner;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Fido2Util whatever the request code, after super has run.
        Fido2Util.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on the main thread because it touches views and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBiometric(final BiometricEvent event) {

        // On success the event type picks the next step. Plain types start the on-device step
        // through Fido2Util, and _FINISH types send the outcome through Fido2Services.
        if (event.isSuccess()) {
            switch (event.getType()) {
                case REGISTER:
                    Fido2Util.register(this, event.getJsonObject());
                    break;
                case REGISTER_FINISH:
                    Fido2Services.registerFinish(this, event.getJsonObject());
                    break;
                // TEST, UNREGISTER and UPDATE all go through the same sign call and differ only in
                // the type passed along with the JSON.
                case TEST:
                    Fido2Util.sign(this, event.getJsonObject(), event.getType());
                    break;
                case TEST_FINISH:
                    Fido2Services.signFinish(this, event.getJsonObject(), event.getType());
                    break;
                case UNREGISTER:
                    Fido2Util.sign(this, event.getJsonObject(), event.getType());
                    break;
                case UNREGISTER_FINISH:
                    Fido2Services.signFinish(this, event.getJsonObject(), event.getType());
                    break;
                case UPDATE:
                    Fido2Util.sign(this, event.getJsonObject(), event.getType());
                    break;
                case UPDATE_FINISH:
                    Fido2Services.signFinish(this, event.getJsonObject(), event.getType());
                    break;
                // Any other type moves nothing forward, and the loading panel stays as it is
                // unless a message follows.
                default:
                    break;
            }
        } else {
            // A failed event hides the loading panel even when it carries no message.
            showLoading(false);
        }

        // A message is shown for any type. Success shows a snackbar and failure a modal dialog.
        // Loading is hidden in both cases, so even a successful intermediate step that has a
        // message ends the spinner.
        if(event.getMessage() != null) {
            if (event.isSuccess()) {
                Messenger.snackbar(this, findViewById(R.id.rootLayout),  event.getMessage());
            } else {
                DialogFactory.showInformDialog(this, null,  event.getMessage());
            }
            showLoading(false);
        }
    }

    @Override
    public void onClick(View v) {

        // The vibration happens before dispatch, on every click this listener receives.
        if (Preferences.isVibrator(this)) {
            VibratorFactory.vibrateSimpleShortest();
        }

        int id = v.getId();
        if (id == R.id.continueBtn) {
            submit();
        } else if (id == R.id.btnBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_biometric);
        setTitle("");

        View shadow = findViewById(R.id.shadow);
        // The shadow view is optional in the layout, so it is hidden only if present.
        if(shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        loadingPanel = findViewById(R.id.loadingPanel);
        card = findViewById(R.id.card);

        uuidInput = findViewById(R.id.input_uuid);
        hostInput = findViewById(R.id.input_host);
        userInput = findViewById(R.id.input_user);
        passwordInput = findViewById(R.id.input_password);
        actionSpinner = findViewById(R.id.action);

        // setFilters replaces all existing filters, including any XML length limit. The limit is
        // therefore re-added here from each view's own max length, after the character and
        // all-caps filters.
        uuidInput.setFilters(new InputFilter[] {extraFilter, allCapsFilter, new InputFilter.LengthFilter(uuidInput.getMaxLength())});
        hostInput.setFilters(new InputFilter[] {extraFilter, allCapsFilter, new InputFilter.LengthFilter(hostInput.getMaxLength())});
        userInput.setFilters(new InputFilter[] {extraFilter, allCapsFilter, new InputFilter.LengthFilter(userInput.getMaxLength())});

        MaterialButton next = findViewById(R.id.continueBtn);
        next.setOnClickListener(this);

        AppCompatImageButton back = findViewById(R.id.btnBack);
        back.setOnClickListener(this);

        Intent value = getIntent();
        if ( value != null) {
            // A missing extra gives null, and the form then starts empty.
            ConfigModel extra = (ConfigModel) value.getSerializableExtra("model");

            if(extra != null) {

                // Uuid and host are always copied. User and password are set only when they are
                // non-empty.
                uuidInput.setText(extra.getUuid());
                hostInput.setText(extra.getHost());

                final String user = extra.getUser();
                if(user != null && user.length() > 0) {
                    userInput.setText(user);
                }

                final String password = extra.getPassword();
                if(password != null && password.length() > 0) {
                    passwordInput.setText(password);
                }

            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity registers in onStart and unregisters before super.onStop, so events are
        // received only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Stops at the first empty field. The password counts even though it is not filtered.
     */
    public final boolean hasEmptyFields() {
        return isEmpty(uuidInput) ||
                isEmpty(hostInput) ||
                isEmpty(userInput) ||
                isEmpty(passwordInput);
    }

    public final boolean isEmpty(TextEdit text) {
        // Only zero length counts as empty, so a field holding just spaces passes.
        return (text.getText().length() < 1);
    }

    public final void submit() {

        // A missing field shows a snackbar and returns before the loading panel appears.
        if (hasEmptyFields()) {
            Messenger.snackbar(this, findViewById(R.id.rootLayout), R.string.webauth_required_message);
            return;
        }

        showLoading(true);

        // Spinner positions 0 to 3 must stay in the same order as the spinner's entries: register,
        // test, unregister, update.
        int selectedItemPosition = actionSpinner.getSelectedItemPosition();
        switch (selectedItemPosition) {
            case 0: // Register

                // Register is the only action that goes through a separate service call without a
                // type. The other three share sign with a type.
                Fido2Services.register(
                        this,
                        uuidInput.getText().toString(),
                        hostInput.getText().toString(),
                        userInput.getText().toString(),
                        passwordInput.getText().toString()
                );
                break;
            case 1: // Test
                Fido2Services.sign(
                        this,
                        BiometricEvent.TYPE.TEST,
                        uuidInput.getText().toString(),
                        hostInput.getText().toString(),
                        userInput.getText().toString(),
                        passwordInput.getText().toString()
                );
                break;
            case 2: // Unregister
                Fido2Services.sign(
                        this,
                        BiometricEvent.TYPE.UNREGISTER,
                        uuidInput.getText().toString(),
                        hostInput.getText().toString(),
                        userInput.getText().toString(),
                        passwordInput.getText().toString()
                );
                break;
            case 3: // Update
                Fido2Services.sign(
                        this,
                        BiometricEvent.TYPE.UPDATE,
                        uuidInput.getText().toString(),
                        hostInput.getText().toString(),
                        userInput.getText().toString(),
                        passwordInput.getText().toString()
                );
                break;
            default:
                break;
        }

    }

    /**
     * Swaps the card and the loading panel so the form cannot be used while a request is pending.
     */
    public final void showLoading(boolean show) {
        if(show) {
            card.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
        } else {
            loadingPanel.setVisibility(View.GONE);
            card.setVisibility(View.VISIBLE);
        }
    }

}
