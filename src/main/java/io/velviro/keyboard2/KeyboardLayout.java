/*
 * Extends the platform Keyboard so that each layout XML yields KeyboardKey objects with extra
 * drawing attributes. It also counts the rows, remembers which resource the layout came from, and
 * records whether the layout is marked right-to-left or alternate. The base constructor parses
 * rows and keys first through the two createXxxFromXml overrides; loadLayout then re-opens the
 * same XML to read the root Keyboard attributes. rescale resizes every key relative to the last
 * applied scale, and getHeight multiplies the shared key height by the row count.
 */
package io.velviro.keyboard2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.appcompat.content.res.AppCompatResources;

import org.xmlpull.v1.XmlPullParser;

import app.keyboard2.KeyboardResIds;

/**
 * Keyboard class providing special features
 */
public class KeyboardLayout extends Keyboard {
    /** rows count of the layout */
    public int rowCount;
    /** cached xml layout resource id */
    public int xmlLayoutId = 0;
    /** cached keyboard scale */
    public double scale = 1.0;
    /** is rtl keyboard */
    public boolean rtl = false;
    /** is alt language */
    public boolean alt = false;

    /**
     * @param context to load from resources
     * @param xmlLayoutResId of the keayboard from resources
     */
    public KeyboardLayout(final Context context, final int xmlLayoutResId) {
        // The base constructor calls createRowFromXml for each row before this class's field
        // initializers run; rowCount has no initializer, so the count gathered there survives,
        // whereas giving it one would overwrite that count once super returns.
        super(context, xmlLayoutResId);
        // Runs after the field initializers, so the rtl and alt values it reads are not reset to
        // false afterwards.
        this.loadLayout(context, xmlLayoutResId);
    }

    public KeyboardLayout(final Context context, final int xmlLayoutResId, final int modeId) {
        super(context, xmlLayoutResId, modeId);
        this.loadLayout(context, xmlLayoutResId);
    }

    /**
     * Scale keyboard
     * @param factor scale value for keyboard
     */
    public void rescale(final double factor) {

        if (factor == this.scale) return;

        int keyHeight = 0;

        for (final Key key : getKeys()) {
            // Each key is first returned to its unscaled size by dividing by the previous factor
            // and then multiplied by the new one, so factors do not compound: a 100 px key at
            // scale 1.5 is 150, and rescale(2.0) gives 150 / 1.5 = 100, then 200. Truncation to
            // int can lose a pixel, e.g. 101 at 1.5 becomes 151, which divides back to 100.
            key.height = (int) (key.height / scale);
            key.y = (int) (key.y / scale);

            // keyHeight ends up as the height of the last key in getKeys(), and that becomes the
            // shared key height used by getHeight.
            keyHeight = key.height = (int) (key.height * factor);
            key.y = (int) (key.y * factor);
        }

        this.scale = factor;
        setKeyHeight(keyHeight);
        getNearestKeys(0, 0);

    }

    /**
     * Load XML file to parse layout and cache resource id
     * @param context current context to access resources
     * @param xmlLayoutId resource id to load
     */
    public final void loadLayout(final Context context, final int xmlLayoutId) {
        // The id is cached before parsing, so matchesLayout and the layout checks hold even if
        // reading the attributes fails.
        this.xmlLayoutId = xmlLayoutId;
        parseKeyboardAttributes(context.getResources().getXml(xmlLayoutId));
    }

    /**
     * Check if loaded keyboard matches required one
     * @param xmlLayoutId required resource
     * @return true if matches, otherwise false
     */
    public boolean matchesLayout(final int xmlLayoutId) {
        return (this.xmlLayoutId == xmlLayoutId);
    }

    @Override
    public Key createKeyFromXml(final Resources res, final Row parent, final int x, final int y, final XmlResourceParser parser) {
        // Every key built from XML is a KeyboardKey, so keys returned by getKeys() can be cast to
        // it.
        return new KeyboardKey(res, parent, x, y, parser);
    }

    @Override
    public Row createRowFromXml(final Resources res, final XmlResourceParser parser) {
        rowCount++;
        return super.createRowFromXml(res, parser);
    }

    /**
     * Alternate language is used
     * @return true if used, otherwise false
     */
    public boolean isAlt() {
        return alt;
    }

    /**
     * Keyboard is arrow keys
     * @return true if used, otherwise false
     */
    public boolean isArrowKeys() {
        return (xmlLayoutId == KeyboardResIds.kbd2_arrow_keys);
    }

    /**
     * Keyboard is numbers
     * @return true if used, otherwise false
     */
    public boolean isNumbers() {
        return (xmlLayoutId == KeyboardResIds.kbd2_numbers);
    }

    /**
     * Keyboard is Right To Left
     * @return true if used, otherwise false
     */
    public boolean isRtl() {
        return rtl;
    }

