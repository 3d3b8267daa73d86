/*
 * Tests MacroActivity as the terminal uses it. Two macros are stored, then the list is swiped and
 * restored, searched, and a tapped macro is returned. The result carries the macro text under
 * macro and its id under model_id, which resolves to the stored model.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.MacroModel;
import io.velviro.shared.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MacroActivityTest extends ScreenTest {

    @Test
    public void searchAndPickAMacroForTheTerminal() throws Exception {
        MacroFactory.initialize(ctx);
        MacroFactory.insert(ctx, "Sign on", "ALICE");
        MacroFactory.insert(ctx, "Orders", "GO ORDERS");
        // started by the terminal's plugin list for request 97
        MacroActivity a = open(MacroActivity.class, new Intent(Intent.ACTION_SEND));
        RecyclerView list = (RecyclerView) a.macroFragment.requireView();
        await(() -> list.getAdapter().getItemCount() == 2);
        // a macro swiped away comes back with UNDO
        Host.swipe(list, 0);
        await(() -> list.getAdapter().getItemCount() == 1);
        Host.undo(a.getWindow().getDecorView());
        await(() -> list.getAdapter().getItemCount() == 2);

        // "ord" leaves only Orders, and an empty query brings both back.
        a.searchView.setQuery("ord", true);
        assertEquals(1, list.getAdapter().getItemCount());
        a.searchView.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
        a.searchView.setQuery("ord", true);
        // Lets the filtered list lay out before its first row is clicked.
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("GO ORDERS", result.getStringExtra("macro"));
        // -1 is the default when model_id is missing.
        MacroModel orders = MacroFactory.getByID(result.getIntExtra("model_id", -1));
        assertEquals("Orders", orders.getName());
    }
}
