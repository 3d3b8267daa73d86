/*
 * Draws the whole keyboard into an off-screen bitmap and copies it to the screen in onDraw. On
 * every frame, drawKeyboard re-reads preferences through updateSettings and clears the buffer. It
 * then draws each key as a shape, icon, label and hint, followed by a top line and an optional dim
 * overlay. The key shape is a theme drawable for built-in themes and a rounded rectangle for
 * custom ones. The public fields carry state shared by these steps: drawKey sets inset, spaceKey,
 * highlighted and the label paint before the sub-draws read them, and drawKeyHint changes that
 * paint afterwards. While swiping is set, the buffer is neither cleared nor redrawn, so the last
 * frame stays on screen.
 */
package io.velviro.keyboard2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.keyboard2.ColorRes;
import app.keyboard2.KeyboardResIds;
import app.keyboard2.ModifierState;
import io.velviro.keyboard2.KeyboardLayout.KeyboardKey;

public class CustomKeyboardBaseView extends KeyboardView {

    /**
     * Base text sizes in pixels. initView scales them once by screen density, and updateSettings
     * scales them again on each frame by sizeScale.
     */
    public int baseLabelSize = 50;
    public int baseHintSize = 30;
    public int baseLargeSize = 40;
    public int baseSmallSize = 20;
    /**
     * densityDpi divided by 400, so a 400 dpi screen leaves the base sizes unchanged.
     */
    public float densityScale = 1;

    public boolean showAltChars = false;
    public boolean showNumberHints = false;
    /**
     * Set by a long press that opened a popup. drawKeyboard dims the keyboard once and then clears
     * the flag.
     */
    public boolean flashOverlay = false;

    public int resId = 0;

    /**
     * The size preference, capped at 1.0 in updateSettings. It scales the text sizes, the key
     * inset and the custom corner radius.
     */
    public float sizeScale = 0.0f;
    public int inset = 4;
    public int labelColor = 0;
    public int labelAltColor = 0;
    public int actionColor = 0;
    public int selectedLabelColor = 0;
    public int labelTextSize = 0;
    public int hintTextSize = 0;
    public int largeTextSize = 0;

    public boolean highlighted = false;
    public boolean spaceKey = false;
    public boolean arrowKeysEnabled = false;
    public boolean borderEnabled = false;

    public Paint labelPaint = null;
    public Paint shapePaint = null;

    public boolean customTheme = false;
    public boolean swiping = false;

    /**
     * Bitmap sized to the view. bufferCanvas draws into it, and the two are replaced together when
     * the view size changes.
     */
    public Bitmap buffer;
    public Canvas bufferCanvas;

    public CustomKeyboardBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomKeyboardBaseView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void drawBackground(final Canvas canvas) {
        // In CLEAR mode the color never reaches the pixels and the area becomes transparent, so
        // the background set with setBackgroundColor shows through when the buffer is copied.
        canvas.drawColor(ColorThemes.getThemeBackground(getContext()), PorterDuff.Mode.CLEAR);
    }

    public final void drawKeyIcon(final Canvas canvas, final KeyboardKey key, final boolean highlighted) {

        // Only keys without a label get an icon.
        if (key.label != null) {
            return;
        }

        final Drawable icon = key.loadIcon(getContext());
        if (icon == null) return;

        // State lists show their pressed image while Fn is latched or the keyboard is shifted, and
        // their normal image otherwise.
        if (icon instanceof StateListDrawable) {
            final StateListDrawable iconState = (StateListDrawable) icon;
            if (!ModifierState.isFnLatched() && !isShifted()) {
                iconState.setState(new int[] { -android.R.attr.state_pressed });
            } else {
                iconState.setState(new int[] { android.R.attr.state_pressed });
            }
        }

        // SRC_IN keeps the icon's shape but fills it with the action or label color.
        if (key.isSkip()) {
            icon.setColorFilter(actionColor, PorterDuff.Mode.SRC_IN);
        } else {
            icon.setColorFilter(labelColor, PorterDuff.Mode.SRC_IN);
        }

        // Centers the icon in the key: a 100 px wide key with a 48 px icon gives dx = 26.
        final int dx = (key.width - icon.getIntrinsicWidth()) / 2;
        final int dy = (key.height - icon.getIntrinsicHeight()) / 2;

        canvas.translate(key.x, key.y);
        canvas.translate(dx, dy);

        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        icon.draw(canvas);

        // The translations are undone in reverse order so that later keys draw in the original
        // coordinates.
        canvas.translate(-dx, -dy);
        canvas.translate(-key.x, -key.y);

        // Removes the tint so it does not stay on the drawable for its next use.
        icon.clearColorFilter();
    }

