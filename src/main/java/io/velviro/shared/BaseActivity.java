/*
 * Base activity that wraps its context through ContextHelper when it is attached and refreshes it
 * on every resume. It lets a released Escape key act as back and can turn on night mode for a
 * single activity.
 */
package io.velviro.shared;

import android.content.Context;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import contexts.ContextHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the context as it was passed in, before ContextHelper.wrap, so getContext returns the
     * unwrapped context rather than the activity's base context.
     */
    public Context context;

    @Override
    public void attachBaseContext(final Context context) {
        this.context = context;
        super.attachBaseContext(ContextHelper.wrap(context));
    }

    public void handleKeyEvent(final int keyCode, KeyEvent event) {
        // once per press: on the key's release, as back is
        if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_UP) {
            this.onBackPressed();
        }
    }

    public Context getContext() {
        return context;
    }

    public void enableNightMode() {
        // Affects only this activity and overrides the app-wide default that App.onCreate turns
        // off.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // A key-down event never has ACTION_UP, so only the onKeyUp path can trigger back.
        handleKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        handleKeyEvent(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        ContextHelper.refresh(this);
    }

}
