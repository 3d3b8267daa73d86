/*
 * A row of Dot views showing how many PIN digits have been entered. setPasswordLength must run
 * first to create the dots. selectedCount is the index of the next dot to fill and stays between 0
 * and the dot count.
 */
package io.velviro.lockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lockres.Drawables;

/**
 * Dot indicator for PIN code
 */
public class Indicator extends LinearLayout {
    public Dot[] dots;
    public int selectedCount = 0;

    public Indicator(final Context context) {
        super(context);
    }

    public Indicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectNext() {

        if (selectedCount == dots.length) return;

        // With 4 dots, three calls select dots 0 to 2 and leave selectedCount at 3; selectPrevious
        // then clears dot 2 and sets it to 2.
        dots[selectedCount++].setSelected(true);
    }

    public void resetIndicator() {
        selectedCount = 0;
        for (Dot dot : dots) {
            dot.setSelected(false);
        }
    }

    public void selectPrevious() {

        if (selectedCount == 0) return;

        dots[--selectedCount].setSelected(false);

    }

    public void setPasswordLength(final int length) {

        this.removeAllViews();
        dots = new Dot[length];
        for (int i = 0; i < length; i++) {
            final Dot dot = new Dot(getContext());
            dot.setBackgroundResource(Drawables.indicator_background);

            // Sizes and margins are raw pixels: each dot is 30 by 30, with 20 on each side and 10
            // above and below.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
            lp.setMargins( 20, 10, 20, 10);
            this.addView(dot, lp);
            dots[i] = dot;
        }
    }
}