    public final void drawKey(final Canvas canvas, final KeyboardKey key) {
        // The shared fields are reset for each key. Every key starts out bordered when the border
        // preference is on, and the space key is always bordered.
        highlighted = false;
        spaceKey = borderEnabled;

        // With sizeScale 0.5 the inset is 2 px. sizeScale never exceeds 1, so the inset is 4 px at
        // most.
        inset = (int) (4 * sizeScale);
        // Typeface and size are set again for every key because drawKeyHint leaves the paint with
        // the hint typeface, size and color.
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        labelPaint.setTextSize(labelTextSize);

        if (arrowKeysEnabled) {
            labelPaint.setTextSize(largeTextSize);
        }

        if (key.isSkip()) {
            labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            labelPaint.setTextSize(largeTextSize - 2);
        }

        if (key.getPrimaryCode() == KeyCode.KEYCODE_SPACE) {
            spaceKey = true;
            inset = (int) (4 * sizeScale);
        }

        // A latched Ctrl or Alt key is drawn with larger text in the selected color.
        if (ModifierState.isCtrlLatched() && key.getPrimaryCode() == KeyCode.KEYCODE_CTRL) {
            labelPaint.setTextSize(largeTextSize);
            highlighted = true;
        }

        if (ModifierState.isAltLatched() && key.getPrimaryCode() == KeyCode.KEYCODE_ALT) {
            labelPaint.setTextSize(largeTextSize);
            highlighted = true;
        }

        // Color priority is highlighted first, then flat keys, then skip keys, and otherwise the
        // normal label color.
        if (highlighted) labelPaint.setColor(selectedLabelColor);
        else if (key.isFlat()) labelPaint.setColor(labelAltColor);
        else if (key.isSkip()) labelPaint.setColor(actionColor);
        else
            labelPaint.setColor(labelColor);

        // Only one of these two calls draws anything: the border for built-in themes, the fill for
        // custom ones. Shapes come first so that the icon, label and hint sit on top.
        drawKeyBorder(canvas, key, inset, spaceKey, highlighted);
        drawKeyFill(canvas, key, inset, spaceKey, highlighted);

        drawKeyIcon(canvas, key, highlighted);
        drawKeyLabel(canvas, labelPaint, key);
        drawKeyHint(canvas, labelPaint, key);
    }

    public final void drawKeyBorder(
            final Canvas canvas,
            final KeyboardKey key,
            final int inset,
            final boolean spaceKey,
            final boolean highlighted) {

        // custom themes draw their keys in drawKeyFill instead
        if (customTheme) return;

        final int offsetY = getPaddingTop();
        final Drawable keyboardKey;

        // Only non-flat, non-skip keys that count as bordered get the raised drawable. All other
        // keys get the flat one.
        if (!key.isFlat() && !key.isSkip() && spaceKey) {
            keyboardKey = ColorThemes.getThemeBordered(getContext());
        } else {
            keyboardKey = ColorThemes.getThemeFlat(getContext());
        }

        if(keyboardKey == null) return;

        // A pressed key always shows the pressed state. Otherwise the selected state follows
        // highlighted.
        if (keyboardKey instanceof StateListDrawable) {
            final StateListDrawable iconState = (StateListDrawable) keyboardKey;
            final int state = highlighted ? android.R.attr.state_selected : -android.R.attr.state_selected;
            if (key.pressed) {
                iconState.setState(new int[] { android.R.attr.state_pressed });
            } else {
                iconState.setState(new int[] { -android.R.attr.state_pressed, state });
            }
        }

        // The bounds shrink by inset on each side and shift down by the top padding.
        keyboardKey.setBounds(
                key.x + inset, key.y + inset + offsetY, key.x + key.width - inset, key.y + key.height - inset + offsetY);

        keyboardKey.draw(canvas);
    }

