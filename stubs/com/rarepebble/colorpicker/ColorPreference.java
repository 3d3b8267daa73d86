/*
 * Stand-in for ColorPreference of the rarepebble colour picker library (com.rarepebble:colorpicker),
 * which is not served. The picker is a text field for the colour (#RRGGBB or #AARRGGBB); OK stores
 * the colour as an int under the preference's key, as the library does.
 */
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceFragmentCompat;

public class ColorPreference extends DialogPreference {

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDialog(PreferenceFragmentCompat fragment, int requestCode) {
        // A plain text field for the hex value takes the place of the library's graphical colour
        // picker.
        final EditText input = new EditText(fragment.requireContext());
        input.setText(String.format("#%08X", getPersistedInt(Color.BLACK)));
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(getTitle())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        int color = Color.parseColor(input.getText().toString().trim());
                        if (callChangeListener(color)) persistInt(color);
                    } catch (IllegalArgumentException e) {
                        // not a colour: nothing is stored
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