    /**
     * Keyboard height
     * @return computed keyboard height
     */
    @Override
    public int getHeight() {
        // Assumes every row uses the shared key height and ignores gaps: a key height of 150 with
        // 4 rows gives 600.
        return getKeyHeight() * rowCount;
    }

    /**
     * Keyboard is alphanumeric
     * @return true if used, otherwise false
     */
    public boolean isQwerty() {
        // Compares only the cached id, so this is false for the per-language ids that
        // Preferences.getLanguageResID returns.
        return (this.xmlLayoutId == KeyboardResIds.kbd2_qwerty);
    }


    /**
     * Parse XML data with layout
     * Read mode and RTL lagnguage attributes
     * @param parser current parser instance with XML data
     */
    public final void parseKeyboardAttributes(final XmlResourceParser parser) {
        try {
            int event;

            // Advances through pull events until the root Keyboard start tag; if the document ends
            // first, rtl and alt keep their current values and the finally block still closes the
            // parser.
            do {
                event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT)
                    return;

            } while (!(event == XmlPullParser.START_TAG && "Keyboard".equals(parser.getName())));

            final AttributeSet attrs = Xml.asAttributeSet(parser);

            // A null namespace means the XML must write isRTL and isAlt without a prefix; a
            // missing attribute reads as false.
            this.rtl = attrs.getAttributeBooleanValue(null, "isRTL", false);
            this.alt = attrs.getAttributeBooleanValue(null, "isAlt", false);
        } catch (Exception e) {
            // Any parse or I/O failure is printed and swallowed, leaving rtl and alt as they were,
            // so construction does not fail.
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    /**
     * Set row count
     * @param value count
     */
    public void setRowCount(final int value) {
        rowCount = value;
    }

    @Override
    public void setKeyHeight(final int height) {
        super.setKeyHeight(height);
    }

    /**
     * Special key parser for key attributes
     */
    public static class KeyboardKey extends Keyboard.Key {
        /** flat attribute from XML */
        public final boolean flat;
        /** skip drawing */
        public final boolean skip;
        /** skip drawing in alt mode */
        public final boolean skipAlt;
        /** keyboard icon */
        public final int iconRes;

        public KeyboardKey(final Resources res, final Keyboard.Row parent, final int x, final int y, final XmlResourceParser parser) {
            super(res, parent, x, y, parser);

            // The base constructor has already set the codes and position; the space key is then
            // moved down 20 pixels from where its row placed it.
            if (this.codes[0] == ' ') {
                this.y += 20;
            }

            this.flat = parser.getAttributeBooleanValue(null, "flat", false);
            this.skip = parser.getAttributeBooleanValue(null, "skip", false);
            this.skipAlt = parser.getAttributeBooleanValue(null, "skipAlt", false);
            // The custom attributes are also read unprefixed; a missing keyIcon gives 0, meaning
            // no icon resource.
            this.iconRes = parser.getAttributeResourceValue(null, "keyIcon", 0);
        }

        /**
         * Get primary key code
         * @return key code
         */
        public int getPrimaryCode() {
            return (codes.length > 0 ? codes[0] : 0);
        }

        /**
         * Load icon from resources
         * @return icon data
         */
        public Drawable loadIcon(final Context context) {
            // Loads lazily and at most once: an icon already set by the base parser or by an
            // earlier call is returned as is, and with iconRes 0 the result is whatever icon
            // already holds, possibly null.
            if (icon == null && iconRes != 0) {
                icon = AppCompatResources.getDrawable(context, iconRes);
            }
            return icon;
        }

        /**
         * Check does it have popup characters
         * @return true if have, otherwise false
         */
        public boolean hasPopupCharacters() {
            return (popupCharacters != null && popupCharacters.length() != 0);
        }

        /**
         * Get first popup character
         * @return first character in the list
         */
        public char getPopupChar() {
            return (hasPopupCharacters() ? popupCharacters.charAt(0) : 0);
        }

        /**
         * Get popup characters as string
         * @return popup characters
         */
        public String getPopupCharacters() {
            return (hasPopupCharacters() ? popupCharacters.toString() : "");
        }

        /**
         * Key is marked as flat
         * @return value of the flat attribute
         */
        public boolean isFlat() {
            return flat;
        }

        /**
         * Do not draw key in normal mode
         * @return true if should skip drawing
         */
        public boolean isSkip() {
            return skip;
        }

        /**
         * Do not draw key in alternative mode
         * @return true if should skip drawing
         */
        public boolean isSkipAlt() {
            return skipAlt;
        }

        @Override
        public boolean isInside(final int x, int y) {
            // Only for KEYCODE_NUMERIC is the touch point shifted up 10 pixels before the base hit
            // test, e.g. a touch at y 110 is tested as y 100, so the active area sits 10 pixels
            // lower than the drawn key.
            y = (codes[0] == KeyCode.KEYCODE_NUMERIC ? y - 10 : y);
            return super.isInside(x, y);
        }

    }
}
