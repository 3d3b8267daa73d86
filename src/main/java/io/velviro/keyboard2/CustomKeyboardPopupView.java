/*
 * A plain keyboard view used for popups. Both constructors put it in a hardware layer with the
 * same anti-aliased paint that the main keyboard view uses.
 */
package io.velviro.keyboard2;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;

public class CustomKeyboardPopupView extends KeyboardView {

    public CustomKeyboardPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHardwareLayer(context);
    }

    public CustomKeyboardPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHardwareLayer(context);
    }

    public final void setHardwareLayer(final Context context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, ColorThemes.getPaint(context));
    }

}
