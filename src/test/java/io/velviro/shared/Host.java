/*
 * Test helpers for screens hosted in a BaseActivity whose content is a FrameLayout with the
 * rootLayout id, plus recorders of EventBus events. Every recorder from record and every
 * controller from activity goes into the shared static opened list. close unregisters or tears
 * each one down and then empties the list, so a test must call close when it ends. add builds such
 * an activity, commits a fragment into rootLayout and idles the main looper; swipe, undo, text and
 * content then drive and read the views it shows.
 */
package io.velviro.shared;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.velviro.terminal.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The lists and dialogs in the app's BaseActivity, whose content is the rootLayout of the main screen. */
public final class Host {

    /**
     * Holds only Host recorders and ActivityControllers, the two kinds close tells apart; it is
     * shared by all tests until close clears it.
     */
    static final List<Object> opened = new ArrayList<>();

    public final List<Object> events = new ArrayList<>();

    /** Records every event posted on the bus from now on. */
    public static Host record() {
        Host h = new Host();
        EventBus.getDefault().register(h);
        opened.add(h);
        return h;
    }

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    /**
     * Scans from the newest event back, so the latest instance of the type wins; null when none
     * was posted.
     */
    public <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) if (type.isInstance(events.get(i))) return type.cast(events.get(i));
        return null;
    }

    public static BaseActivity activity() {
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
        opened.add(c);
        BaseActivity a = c.get();
        FrameLayout root = new FrameLayout(a);
        root.setId(R.id.rootLayout);
        // Replaces the activity's content so that fragments can be added to rootLayout.
        a.setContentView(root);
        return a;
    }

    /** Ends the activities and recorders of a test, so that none of them stays on the bus. */
    public static void close() {
        for (Object o : opened) {
            if (o instanceof Host) EventBus.getDefault().unregister(o);
            else ((ActivityController<?>) o).pause().stop().destroy();
        }
        opened.clear();
    }

    public static <F extends Fragment> F add(F fragment) {
        activity().getSupportFragmentManager().beginTransaction().add(R.id.rootLayout, fragment).commitNow();
        idle(0);
        return fragment;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the row at the position to the left across most of the list, as a finger does. */
    public static void swipe(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Starts 5 pixels inside the right edge at the row's vertical centre. Each of the ten
        // moves goes 8% of the width further left, 20 ms apart, so with a 1000-pixel list x runs
        // 995, 915, and so on to 195; the release at 240 ms stays at 195.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 0));
        // Lets the swipe and removal animations run out before the test looks at the list.
        idle(1000);
    }

    /** Clicks the UNDO action of the snackbar shown in the view tree. */
    public static void undo(View root) {
        View action = root.findViewById(com.google.android.material.R.id.snackbar_action);
        // With no snackbar shown, the lookup is null and getText throws NullPointerException
        // rather than this assertion.
        if (!"UNDO".contentEquals(((TextView) action).getText())) throw new AssertionError("no undo");
        action.performClick();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static View content(Fragment f) {
        return f.requireActivity().getWindow().getDecorView();
    }
}
