/*
 * Runs ListMacroFragment on top of the MacroFactory store that DbTest provides. Inserts go to the
 * database, and the fragment's RecyclerView observes MacroFactory.getModels(). Every check waits
 * with await, because store writes and LiveData updates arrive asynchronously. Host adds the
 * fragment, records bus events, and drives swipes and undo; close() releases it after each test.
 * The second test checks that detaching removes the list's observer and that reattaching registers
 * one that sees later inserts.
 */
package io.velviro.terminal.view.macro;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import events.MacroExecEvent;
import io.velviro.base.db.DbTest;
import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.MacroModel;
import io.velviro.shared.Host;
import io.velviro.terminal.R;
import io.velviro.terminal.view.Action;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListMacroFragmentTest extends DbTest {

    @After
    public void close() {
        Host.close();
    }

    static List<MacroModel> macros() {
        // This is null until the store has loaded once, hence the null checks before size().
        return MacroFactory.getModels().getValue();
    }

    @Test
    public void listsRenamesAndSwipesWithUndo() throws Exception {
        MacroFactory.initialize(ctx);
        assertTrue(MacroFactory.isEmpty());
        MacroFactory.insert(ctx, "Sign on", "ALICE");
        // the list observes the macros: they load once it shows
        ListMacroFragment f = Host.add(new ListMacroFragment());
        await(() -> macros() != null && macros().size() == 1);
        // Idling lets the adapter bind the rows before they are read.
        Host.idle(0);
        RecyclerView list = f.requireView().findViewById(R.id.recyclerMacroView);
        assertEquals("Sign on", Host.text(list.getChildAt(0), R.id.nameTextView));

        Host bus = Host.record();
        // A click on a row posts a MacroExecEvent with the EXEC action and the macro's value.
        list.getChildAt(0).performClick();
        assertEquals(Action.EXEC, bus.last(MacroExecEvent.class).getAction());
        assertEquals("ALICE", bus.last(MacroExecEvent.class).getModel().getValue());

        // A long click opens a rename dialog filled with the current name.
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sign on", ((EditText) dialog.findViewById(R.id.value)).getText().toString());
        ((EditText) dialog.findViewById(R.id.value)).setText("Login");
        dialog.findViewById(R.id.btnOk).performClick();
        // the row shows the new name once the store has it
        await(() -> "Login".equals(Host.text(list.getChildAt(0), R.id.nameTextView)));

        // A swipe deletes the row from the store, and the undo in the fragment's content view puts
        // it back.
        Host.swipe(list, 0);
        await(() -> macros().isEmpty());
        Host.undo(Host.content(f));
        await(() -> macros().size() == 1);
    }

    @Test
    public void viewMadeAgainObservesTheMacrosInItsPlace() throws Exception {
        MacroFactory.initialize(ctx);
        ListMacroFragment f = Host.add(new ListMacroFragment());
        // the activity stays while the list's view goes and comes back
        f.getParentFragmentManager().beginTransaction().detach(f).commitNow();
        // No observer is left once the view is gone, which shows the list observes through its
        // view's lifecycle.
        assertFalse(MacroFactory.getModels().hasObservers());
        f.getParentFragmentManager().beginTransaction().attach(f).commitNow();
        // This insert after reattaching shows up only if the new view observes again.
        MacroFactory.insert(ctx, "Sign on", "ALICE");
        await(() -> macros() != null && macros().size() == 1);
        Host.idle(0);
        RecyclerView list = f.requireView().findViewById(R.id.recyclerMacroView);
        assertEquals("Sign on", Host.text(list.getChildAt(0), R.id.nameTextView));
    }
}
