/*
 * Tests the OTP list fragment against a clock that Host.idle advances. A stored token shows its
 * current code and a moving countdown, then a new code after one full 30-second period. A swipe
 * then removes the token until undo restores it.
 */
package app.otp.list;

import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.velviro.base.db.DbTest;
import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.otp.TOTPFactory;
import io.velviro.shared.Host;
import io.velviro.terminal.R;
import io.velviro.terminal.view.otp.CounterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the list and its ticker read the clock that the looper moves
@Config(instrumentedPackages = {"app.otp.list", "app.timesync"})
public class OtpListFragmentTest extends DbTest {

    static final String SECRET = "JBFHX9CSUMMI2IFV";

    @After
    public void close() {
        Host.close();
    }

    static List<OtpModel> tokens() {
        return OtpFactory.getModels().getValue();
    }

    /** The current code as the list shows it, "123 456". */
    static String code() {
        // Computes the code the way the list is expected to. The period index is milliseconds
        // divided by 30000, so at 65000 ms the index is 2, and the code is split after its third
        // digit.
        String t = TOTPFactory.get(ShadowSystem.currentTimeMillis() / 30000, SECRET);
        return t.substring(0, 3) + " " + t.substring(3);
    }

    @Test
    public void showsCodeAndCountdownEachPeriodAndSwipeRemovesWithUndo() throws Exception {
        OtpFactory.initialize(ctx);
        OtpModel token = new OtpModel();
        token.setName("alice");
        token.setSecret(SECRET);
        OtpFactory.insert(ctx, token);
        await(() -> tokens() != null && tokens().size() == 1);

        OtpListFragment f = Host.add(new OtpListFragment());
        RecyclerView list = f.requireView().findViewById(R.id.recyclerViewOtp);
        View row = list.getChildAt(0);
        CounterView counter = row.findViewById(R.id.countdown_icon);
        assertEquals(code(), Host.text(row, R.id.tokenText));
        assertEquals("alice", Host.text(row, R.id.userText));
        Host.idle(200);
        // The phase is sampled after 200 ms and must lie in (0, 1]. After another second it must
        // differ by more than the 0.01 delta.
        double phase = counter.phase;
        assertTrue(phase > 0 && phase <= 1);
        Host.idle(1000);
        assertNotEquals(phase, counter.phase, 0.01);

        String before = Host.text(row, R.id.tokenText);
        // Advancing exactly one period moves to the next index, so the row must show the newly
        // computed code and no longer the earlier one.
        Host.idle(30000);
        assertEquals(code(), Host.text(row, R.id.tokenText));
        assertNotEquals(before, Host.text(row, R.id.tokenText));

        Host.swipe(list, 0);
        await(() -> tokens().isEmpty());
        Host.undo(Host.content(f));
        await(() -> tokens().size() == 1);
    }
}
