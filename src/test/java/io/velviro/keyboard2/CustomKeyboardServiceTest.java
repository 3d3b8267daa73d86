/*
 * Drives the keyboard service the way the input-method framework does and checks the text, key
 * events, layouts and settings that result. The setup step builds a host activity and the service,
 * gives the service a window token and keeps its input-method interface. focus then attaches a
 * fresh editor, starts input on it and shows the window, and must run before any key is tapped.
 * press and tap touch the centre of keys on whatever page the keyboard view shows. The editor's
 * key listener fills downs and shifts, which later assertions compare against.
 */
package io.velviro.keyboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.keyboard2.KeyboardHandler;
import app.keyboard2.KeyboardResIds;
import app.keyboard2.ModifierState;
import io.velviro.base.events.KeyboardEvent;
import io.velviro.base.receivers.KeyboardReceiver;
import io.velviro.terminal.R;

/**
 * The keyboard as the input-method framework runs it: the service is created, gets its window
 * token, starts input on an EditText of a test activity and shows its window; keys are tapped
 * on the keyboard view.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardServiceTest {

    ActivityController<Activity> host;
    CustomKeyboardService ime;
    InputMethod im;
    EditText edit;
    /**
     * Each key-down the editor receives is recorded as its key code, with "+" and the meta state
     * appended when that is non-zero, for example "142+1". JUnit builds a new instance for every
     * test, so both lists start empty there and then collect across every focus call in that test.
     */
    final List<String> downs = new ArrayList<>();
    final List<Integer> shifts = new ArrayList<>();

    @Before
    public void bind() {
        // The Fn, Alt and Ctrl latches are cleared before each test so that a latch left set by an
        // earlier test cannot change the keys this test sends.
        ModifierState.clearFnLatched();
        ModifierState.clearAltLatched();
        ModifierState.clearCtrlLatched();
        host = Robolectric.buildActivity(Activity.class).setup();
        // Only create() is run on the service; input is started later through im, in the same
        // order the framework uses.
        ime = Robolectric.buildService(CustomKeyboardService.class).create().get();
        // the window token the system gives the keyboard (attachToken needs a display area Robolectric lacks)
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        // im is the interface that focus uses to start input, just as the system would after
        // binding to the service.
        im = ime.onCreateInputMethodInterface();
    }

    /** Focuses a new editor and starts input on it. */
    void focus(int inputType, int imeOptions) {
        // A new editor is made on every call, so text and key events from an earlier focus never
        // mix with the current editor's.
        edit = new EditText(host.get());
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
        // The listener returns false, so the key event still reaches the editor's default handling
        // after it has been recorded.
        edit.setOnKeyListener((v, code, e) -> {
            if (e.getAction() == KeyEvent.ACTION_DOWN) downs.add(code + (e.getMetaState() == 0 ? "" : "+" + e.getMetaState()));
            if (code == KeyEvent.KEYCODE_SHIFT_LEFT) shifts.add(e.getAction());
            return false;
        });
        host.get().setContentView(edit);
        edit.requestFocus();
        // onCreateInputConnection fills ei with the editor's input type and IME options, which is
        // how the service learns about the field before input starts.
        EditorInfo ei = new EditorInfo();
        im.startInput(edit.onCreateInputConnection(ei), ei);
        ime.showWindow(true);
        host.windowFocusChanged(true);
        // Running the main looper lets any work the service posted while starting input and
        // showing its window finish before the first tap.
        ShadowLooper.idleMainLooper();
    }

    CustomKeyboardView view() {
        return ime.customKeyboard.keyboardView;
    }

    KeyboardLayout keyboard() {
        return view().getCustomKeyboard();
    }

    Keyboard.Key key(int code) {
        // Only the key's first code is matched, and only against the page now shown, so tapping a
        // key that is missing from that page fails the test with an AssertionError.
        for (Keyboard.Key k : keyboard().getKeys()) if (k.codes[0] == code) return k;
        throw new AssertionError("no key " + code);
    }

    /** Touches the key and lets go after the given time. */
    void press(int code, long ms) {
        Keyboard.Key k = key(code);
        long t = SystemClock.uptimeMillis();
        // The touch lands on the key's centre. For a key with x 0 and width 48, that is x 24.
        float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
        view().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper runs for the whole hold time, so any timer the view starts on
        // touch-down, such as a long-press timer, can fire before the release.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        view().onTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
        // After the release, 100 ms more of looper time lets work posted on key-up reach the
        // editor before the next touch.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    void tap(int... codes) {
        // Taps are held for 50 ms, while the tests hold for 1000 ms when they want a long press.
        for (int c : codes) press(c, 50);
    }

    /** Draws the keyboard view as the window would. */
    void draw() {
        // A 480 by 800 ARGB bitmap gives the view a real canvas to draw on. Drawing is also what
        // settles values such as the text sizes read by later assertions.
        view().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    void setPref(String key, String value) {
        // commit() writes the preference synchronously, so the next focus already sees the value.
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putString(key, value).commit();
    }

    /** Opens the activity the intent names and gives its preference screen. */
    PreferenceFragmentCompat screen(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, and the preference screen is taken
        // to be the fragment placed in android.R.id.content.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity a = (FragmentActivity) Robolectric.buildActivity(c, intent).setup().get();
        return (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void typing() throws Exception {
        // the system finds the keyboard as an input method with its settings screen
        ResolveInfo service = ime.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        assertEquals(KeyboardPreferenceActivity.class.getName(), new InputMethodInfo(ime, service).getSettingsActivity());

        focus(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        // Traced: h and i go in, shift capitalises only the next letter, giving "A", b follows, -5
        // deletes the b, and -10 adds a newline because the field is multi-line. The result is
        // "hiA\n".
        tap('h', 'i', -1, 'a', 'b', -5, -10);
        assertEquals("hiA\n", edit.getText().toString());

        // a long press on shift locks it
        Thread.sleep(300);
        // Holding shift for 1000 ms locks it, so both o and k come out as capitals and the
        // keyboard stays shifted afterwards.
        press(-1, 1000);
        tap('o', 'k');
        assertTrue(view().isShifted());
        Thread.sleep(300);
        // One more shift tap releases the lock, so x is typed in lower case.
        tap(-1, 'x');
        assertEquals("hiA\nOKx", edit.getText().toString());
        // a key's text goes in before what is typed next
        ime.customKeyboard.onText("yz");
        tap('w');
        assertEquals("hiA\nOKxyzw", edit.getText().toString());

        // Enter runs the editor's Go action
        focus(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        List<Integer> actions = new ArrayList<>();
        edit.setOnEditorActionListener((v, action, e) -> actions.add(action));
        // On a single-line field with IME_ACTION_GO, -10 sends the editor action once and inserts
        // no text.
        tap(-10);
        assertEquals(List.of(EditorInfo.IME_ACTION_GO), actions);
    }

    @Test
    public void layouts() {
        // With alt-language value "2", the -204 key leads to the Greek page checked below.
        setPref("pref_kbd_alt_lang", "2");
        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertTrue(keyboard().isQwerty());
        // Traced: -2 opens symbols, -1 opens shifted symbols, typing ~ returns to the plain
        // symbols page, and ! followed by -117 returns to qwerty. -3 opens numbers and -101 opens
        // arrows.
        tap(-2);
        assertTrue(keyboard().matchesLayout(KeyboardResIds.kbd2_symbols));
        tap(-1);
        assertTrue(keyboard().matchesLayout(KeyboardResIds.kbd2_symbols_shift));
        tap('~');
        assertTrue(keyboard().matchesLayout(KeyboardResIds.kbd2_symbols));
        tap('!', -117);
        assertTrue(keyboard().isQwerty());
        tap(-3);
        assertTrue(keyboard().isNumbers());
        tap(-101);
        assertTrue(keyboard().isArrowKeys());
        // the arrow keys go back to the numbers they came from
        tap(-117);
        assertTrue(keyboard().isNumbers());
        // -117 goes from numbers back to qwerty, and from there -204 opens the language page. Only
        // the three characters typed on the way reach the editor.
        tap(-117, -204);
        assertTrue(keyboard().matchesLayout(KeyboardResIds.kbd2_qwerty_gr));
        tap('λ', -117);
        assertTrue(keyboard().isQwerty());
        assertEquals("~!λ", edit.getText().toString());

        focus(InputType.TYPE_CLASS_NUMBER, 0);
        // A number field opens straight onto the numbers page, without any page key being tapped.
        assertTrue(keyboard().isNumbers());
        tap('4', '2');
        assertEquals("42", edit.getText().toString());
    }

    /** On a 1233 px wide phone (labels drawn 60 px bold): the keys of each page, shifted or not, stay inside the width and apart, each label inside its key's inset. */
    @Test
    @Config(qualifiers = "w411dp-h914dp-xxhdpi")
    public void everyPageFitsTheScreen() throws Exception {
        // Robolectric's Paint measures a text as its count of characters: the labels are measured
        // in the font files of Robolectric's native graphics, Roboto bold and, for glyphs it lacks,
        // the fonts Android falls back to (glyph by glyph: no kerning)
        List<Font> fonts = new ArrayList<>();
        // The first font that can display a character is the one that measures it, so the order
        // matters: bold Latin first, then the symbol, Arabic and Hebrew fonts.
        for (String f : new String[] {"Roboto-Bold", "NotoSansSymbols-Regular-Subsetted", "NotoSansSymbols-Regular-Subsetted2", "NotoNaskhArabicUI-Bold", "NotoSansHebrew-Bold"})
            fonts.add(Font.createFont(Font.TRUETYPE_FONT, getClass().getResourceAsStream("/fonts/" + f + ".ttf")));
        focus(InputType.TYPE_CLASS_TEXT, 0);
        KeyboardHandler handler = ime.customKeyboard;
        // The base pages, one language page per layout built by createLanguageKeyboard, and the
        // alternate language page are all checked. languageKeyboard is read straight after each
        // build because the next build may replace it.
        List<KeyboardLayout> pages = new ArrayList<>(List.of(handler.qwertyKeyboard, handler.symbolsKeyboard,
                handler.symbolsShiftKeyboard, handler.numbersKeyboard, handler.arrowKeyboard));
        for (int layout : new int[] {KeyboardResIds.kbd2_qwerty_ar, KeyboardResIds.kbd2_qwerty_cy_ru, KeyboardResIds.kbd2_qwerty_cy_sr,
                KeyboardResIds.kbd2_qwerty_cy_uk, KeyboardResIds.kbd2_qwerty_gr, KeyboardResIds.kbd2_qwerty_he}) {
            handler.createLanguageKeyboard(layout);
            pages.add(handler.languageKeyboard);
        }
        pages.add(handler.languageAltKeyboard);
        // The one-element array lets the anonymous Canvas see which key is being drawn. It is set
        // just before each drawKey call.
        Keyboard.Key[] key = new Keyboard.Key[1];
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float w = 0;
                // Widths are summed one character at a time. findFirst().get() throws if none of
                // the fonts can display a character, which fails the test.
                for (char c : text.toCharArray()) w += (float) fonts.stream().filter(f -> f.canDisplay(c)).findFirst().get()
                        .deriveFont(paint.getTextSize()).getStringBounds(String.valueOf(c), new FontRenderContext(null, true, false)).getWidth();
                // The label is taken to be centred on x, so it fits when half its width on either
                // side stays within the key, once the view's inset is removed from both edges.
                assertTrue(text + " (" + w + " px) fits its key", x - w / 2 >= key[0].x + view().inset && x + w / 2 <= key[0].x + key[0].width - view().inset);
            }
        };
        int width = ime.getResources().getDisplayMetrics().widthPixels;
        for (KeyboardLayout page : pages) for (boolean shifted : new boolean[] {false, true}) {
            view().setKeyboard(page);
            // Shift is set before updateSettings so the keys are laid out and labelled for that
            // state before they are checked.
            page.setShifted(shifted);
            view().updateSettings();
            for (Keyboard.Key k : page.getKeys()) {
                String where = ime.getResources().getResourceEntryName(page.xmlLayoutId) + " key " + k.codes[0];
                assertTrue(where + " inside the width", k.x >= 0 && k.x + k.width <= width);
                for (Keyboard.Key o : page.getKeys())
                    assertTrue(where + " apart from " + o.codes[0], o == k || o.x >= k.x + k.width || k.x >= o.x + o.width || o.y >= k.y + k.height || k.y >= o.y + o.height);
                key[0] = k;
                view().drawKey(canvas, (KeyboardLayout.KeyboardKey) k);
            }
        }
    }

    @Test
    public void terminalKeys() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        // Every tap group begins with -3 to reach the numbers page. The expected list pairs each
        // group with its key-down in the same order.
        tap(-3, -131);
        // Tapping shift first makes the next key arrive with meta state 1, which gives "142+1".
        tap(-3, -1, -142);
        tap(-3, -13);
        tap(-160);
        // As the expected "31+4096" shows, the key typed after -113 arrives with a meta state,
        // even though -117 changed the page in between.
        tap(-3, -113, -117, 'c');
        tap(-3, -114, '7');
        // last: the activity takes Escape as Back
        tap(-27);
        // Only key events that reach the editor are listed. Taps that just change the page or
        // latch a modifier add nothing of their own.
        assertEquals(List.of("131", "142+1", "113", "114", "31+4096", "14+2", "111"), downs);
    }

    /** Shift on the arrow keys holds shift down until it is tapped again or the arrow keys are left. */
    @Test
    public void arrowKeysShift() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        // The three shift taps give down, up and down, and leaving the arrow page with -117 sends
        // the final up.
        tap(-3, -101, -1, -1, -1, -117);
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), shifts);
    }

    /** On a 320 dpi screen the labels are drawn at 320/400 of their size at 400 dpi. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void labelsScaleWithTheDensity() {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        draw();
        // At 320 dpi the sizes 40, 24 and 32 are 0.8 of 50, 30 and 40, for the label, hint and
        // large text.
        assertEquals(List.of(40, 24, 32), List.of(view().labelTextSize, view().hintTextSize, view().largeTextSize));
    }

    @Test
    public void finishingBeforeTheFirstInput() {
        // Input view is finished before any input has ever started, and the later focus and tap
        // must still type normally.
        ime.onInitializeInterface();
        ime.onFinishInputView(true);
        focus(InputType.TYPE_CLASS_TEXT, 0);
        tap('a');
        assertEquals("a", edit.getText().toString());
    }

    @Test
    public void settingsChangeTheNextInputView() throws Exception {
        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(R.layout.kbd2_keyboard_dark, view().getResID());
        // With the default settings there are four rows, so the height is 4 × 50 = 200. The
        // number-row setting below adds a fifth row, giving 250.
        assertEquals(200, keyboard().getHeight());
        tap(-3);
        // Holding -184 on the numbers page for 1000 ms starts the settings activity from the
        // service, so the intent is read from the application.
        press(-184, 1000);
        Intent started = shadowOf(ime.getApplication()).getNextStartedActivity();
        PreferenceFragmentCompat settings = screen(started);
        ((ListPreference) settings.findPreference("pref_kbd_alt_chars")).setValue("1");
        ((ListPreference) settings.findPreference("pref_kbd_alt_lang")).setValue("3");
        ((SwitchPreference) settings.findPreference("pref_kbd_numrow")).setChecked(true);

        // The settings only take effect on the next input view, which is why the test focuses
        // again before checking them.
        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(250, keyboard().getHeight());
        // The digit 1 is now on the number row of the qwerty page, so it can be tapped without
        // changing page.
        tap('1');
        assertEquals("1", edit.getText().toString());
        draw();
        assertTrue(view().showNumberHints);
        tap(-204);
        // With alt-language value "3", the -204 key now opens the Hebrew layout.
        assertTrue(keyboard().matchesLayout(KeyboardResIds.kbd2_qwerty_he));

        ListPreference theme = settings.findPreference("pref_kbd_theme");
        theme.setValue("2");
        assertEquals("Light", theme.getSummary());
        ((ListPreference) settings.findPreference("pref_kbd_size")).setValue("70");
        focus(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(R.layout.kbd2_keyboard_lite, view().getResID());
        // There are five rows because the number row is still on, so a size of 70 gives a height
        // of 350.
        assertEquals(5 * 70, keyboard().getHeight());

        // custom colours: the screen linked from the settings stores the picked colour
        settings.findPreference("pref_kbd_custom").performClick();
        PreferenceFragmentCompat colours = screen(shadowOf(settings.requireActivity()).getNextStartedActivity());
        colours.findPreference("kbd_backgroundColor").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("#FF336699");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Theme value "3" makes the next keyboard draw with the stored custom colours.
        theme.setValue("3");

        focus(InputType.TYPE_CLASS_TEXT, 0);
        draw();
        // The colour becomes the view's background only after draw.
        assertEquals(0xFF336699, ((ColorDrawable) view().getBackground()).getColor());
    }

    @Test
    public void rtlLayoutAnnouncesItsDirection() {
        // the terminal's receiver of the keyboard's broadcast turns it into a KeyboardEvent (a fresh
        // broadcast manager: terminal screens of earlier tests keep theirs registered)
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // KeyboardReceiver is registered with the fresh broadcast manager so that the keyboard's
        // broadcasts are turned into EventBus events, which onKeyboard receives.
        LocalBroadcastManager.getInstance(ime).registerReceiver(new KeyboardReceiver(), KeyboardReceiver.getFilter());
        EventBus.getDefault().register(this);
        // With alt-language value "1", -204 opens a right-to-left page.
        setPref("pref_kbd_alt_lang", "1");
        focus(InputType.TYPE_CLASS_TEXT, 0);
        tap(-204, 'ب', -117);
        // Unregistering before the assertions means a failed assertion cannot leave this instance
        // on the process-wide default bus.
        EventBus.getDefault().unregister(this);
        // Entering the language page announces true and leaving it with -117 announces false,
        // giving exactly two events.
        assertEquals(List.of(true, false), rtl);
        assertEquals("ب", edit.getText().toString());
    }

    /**
     * rtl is filled by onKeyboard from the events posted on the default bus while the rtl test is
     * registered.
     */
    final List<Boolean> rtl = new ArrayList<>();

    @Subscribe
    public void onKeyboard(KeyboardEvent event) {
        rtl.add(event.isRtl());
    }
}