    public final void drawKeyFill(
            final Canvas canvas,
            final KeyboardKey key,
            final int inset,
            final boolean spaceKey,
            final boolean highlighted) {

        if (!customTheme) return;
        final int offsetY = getPaddingTop();

        // Unhighlighted keys that are flat, skip or unbordered get no fill, so the background
        // shows. A highlighted key is always filled.
        if (!highlighted && (key.isFlat() || key.isSkip() || !spaceKey)) return;

        // Fill priority is the selected color for highlighted keys, then the pressed color, then
        // the custom button color.
        final int fillColor =
                highlighted
                        ? ContextCompat.getColor(getContext(), ColorRes.kbd2_selected)
                        : key.pressed
                                ? ContextCompat.getColor(getContext(), ColorRes.kbd2_pressed)
                                : spaceKey
                                        ? ColorThemes.getCustomThemeButton(getContext())
                                        : ColorThemes.getCustomThemeBackground(getContext());

        final int strokeColor = ColorThemes.getCustomThemeButtonBorder(getContext());
        // The corner radius and the stroke width both equal 5 × sizeScale, and the rectangle
        // shrinks by the same amount. With sizeScale 1, a key at x 0 with width 100 and inset 4
        // spans 9 to 91, so the centered stroke stays within the inset bounds.
        int roundness = (int) (5 * sizeScale);

        RectF rect =
                new RectF(
                        key.x + inset + roundness,
                        key.y + inset + offsetY + roundness,
                        key.x + key.width - inset - roundness,
                        key.y + key.height - inset + offsetY - roundness);

        // The paint is reset between fill and stroke so that the fill style and color do not carry
        // into the outline.
        shapePaint.reset();
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(fillColor);
        canvas.drawRoundRect(rect, roundness, roundness, shapePaint);

        shapePaint.reset();
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setColor(strokeColor);
        shapePaint.setStrokeWidth(roundness);
        shapePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRoundRect(rect, roundness, roundness, shapePaint);
    }

    public final void drawShadow(final Canvas canvas) {
        // Draws a 2 px line across the top edge in the theme's shadow color, with a new Paint
        // created on each frame.
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(ColorThemes.getShadowColor(getContext()));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(2.0f);
        shadowPaint.setAntiAlias(true);
        canvas.drawLine(0, 0, canvas.getWidth(), 0, shadowPaint);
    }

    /**
     * Label text of a key; upper-cased while Fn is latched or the keyboard is shifted,
     * with F13 to F24 and SYS for their keys.
     */
    public final String getKeyLabelText(final KeyboardKey key) {
        String text = key.label.toString();
        if (ModifierState.isFnLatched() || isShifted()) {

            // keys -131 to -142 show as F13 to F24
            if (key.getPrimaryCode() < -130 && key.getPrimaryCode() > -143) {

                // For code -131, abs(-131 + 130) + 12 = 13, giving F13. For -142 the result is 24.
                text = "F" + Integer.toString(Math.abs(key.getPrimaryCode() + 130) + 12);
            }

            if (key.getPrimaryCode() == KeyCode.KEYCODE_ESCAPE) {
                text = "SYS";
            }

            text = text.toUpperCase();
        }
        return text;
    }

