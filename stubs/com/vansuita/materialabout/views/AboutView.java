/*
 * Stand-in for AboutView of the MaterialAbout library (com.vansuita.materialabout, not served):
 * a scrolling about screen whose card (getHolder) builder.AboutBuilder fills.
 */
package com.vansuita.materialabout.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class AboutView extends ScrollView {

    private final LinearLayout holder;

    public AboutView(Context context) {
        super(context);
        holder = new LinearLayout(context);
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(holder);
    }

    public LinearLayout getHolder() {
        return holder;
    }
}
