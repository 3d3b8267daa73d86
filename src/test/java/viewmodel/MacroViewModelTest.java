package viewmodel;

import static org.junit.Assert.*;

import io.velviro.base.db.DbTest;
import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.MacroModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MacroViewModelTest extends DbTest {

    @Test
    public void insertRenameFilterDelete() throws Exception {
        MacroFactory.initialize(ctx);
        MacroViewModel vm = new MacroViewModel(ctx);
        vm.getMacros().observeForever(l -> { });
        MacroFactory.insert(ctx, "Sign on", "ALICE\tsecret");
        MacroModel m = new MacroModel();
        m.setName("Orders");
        m.setValue("GO ORDERS");
        vm.insert(m);
        await(() -> list(vm) != null && list(vm).size() == 2);

        MacroModel orders = vm.filter("ORD").get(0);
        assertEquals("GO ORDERS", orders.getValue());
        orders.setName("Stock");
        MacroFactory.update(ctx, orders);
        await(() -> vm.filter("ord").isEmpty());
        assertEquals(1, vm.filter("sto").size());
        assertEquals("Stock", MacroFactory.getByID(orders.getUid()).getName());

        vm.delete(vm.filter("sign").get(0));
        await(() -> list(vm).size() == 1);
        assertEquals("Stock", list(vm).get(0).getName());
    }

    static List<MacroModel> list(MacroViewModel vm) {
        return vm.getMacros().getValue();
    }
}