    public final void drawKeyLabel(final Canvas canvas, final Paint paint, final KeyboardKey key) {
        if (key.label == null) return;

        final boolean numberRow = getCustomKeyboard().isNumbers();
        final boolean skipText = !showAltChars && !showNumberHints;
        final String resText = getKeyLabelText(key);
        // The text is centered horizontally because updateSettings sets the paint to center
        // alignment.
        final int posX = key.x + key.width / 2;
        final int posY;
        final int posYP = key.y + key.height / 2;

        // For number rows, keys with negative codes, or when no hints are shown, the baseline sits
        // half the text size below the key's center: 20 px for 40 px text. Otherwise it drops a
        // quarter of the key height, 30 px for a 120 px key, leaving the top of the key to the
        // hint.
        if (numberRow || key.getPrimaryCode() < 0 || skipText) {
            posY = (int) (paint.getTextSize() / 2);
        } else {
            posY = (int) (1.25 * key.height - key.height);
        }

        canvas.drawText(resText, posX, posYP + posY, paint);
    }

    public KeyboardLayout getCustomKeyboard() {
        // Throws ClassCastException if another Keyboard type is set. updateSettings checks the
        // type before it reads the arrow layout.
        return (KeyboardLayout) super.getKeyboard();
    }

    public final void drawKeyHint(final Canvas canvas, final Paint paint, final KeyboardKey key) {
        // Draws at most one hint near the top of the key, with its baseline 1.5 × the hint text
        // size below the key's top: 45 px for a 30 px hint. It changes the shared label paint,
        // which drawKey resets for the next key.
        if (!key.hasPopupCharacters()) return;

        if (key.isSkipAlt()) return;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(hintTextSize);
        paint.setColor(labelAltColor);

        String hintText = null;

        // Flat keys show all popup characters when alt characters are on. Other keys show the
        // single character from getPopupChar, and with number hints only when that character is a
        // digit.
        if (key.isFlat()) {
            if (showAltChars) hintText = key.getPopupCharacters();
        } else {
            final char mainLabel = key.getPopupChar();

            if (showAltChars) {
                hintText = String.valueOf(mainLabel);
            }

            if (showNumberHints && mainLabel >= '0' && mainLabel <= '9') {
                hintText = String.valueOf(mainLabel);
            }
        }

        if (hintText != null) {
            canvas.drawText(
                    hintText,
                    key.x + key.width / 2,
                    key.y + (int) (paint.getTextSize() + paint.getTextSize() / 2),
                    paint);
        }
    }

    public int getResID() {
        return resId;
    }

    public final void initView(Context context) {
        // Runs from both constructors, before updateSettings has read any preference.
        setLayerType(LAYER_TYPE_HARDWARE, ColorThemes.getPaint(context));
        setBackgroundColor(ColorThemes.getThemeBackground(context));

        // At 320 dpi the scale is 0.8, which turns the base sizes 50, 30, 40 and 20 into 40, 24,
        // 32 and 16. The compound assignments truncate to int.
        densityScale = getResources().getDisplayMetrics().densityDpi / 400f;

        if (densityScale >= 1) {
            baseLabelSize *= densityScale;
            baseHintSize *= densityScale;
            baseLargeSize *= densityScale;
            baseSmallSize *= densityScale;
        } else {
            baseLabelSize *= densityScale;
            baseHintSize *= densityScale;
            baseLargeSize *= densityScale;
            baseSmallSize *= densityScale;
        }

        // labelPaint is not created here. updateSettings creates it, so drawKey needs
        // updateSettings to have run first.
        shapePaint = ColorThemes.getPaint(getContext());
    }

