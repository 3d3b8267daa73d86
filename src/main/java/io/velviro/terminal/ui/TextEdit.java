/*
 * Edit text that records the android:maxLength value from its XML attributes so callers can read
 * it back through getMaxLength.
 */
package io.velviro.terminal.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text edit exposing the maxLength attribute value
 * 
 *
 */
public class TextEdit extends AppCompatEditText {

	public int maxLength;
	
    public TextEdit(Context context) {
        super(context, null);
    }

    public TextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Falls back to -1 when the attribute is absent; the one-argument constructor leaves
        // maxLength at 0.
        maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
    }

    public int getMaxLength() {
    	return maxLength;
    }
    
}
