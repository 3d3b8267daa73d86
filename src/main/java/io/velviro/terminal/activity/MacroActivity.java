/*
 * Shows macros in the ListMacroFragment declared in the layout and lets the user search and pick
 * one. A submitted query is stored as the only item in queryItems and passed to the fragment's
 * loadMacros. Clearing a non-empty search field reloads with null. A MacroExecEvent EXEC from
 * EventBus, received only between onResume and onPause, puts the macro's uid and value into the
 * launching intent. The activity then sets RESULT_OK and finishes, so the caller receives both in
 * onActivityResult.
 */
package io.velviro.terminal.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;
import io.velviro.base.db.MacroModel;
import io.velviro.shared.BaseActivity;
import io.velviro.terminal.App;
import io.velviro.terminal.R;
import io.velviro.terminal.view.Action;
import io.velviro.terminal.view.macro.ListMacroFragment;

import events.MacroExecEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MacroActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    /**
     * The fragment can be null if the layout lacks it, which is why updateResults checks for it.
     */
    public ListMacroFragment macroFragment;
    public SearchView.OnQueryTextListener savedQueryListener;

    /**
     * Holds at most one entry, the last submitted query.
     */
    public final List<String> queryItems = new ArrayList<>();
    public SearchView searchView = null;

    /**
     * The trimmed length of the previous query text, used to detect when the field goes from text
     * to empty.
     */
    public int lastQueryLength = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macro);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The action bar exists here because the toolbar was just set as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        View shadow = findViewById(R.id.shadow);
        if(shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        // The layout holds the list fragment; search results are reloaded through it.
        macroFragment = (ListMacroFragment) getSupportFragmentManager().findFragmentById(R.id.macroFragment);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Either the menu item or its action view may be missing, so the searchable setup is
        // skipped then.
        if(searchItem != null){
            searchView = (SearchView) searchItem.getActionView();
        }

        if(searchView != null){
            // The searchable configuration is looked up for this activity's own component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
        }
        // Returning true makes the inflated menu show.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacroEvent(MacroExecEvent event) {

        if (event.getAction() == Action.EXEC) {
            MacroModel model = event.getModel();
            final Intent intent = getIntent();
            // The intent that started this activity is reused as the result intent.
            if(model != null && intent != null) {
                intent.putExtra("model_id", model.getUid());
                intent.putExtra("macro", model.getValue());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Returns false so the search item is not consumed here and its default handling applies.
        if (item.getItemId() == R.id.action_search) {
            return false;
        }

        searchView.setOnQueryTextListener(savedQueryListener);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        final int currentQueryLength = newText.trim().length();
        // For example, typing "ab" and then deleting it moves the length from 2 to 0 and reloads
        // the full list. Text of only spaces counts as empty.
        if ((currentQueryLength == 0) && (lastQueryLength > 0)) {

            queryItems.clear();
            updateResults();

        }

        lastQueryLength = currentQueryLength;

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // The list is cleared first, so submitting an empty query reloads everything.
        queryItems.clear();

        if(query != null && query.length() > 0) {
            queryItems.add(query);
        }

        updateResults();

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.clearActivityState(this);
        // The activity registers on resume and unregisters in onPause, so a pick is handled only
        // while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, and without a setResult the caller gets RESULT_CANCELED.
        onBackPressed();
        return true;
    }

    /**
     * Reload fragment data after search action
     */
    public final void updateResults() {

        if(macroFragment != null) {
            // Only the first stored query is used, and null asks the fragment for the unfiltered
            // list.
            if(queryItems.size() > 0) {
                final String value = queryItems.get(0);
                macroFragment.loadMacros(value);
            } else {
                macroFragment.loadMacros(null);
            }
        }

    }

}