    public final void updateSettings() {

        // Called at the start of every drawKeyboard, so preference changes appear on the next
        // frame without rebuilding the view.
        final int showAltCharsKey = Preferences.getAltChars(getContext());

        // 2 shows alternate characters, 1 shows number hints only, and 0 or any other value shows
        // neither.
        switch (showAltCharsKey) {
            case 2:
                showAltChars = true;
                showNumberHints = false;
                break;
            case 1:
                showAltChars = false;
                showNumberHints = true;
                break;
            case 0:
                showAltChars = false;
                showNumberHints = false;
                break;
            default:
                showAltChars = false;
                showNumberHints = false;
                break;
        }

        setBackgroundColor(ColorThemes.getThemeBackground(getContext()));

        // A new paint is created on each call, which discards the changes drawKeyHint made during
        // the previous frame.
        labelPaint = ColorThemes.getPaint(getContext());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        sizeScale = Preferences.getSizeIndex(getContext());
        ColorThemes.isLight(getContext());
        customTheme = ColorThemes.isCustom(getContext());
        borderEnabled = Preferences.isBorder(getContext());

        if (ModifierState.isFnLatched() || isShifted()) {
            getCustomKeyboard().isRtl();
        }

        // Values above 1 are cut to 1 before the sizes are derived. For example, sizeScale 0.75
        // with a base label size of 40 gives a labelTextSize of 30.
        if (sizeScale > 1.0)
            sizeScale = 1.0f;

        inset = 4;
        highlighted = false;
        spaceKey = false;

        labelColor = ColorThemes.getLabelColor(getContext());
        labelAltColor = ColorThemes.getLabelAltColor(getContext());
        actionColor = ColorThemes.getActionColor(getContext());
        selectedLabelColor = ColorThemes.getLabelSelect(getContext());

        labelTextSize = (int) (baseLabelSize * sizeScale);
        hintTextSize = (int) (baseHintSize * sizeScale);
        largeTextSize = (int) (baseLargeSize * sizeScale);

        // The type check keeps the cast in getCustomKeyboard from failing when another Keyboard is
        // set.
        if (getKeyboard() instanceof KeyboardLayout) {
            arrowKeysEnabled =
                    getCustomKeyboard().matchesLayout(KeyboardResIds.kbd2_arrow_keys);
        } else {
            arrowKeysEnabled = false;
        }
    }

    /** Draws background, keys, shadow line and, once after a long press, a dim overlay */
    public final void drawKeyboard(final Canvas canvas) {
        // Settings are read first because every draw step below reads the fields they set.
        updateSettings();
        drawBackground(canvas);
        for (Keyboard.Key key : getCustomKeyboard().getKeys())
            drawKey(canvas, (KeyboardKey) key);
        drawShadow(canvas);
        // The overlay is half-transparent black, drawn once. The flag is then cleared, so the next
        // frame is not dimmed.
        if (flashOverlay) {
            labelPaint.setColor(0x7F000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), labelPaint);
            flashOverlay = false;
        }
    }

    public final void prepareBuffer() {
        // The bitmap is reallocated only when it is missing or the view size has changed, and the
        // old one is recycled to free its pixels. Math.max(1, …) keeps createBitmap from getting a
        // zero size before layout, which it rejects.
        if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {

            if (buffer != null) {
                buffer.recycle();
            }

            buffer =
                    Bitmap.createBitmap(
                            Math.max(1, getWidth()),
                            Math.max(1, getHeight()),
                            Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }

        // Paired with restore in onDraw. While swiping, the old pixels are kept; otherwise the
        // buffer is cleared to transparent for a full redraw.
        bufferCanvas.save();
        if (!swiping) bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void onDraw(Canvas canvas) {
        prepareBuffer();

        // While swiping, the keyboard is not redrawn and the previous frame in the buffer is shown
        // instead.
        if (!swiping){
            drawKeyboard(bufferCanvas);
        }

        canvas.drawBitmap(buffer, 0, 0, null);
        bufferCanvas.restore();
    }

    @Override
    public boolean onLongPress(final Keyboard.Key popupKey) {
        return super.onLongPress(popupKey);
    }

    public void setResID(int resId) {
        this.resId = resId;
    }

    public void setSwiping(boolean swiping) {
        // Drives onDraw: true freezes the buffered frame until it is set back to false.
        this.swiping = swiping;
    }

}
